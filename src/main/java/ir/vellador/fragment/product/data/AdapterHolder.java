/*
 * Holds a single RecyclerView adapter reference. The constructor stores it as given, without
 * copying it, and getAdapter returns that same object.
 */
package ir.vellador.fragment.product.data;

import android.support.v7.widget.RecyclerView;

public class AdapterHolder {
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public AdapterHolder(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {

        this.adapter = adapter;
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        return adapter;
    }
}
