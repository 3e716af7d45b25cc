/*
 * Lists categories in a RecyclerView, with each row showing a category's first image and its name
 * in bold. Binding reads only the list and the given context. The adapter holds the list by
 * reference and does not change it.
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

public class CategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context                      context;
    private final List<Category> categories;

    public CategoryListAdapter(Context context,
                               List<Category> categories) {
        this.context = context;
        this.categories = categories;
    }



    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only the first image is used. A null or empty image list, a null first entry, or a null
        // or empty src leads to the clearing branch.
        final Category category= categories.get(position);

        // Glide
        if (category.getImage() != null && !category.getImage().isEmpty() &&
                category.getImage().get(0) != null  && category.getImage().get
                (0).getSrc() != null && !category.getImage().get(0).getSrc().isEmpty()) {

            // Loads are tied to the given context through Glide.with, and into() replaces any load
            // still pending on the same ImageView.
            Glide.with(context).load(
                            category.getImage().get(0).getSrc()
            ).into(((MyViewHolder) holder).categoryImage);
        } else {
            // A recycled row must not keep the previous category's picture.
            Glide.with(context).clear(((MyViewHolder) holder).categoryImage);
        }

        ((MyViewHolder)holder).catName.setText(category.getName());
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the layout
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_category, parent, false);
        return new MyViewHolder(itemView);
    }




    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.category_image)
        ImageView categoryImage;

        @BindView(R.id.category_text_bold)
        TextView catName;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The font is created from assets once for each new holder, so recycled rows reuse it
            // rather than reloading it on every bind.
            Typeface bold = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/abc_bold.ttf");

            catName.setTypeface(bold);
        }
    }
}
