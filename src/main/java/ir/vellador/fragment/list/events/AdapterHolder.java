/*
 * Wraps a RecyclerView adapter so it can be passed around as one value. The reference is fixed at
 * construction, and the class is declared Serializable.
 */
package ir.vellador.fragment.list.events;

import android.support.v7.widget.RecyclerView;

import java.io.Serializable;

public class AdapterHolder implements Serializable {

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public AdapterHolder(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {

        this.adapter = adapter;
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        return adapter;
    }
}
