/*
 * Lists order lines as RecyclerView rows showing image, name, unit price, quantity and line total.
 * Entries are CartAddRequest values, and only a CartItem with a product gets a visible image;
 * other entries hide it. The price is cut to a whole number before formatting, and the line total
 * multiplies that whole price by the quantity. A price of "12500.75" with quantity 3 gives "12500"
 * and a total of 37500 before formatting. The quantity must not be null, since it is both printed
 * and multiplied.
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
import ir.vellador.ShopSession;
import ir.vellador.model.cart.CartItem;
import ir.vellador.order.lineitem.CartAddRequest;
import ir.vellador.product.Product;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Lines in display order; the list may mix CartItem entries with other CartAddRequest values.
     */
    private final List<CartAddRequest> orderItems;

    public OrderListAdapter(Context context, List<CartAddRequest> orderItems) {

        this.context = context;
        this.orderItems = orderItems;
    }

    @Override
    public int getItemCount() {
        return orderItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The instanceof test guards the cast below, so entries that are not a CartItem show no
        // image.
        if (orderItems != null && orderItems.get(position) != null && orderItems.get(position) instanceof CartItem && ((CartItem) orderItems.get(position)).getProduct() !=null) {

            Product product = ((CartItem) orderItems.get(position)).getProduct();
            // Only the first image is used, and only when its src is non-empty.
            if (product.getImages() != null && !product.getImages().isEmpty() && product.getImages().get(0) != null && product.getImages().get(0).getSrc() != null && !product.getImages().get(0).getSrc().isEmpty()) {

                    Glide.with(context).load(product.getImages().get(0).getSrc()).into(((MyViewHolder) holder).itemImage);

            } else {
                // A recycled row must not keep the previous line's picture.
                Glide.with(context).clear(((MyViewHolder) holder).itemImage);
            }
            ((MyViewHolder) holder).itemImage.setVisibility(View.VISIBLE);
        }else{
            ((MyViewHolder) holder).itemImage.setVisibility(View.GONE);
        }

        ((MyViewHolder) holder).itemName.setText(orderItems.get(position).getName());

        // A price with decimals is truncated, as the order totals are; an empty price counts as 0.
        String price = orderItems.get(position).getPrice() == null || orderItems.get(position).getPrice().isEmpty() ? "0" : String.valueOf(Double.valueOf(orderItems.get(position).getPrice()).intValue());
        ((MyViewHolder) holder).itemPrice.setText(ShopSession.formatNumber(price));
        ((MyViewHolder) holder).itemCount.setText(orderItems.get(position).getQuantity().toString());
        ((MyViewHolder) holder).itemSummation.setText(ShopSession.formatNumber(String.valueOf(orderItems.get(position).getQuantity() * Integer.valueOf(price))));

    }

    /**
     * Rows come from list_order, inflated without attaching.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_order, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Holds one row's views. The Unbinder returned by bind is not stored, so these fields stay set
     * for the holder's whole life.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_image)ImageView itemImage;
        @BindView(R.id.item_name_bold)TextView itemName;
        @BindView(R.id.item_price)TextView itemPrice;
        @BindView(R.id.item_count)TextView itemCount;
        @BindView(R.id.item_summation)TextView itemSummation;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // Only the item name gets the bold font from assets.
            Typeface myTypeFace = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/abc_bold.ttf");
            itemName.setTypeface(myTypeFace);

        }
    }

}
