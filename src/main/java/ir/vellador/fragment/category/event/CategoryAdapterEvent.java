/*
 * Immutable sticky-event payload carrying the adapter that CategoryFragment installs on its list.
 * The adapter is stored without a null check.
 */
package ir.vellador.fragment.category.event;

import android.support.v7.widget.RecyclerView;

public class CategoryAdapterEvent {
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public CategoryAdapterEvent(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        this.adapter = adapter;
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() { return adapter; }
}
