/*
 * Shows products as RecyclerView rows with image, name, rating and price. When the regular price
 * is higher, the row also shows the regular price struck through and a whole-number discount
 * percent. onCreateViewHolder inflates list_item, and the holder sets the font and the
 * strike-through once. onBindViewHolder loads the first image with Glide and fills the text views.
 * Price parsing decides how far binding goes. Every early return comes after the regular price and
 * the discount have been hidden, so neither is left showing from an earlier product.
 */
package ir.vellador.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import ir.noonbar.R;
import ir.vellador.ShopSession;
import ir.vellador.product.Product;

import java.util.List;

public class ItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Products are shown in display order, and this list's size is the row count.
     */
    private final List<Product> items;

    public ItemListAdapter(Context context, List<Product> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // An image is requested only when the first image has a non-empty src. Otherwise no load
        // is started for this position and the image is cleared.
        if (items != null && !items.isEmpty() && items.get(position) != null && items.get(position).getImages() != null && !items.get(position).getImages().isEmpty() && items.get(position).getImages().get(0) != null && items.get(position).getImages().get(0).getSrc() != null && !items.get(position).getImages().get(0).getSrc().isEmpty()) {

            // If the load fails, the launcher icon is shown instead.
            RequestOptions requestOptions = new RequestOptions()
                    .error(R.mipmap.ic_launcher);

            // Glide is tied to the adapter's context, so loads follow that context's lifecycle.
            Glide.with(context)
                    .load(items.get(position).getImages().get(0).getSrc())
                    .apply(requestOptions)
                    .into(((MyViewHolder) holder).itemImage);

        } else {
            // A recycled holder must not keep the previous product's picture.
            Glide.with(context).clear(((MyViewHolder) holder).itemImage);
        }

        ((MyViewHolder) holder).itemName.setText(items.get(position).getName());

        ((MyViewHolder) holder).itemRating.setRating(Float.valueOf(items.get(position).getAverageRating() != null ? items.get(position).getAverageRating() : "0"));

        // Both prices are whole numbers parsed from strings, so a value such as "12.5" does not
        // parse.
        int price;
        int regularPrice;
        // A price that does not parse as an int ends binding here, with the price cleared and the
        // regular price and discount views hidden.
        try {
            // Integer.valueOf also throws on null, so a product without a price takes the catch
            // path.
            price = Integer.valueOf(items.get(position).getPrice());
        } catch (Exception ignored) {
           ((MyViewHolder) holder).itemPrice.setText("");
           ((MyViewHolder) holder).wrapDiscount.setVisibility(View.GONE);
           ((MyViewHolder) holder).regularPrice.setVisibility(View.GONE);
           return;
        }

        ((MyViewHolder) holder).itemPrice.setText(ShopSession.formatPrice(context, ShopSession.formatNumber(items.get(position).getPrice())));
        ((MyViewHolder) holder).wrapDiscount.setVisibility(View.GONE);
        ((MyViewHolder) holder).regularPrice.setVisibility(View.GONE);
        // The regular price is read only when it is a non-empty string. Otherwise the views hidden
        // just above stay hidden.
        if(items.get(position).getRegularPrice() != null && !items.get(position).getRegularPrice().isEmpty()) {
            try {
                regularPrice = Integer.valueOf(items.get(position).getRegularPrice());
                // No discount is shown when the regular price is zero or not above the sale price.
                // The zero test also guards the division below.
                if (regularPrice == 0
                        || regularPrice <= price)
                    return;

            } catch (Exception ignored) {
                // If the regular price cannot be parsed, the discount stays hidden while the sale
                // price stays shown.
                return;
            }

            ((MyViewHolder) holder).regularPrice.setText(ShopSession.formatPrice(context, ShopSession.formatNumber(items.get(position).getRegularPrice())));
            ((MyViewHolder) holder).regularPrice.setVisibility(View.VISIBLE);

            int priceDiff = regularPrice - price;
            // The difference is widened to long before multiplying by 100, so large prices cannot
            // overflow int, and the division truncates. A regular price of 150000 and a price of
            // 120000 give 30000 * 100 / 150000 = 20, while 100 and 67 give 33.
            int percent = (int) ((long) priceDiff * 100 / regularPrice);

            ((MyViewHolder) holder).itemDiscount.setText(String.valueOf(percent));
            ((MyViewHolder) holder).wrapDiscount.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Rows are inflated from list_item without attaching, and RecyclerView attaches them.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new MyViewHolder(itemView);
    }


    static class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_image)ImageView itemImage;
        @BindView(R.id.item_name_bold)TextView itemName;
        @BindView(R.id.item_discount)TextView itemDiscount;
        @BindView(R.id.wrap_discount)RelativeLayout wrapDiscount;
        @BindView(R.id.regular_price)TextView regularPrice;
        @BindView(R.id.item_price)TextView itemPrice;
        @BindView(R.id.item_rating)RatingBar itemRating;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The bold font from assets is applied only to the product name.
            Typeface myTypeFace = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/abc_bold.ttf");
            itemName.setTypeface(myTypeFace);

            // Strike-through is OR'ed into the existing paint flags so the other flags survive. It
            // is set once here because this regular price view is reused for every product the
            // holder shows.
            regularPrice.setPaintFlags(regularPrice.getPaintFlags() |   Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

}
