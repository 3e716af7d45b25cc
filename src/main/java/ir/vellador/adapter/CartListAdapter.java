/*
 * Shows the cart lines in a RecyclerView and reports image taps, deletions and count changes to
 * the hosting context, which must implement the listener interface. Each bind reads the cart item
 * at its position, clamps the shown count to a limit taken from shop options and stock, and fills
 * in the prices. The stepper callback chosen during the bind is swapped into the holder through
 * setStepperListener, so a recycled row reports only for its current product. The list is held by
 * reference, and removeItem changes it in place and notifies the RecyclerView of the shift.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import ir.noonbar.R;
import ir.vellador.ShopSession;
import ir.vellador.model.cart.CartItem;
import ir.vellador.product.Product;

import java.util.List;

import nl.dionsegijn.steppertouch.OnStepCallback;
import nl.dionsegijn.steppertouch.StepperTouch;

public class CartListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context                            context;
    private final List<CartItem> cartItems;

    /**
     * Receiver of all row events. The constructor sets it from the context, and every callback
     * checks it for null before use.
     */
    OnCartListAdapterInteractionListener interactionListener;

    public CartListAdapter(Context context,
                           List<CartItem> cartItems) {
        // A context that does not implement the listener interface fails here with a
        // RuntimeException naming it, so the adapter cannot be built without an event receiver.
        if (context instanceof OnCartListAdapterInteractionListener)
        {
            interactionListener = (OnCartListAdapterInteractionListener) context;
        }
        else
        {
            throw new RuntimeException(context.toString()
                    + " must implement OnCartListAdapterInteractionListener");
        }
        this.context = context;
        this.cartItems = cartItems;
    }


    /**
     * Finds the item by equals. When found, it is removed from the shared list and the rows from
     * that index to the end are rebound, because bound listeners read the list by their captured
     * position. An item that is not in the list triggers a full refresh instead.
     */
    public void removeItem(Object o) {
        int index = cartItems.indexOf(o);
        if (index >= 0 && index<cartItems.size()) {
            cartItems.remove(index);
            notifyItemRemoved(index);
            notifyItemChanged(index);
            notifyItemRangeChanged(index, cartItems.size());
        } else {
            notifyDataSetChanged();
        }
    }



    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final Product product = cartItems.get(position).getProduct();

        // Glide
        if (product.getImages() != null && !product.getImages().isEmpty() && product.getImages().get(0)!= null && product.getImages(
                    ).get(0).getSrc()!=null && !product.getImages().get(0).getSrc().isEmpty()) {

            Glide.with(context.getApplicationContext()).load(
                            product.getImages().get(0).getSrc()
            ).into(((MyViewHolder)holder).itemImage);
        }

        ((MyViewHolder)holder).itemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interactionListener != null) {
                    interactionListener.onItemClick(product);
                }
            }
        });
        ((MyViewHolder)holder).itemName.setText(product.getName());

        //count
        ((MyViewHolder) holder).itemCount.stepper.setMin(1);

        //set max cart count from config
        int cartNumMaxInt = Integer.MAX_VALUE;

        try {
            // An option that does not parse, including null, leaves the limit at
            // Integer.MAX_VALUE. For example, the option "10" gives a limit of 10.
            cartNumMaxInt = Integer.valueOf(ShopSession.getOptions().getMaxCartQuantity());
        } catch (NumberFormatException e) {

        }

        //if inventory (quantity) is available
        try {
            // Stock below the config limit wins: config 10 with stock 3 gives a maximum of 3. A
            // NullPointerException while reading stock keeps the config limit.
            if (product.getStockQuantity() < cartNumMaxInt) {
                cartNumMaxInt = product.getStockQuantity();
            }
        } catch (NullPointerException e) {

        }

        // The stepper minimum is 1, so a stock of 0 or less still gives a maximum of 1 rather than
        // a range below the minimum.
        if (cartNumMaxInt < 1)
        {
            cartNumMaxInt = 1;
        }

        ((MyViewHolder)holder).itemCount.stepper.setMax(cartNumMaxInt);

        int count = cartItems.get(position).getQuantity();
        // The cart quantity is clamped into 1..max before it is shown: quantity 5 with a maximum
        // of 3 shows 3, and quantity 0 shows 1.
        if (count < 1) {
            count = 1;
        }

        if (count > cartNumMaxInt) {
            count = cartNumMaxInt;
        }

        ((MyViewHolder)holder).itemCount.stepper.setValue(count);

        ((MyViewHolder)holder).countAlternative.setText(String.valueOf(count));
        ((MyViewHolder)holder).setStepperListener(new OnStepCallback() {
            // This callback stays in place only when a price fails to parse and the bind returns
            // early. Otherwise the callback set at the end replaces it. It reports the stepper's
            // current value without touching any price.
            @Override
            public void onStep(int i, boolean b) {
                if (interactionListener != null) {
                    int value = ((MyViewHolder) holder).itemCount.stepper.getValue();
                    interactionListener.onItemCountChanged(product, value);
                }
            }
        });

        ((MyViewHolder)holder).itemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interactionListener != null) {
                    // Reads the quantity at click time, using the position captured at bind. It
                    // therefore depends on rows being rebound after the list shifts, which
                    // removeItem does.
                    interactionListener.onItemDelete(product, cartItems.get
                            (position).getQuantity());
                }
            }
        });

        ((MyViewHolder)holder).wrapDiscount.setVisibility(View.GONE);
        ((MyViewHolder)holder).wrapPrice.setVisibility(View.GONE);
        ((MyViewHolder)holder).regularPrice.setVisibility(View.GONE);
        ((MyViewHolder)holder).priceDash.setVisibility(View.GONE);
        ((MyViewHolder)holder).summationLayout.setVisibility(View.GONE);
        // All optional price parts were just hidden because holders are reused. A product whose
        // price does not parse keeps them hidden and returns before any price callback is set.
        int price;
        try {

            price = Integer.valueOf(product.getPrice());
        } catch (Exception e) {
            return;
        }
        // The line total is unit price times the shown count, e.g. 12000 × 3 = 36000.
        if (cartItems.get(position).getQuantity() >= 1) {
            ((MyViewHolder) holder).wrapPrice.setVisibility(View.VISIBLE);

            ((MyViewHolder) holder).itemPrice.setText(ShopSession.formatNumber(product.getPrice()));

            ((MyViewHolder) holder).cartPrice.setText(ShopSession.formatNumber(String.valueOf(price *
                    count)));
        }

        ((MyViewHolder) holder).summationLayout.setVisibility(View.GONE);

        // Callback for an undiscounted product. It reports the new count i and recomputes the line
        // total, so 12000 at count 4 shows 48000.
        OnStepCallback onStepperTouchListener = new OnStepCallback() {
            @Override
            public void onStep(int i, boolean b) {
                if (interactionListener != null) {
                    interactionListener.onItemCountChanged(product, i);

                    ((MyViewHolder) holder).cartPrice.setText(ShopSession.formatNumber(String.valueOf(price * i)));
                }
            }
        };

        // The discount branch needs a regular price that parses and is above the sale price. For
        // example, regular 15000, price 12000 and count 2 show a discount of 6000, a regular total
        // of 30000 and a line total of 24000.
        if (product.getRegularPrice() != null && !product.getRegularPrice().isEmpty()) {
            int regularPrice;
            try {
                regularPrice = Integer.valueOf(product.getRegularPrice());
            } catch (Exception e) {
                // Unlike the earlier return, the line total is already shown at this point, but
                // the stepper keeps the callback that only reports the count.
                return;
            }

            if (regularPrice != 0 && regularPrice > price) {
                if (cartItems.get(position).getQuantity() >= 1)
                {
                    ((MyViewHolder)holder).regularPrice.setText(ShopSession.formatNumber(product.getRegularPrice()));
                    ((MyViewHolder)holder).priceDash.setVisibility(View.VISIBLE);
                    ((MyViewHolder)holder).regularPrice.setVisibility(View.VISIBLE);
                }
                // Per-unit saving. The totals below multiply it, and the regular price, by the
                // clamped count rather than the raw cart quantity.
                int discount = regularPrice - price;

                ((MyViewHolder)holder).itemDiscount.setText(ShopSession.formatNumber(String.valueOf(count * discount)));

                ((MyViewHolder)holder).summationLayout.setVisibility(View.VISIBLE);
                ((MyViewHolder)holder).summationText.setText(ShopSession.formatNumber(String.valueOf(count * regularPrice)));

                // Replaces the plain callback so that stepping also recomputes the discount and
                // the regular total from the same per-unit values.
                onStepperTouchListener = new OnStepCallback() {
                    @Override
                    public void onStep(int i, boolean b) {
                        if (interactionListener != null) {
                            interactionListener.onItemCountChanged(product, i);

                            ((MyViewHolder) holder).cartPrice.setText(ShopSession.formatNumber(String.valueOf(price * i)));

                            ((MyViewHolder) holder).itemDiscount.setText(ShopSession.formatNumber(String.valueOf
                                    (discount * i)));

                            ((MyViewHolder) holder).summationText.setText(ShopSession.formatNumber(String.valueOf
                                    (regularPrice * i)));
                        }
                    }
                };

                ((MyViewHolder) holder).wrapDiscount.setVisibility(View.VISIBLE);
            }
        }

        ((MyViewHolder)holder).setStepperListener(onStepperTouchListener);

    }


    /**
     * Every row uses the list_cart layout regardless of viewType. The view is not attached here
     * because the RecyclerView adds it later.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the layout
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_cart, parent, false);
        return new MyViewHolder(itemView);
    }



    @Override
    public int getItemCount() {
        return cartItems.size();
    }

    /**
     * Callbacks to the host: onItemDelete carries the cart quantity, and onItemCountChanged
     * carries the new stepper value.
     */
    public interface OnCartListAdapterInteractionListener {
        public void onItemClick(Product product);
        public void onItemDelete(Product product, int count);
        public void onItemCountChanged(Product product, int count);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Starts as a do-nothing callback so the first setStepperListener call has a registered
         * callback to remove.
         */
        OnStepCallback stepperListener  =
                new OnStepCallback() {
                    @Override
                    public void onStep(int count, boolean positive) {
                    }
                };


        @BindView(R.id.item_image)
        ImageView itemImage;

        @BindView(R.id.item_name_bold)
        TextView itemName;

        @BindView(R.id.regular_price)
        TextView regularPrice;

        @BindView(R.id.price_dash)
        View priceDash;

        @BindView(R.id.item_price)
        TextView itemPrice;

        @BindView(R.id.item_count)
        StepperTouch itemCount;

        @BindView(R.id.count_alternative)
        TextView countAlternative;

        @BindView(R.id.summation_text)
        TextView summationText;

        @BindView(R.id.item_discount)
        TextView itemDiscount;

        @BindView(R.id.cart_price)
        TextView cartPrice;

        @BindView(R.id.item_delete_bold)
        TextView itemDelete;

        @BindView(R.id.wrap_discount)
        LinearLayout wrapDiscount;

        @BindView(R.id.wrap_price)
        LinearLayout wrapPrice;

        @BindView(R.id.summation_layout)
        LinearLayout summationLayout;

        MyViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through the generated binding class, so it must run
            // before any field below is used.
            ButterKnife.bind(this, view);

            Typeface bold = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/abc_bold.ttf");

            itemName.setTypeface(bold);
            itemDelete.setTypeface(bold);

            itemCount.stepper.addStepCallback(stepperListener);
            itemCount.enableSideTap(true);

            // Added directly and never passed to setStepperListener, so this callback lasts for
            // the holder's life and mirrors every step into countAlternative.
            itemCount.stepper.addStepCallback(  new OnStepCallback() {
                @Override
                public void onStep(int count, boolean positive) {
                    countAlternative.setText(String.valueOf(count));
                }
            });


            // Adds the strike-through flag while keeping the existing paint flags. The discount
            // branch shows this as the old price.
            regularPrice.setPaintFlags(regularPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        }

        /**
         * Removing the old callback first keeps exactly one swappable callback per holder. Without
         * the removal, a recycled row would still report steps for products it showed before.
         */
        public void setStepperListener(
                OnStepCallback stepperListener) {
            itemCount.stepper.removeStepCallback(this.stepperListener);
            this.stepperListener = stepperListener;
            itemCount.stepper.addStepCallback(this.stepperListener);
        }

    }
}
