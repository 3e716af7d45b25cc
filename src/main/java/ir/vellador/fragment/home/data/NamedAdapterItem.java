/*
 * Bundles a name with a RecyclerView adapter so both can be passed as a single value; the two
 * final fields are fixed at construction and exposed through getters.
 */
package ir.vellador.fragment.home.data;

import android.support.v7.widget.RecyclerView;

public class NamedAdapterItem {
    private final String name;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public NamedAdapterItem(String name, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        this.name = name;
        this.adapter = adapter;
    }

    public String getName() {
        return name;
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        return adapter;
    }
}
