/*
 * Immutable event carrying the adapter that OrdersFragment installs on its order list, choosing
 * the empty message from its item count.
 */
package ir.vellador.fragment.orders.event;

import android.support.v7.widget.RecyclerView;

public class HeaderAdapterEvent {
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public HeaderAdapterEvent(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        this.adapter = adapter;
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        return adapter;
    }
}
