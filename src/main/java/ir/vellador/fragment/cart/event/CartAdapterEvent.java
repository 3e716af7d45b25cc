/*
 * Immutable event carrying one RecyclerView adapter, fixed at construction. The adapter is stored
 * as given, with no null check.
 */
package ir.vellador.fragment.cart.event;

import android.support.v7.widget.RecyclerView;

public class CartAdapterEvent {
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public CartAdapterEvent(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        this.adapter = adapter;
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() { return adapter; }
}
