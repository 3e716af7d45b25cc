/*
 * Wraps a single RecyclerView adapter reference, fixed at construction and returned as is by
 * getAdapter.
 */
package ir.vellador.fragment.home.data;

import android.support.v7.widget.RecyclerView;

public class PrimaryAdapterHolder {

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public PrimaryAdapterHolder(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        this.adapter = adapter;
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        return adapter;
    }
}
