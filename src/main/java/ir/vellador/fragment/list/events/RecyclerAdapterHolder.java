/*
 * Wraps a RecyclerView adapter in a holder whose reference is fixed at construction, so it travels
 * as one value. The class is declared Serializable.
 */
package ir.vellador.fragment.list.events;

import android.support.v7.widget.RecyclerView;

import java.io.Serializable;

public class RecyclerAdapterHolder implements Serializable {

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public RecyclerAdapterHolder(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {

        this.adapter = adapter;
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        return adapter;
    }
}
