/*
 * Wraps a RecyclerView adapter in an immutable event object so that one value can be passed from a
 * sender to a receiver.
 */
package ir.vellador.fragment.pay.events;

import android.support.v7.widget.RecyclerView;

public class AdapterEvent {

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public AdapterEvent(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        this.adapter = adapter;
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        return adapter;
    }
}
