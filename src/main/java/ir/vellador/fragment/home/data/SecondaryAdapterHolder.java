/*
 * Holds one RecyclerView adapter in a final field, assigned in the constructor and handed back
 * unchanged by getAdapter.
 */
package ir.vellador.fragment.home.data;

import android.support.v7.widget.RecyclerView;

public class SecondaryAdapterHolder {

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public SecondaryAdapterHolder(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        this.adapter = adapter;
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        return adapter;
    }
}
