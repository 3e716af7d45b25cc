/*
 * An event that carries a ready RecyclerView adapter. SearchFragment installs it, and shows its
 * not-found text when the adapter has zero items.
 */
package ir.vellador.fragment.search.events;

import android.support.v7.widget.RecyclerView;

public class ResultAdapterEvent {

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public ResultAdapterEvent(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        this.adapter = adapter;
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        return adapter;
    }
}
