/*
 * Shows categories as RecyclerView rows, each with the category's first image loaded by Glide and
 * its name in a bold font. onCreateViewHolder inflates list_parent, and MyViewHolder binds its two
 * views once. onBindViewHolder then fills them for each position.
 */
package ir.vellador.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import ir.noonbar.R;
import ir.vellador.model.category.Category;

import java.util.List;

public class ParentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Categories in display order; this list's size is the row count, so it must not be null.
     */
    private final List<Category> categories;

    public ParentListAdapter(Context context, List<Category> categories) {

        this.context = context;
        this.categories = categories;
    }


    @Override
    public int getItemCount() {
        return categories.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Category category = categories.get(position);
        // The image loads only when the first entry of the category's image list has a non-empty
        // src. An empty list, a null first entry or an empty src clear the view instead.
        if (category.getImage() != null && !category.getImage().isEmpty() && category.getImage().get(0) != null && category.getImage().get(0).getSrc() != null && !category.getImage().get(0).getSrc().isEmpty()) {

            // Glide loads the image into the view asynchronously, tied to the adapter's context.
            Glide.with(context).load(category.getImage().get(0).getSrc()).into(((MyViewHolder) holder).categoryImage);

        } else {
            // A recycled row must not keep the previous category's picture.
            Glide.with(context).clear(((MyViewHolder) holder).categoryImage);
        }

        ((MyViewHolder) holder).catName.setText(category.getName());

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached; RecyclerView attaches
        // the row.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_parent, parent, false);
        return new MyViewHolder(itemView);
    }


    static class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.category_image)ImageView categoryImage;
        @BindView(R.id.category_text_bold)TextView catName;

        MyViewHolder(View view) {
            super(view);
            // Binding fills categoryImage and catName, and the typeface line below needs catName.
            ButterKnife.bind(this, view);
            Typeface myTypeFace = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/abc_bold.ttf");
            catName.setTypeface(myTypeFace);
        }
    }

}
