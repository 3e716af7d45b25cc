package ir.vellador.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import ir.noonbar.R;
import ir.vellador.data.Link;

import java.util.List;

/**
 * One image per Link, loaded from its url into each row.
 */
public class GalleryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context      context;
    private final List<Link> galleryItems;

    public GalleryListAdapter(Context context,
                              List<Link> galleryItems) {
        this.context = context;
        this.galleryItems = galleryItems;
    }



    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null link, or a null or empty url, starts no load for that row and clears its image.
        if (galleryItems != null && !galleryItems.isEmpty() && galleryItems.get (position)!=
                null && galleryItems.get(position).getUrl()!=null && !galleryItems.get(position).getUrl().isEmpty()) {

            // The load follows the adapter's context lifecycle.
            Glide.with(context).load(
                            galleryItems.get(position).getUrl()
            ).into(((MyViewHolder)holder).galleryImage);
        } else {
            // A recycled row must not keep the previous picture.
            Glide.with(context).clear(((MyViewHolder)holder).galleryImage);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the layout
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_gallery, parent, false);
        return new MyViewHolder(itemView);
    }




    @Override
    public int getItemCount() {
        return galleryItems.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.gallery_image)
        ImageView galleryImage;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }
}
