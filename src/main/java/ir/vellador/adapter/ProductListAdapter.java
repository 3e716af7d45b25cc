/*
 * Shows products in a RecyclerView with one list_product row each: image, name, price, and an
 * optional struck-through regular price with discount amount and percent. onCreateViewHolder
 * builds a MyViewHolder whose views ButterKnife binds. onBindViewHolder fills it from the product
 * at that position. addItems appends to the same list the adapter reads and tells the RecyclerView
 * about the new rows.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import ir.noonbar.R;
import ir.vellador.ShopSession;
import ir.vellador.product.Product;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	private final Context context;
	/**
	 * The caller's list is kept as given, so addItems changes it and anything else holding the
	 * list sees the added products.
	 */
	private final List<Product> products;
	
	public ProductListAdapter(Context context, List<Product> products) {
		this.context = context;
		this.products = products;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_product, parent, false);
		return new MyViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		
		final Product product = products.get(position);
		
		// The image view is hidden unless the first image exists and has a non-empty src, and only
		// that first image is loaded.
		if (product.getImages() == null || product.getImages().isEmpty() || product.getImages().get(0) == null
				|| product.getImages().get(0).getSrc() == null || product.getImages().get(0).getSrc().isEmpty()) {
			((MyViewHolder) holder).itemImage.setVisibility(View.GONE);
		} else {
			((MyViewHolder) holder).itemImage.setVisibility(View.VISIBLE);
			
			Glide.with(context)
					.load(product.getImages().get(0).getSrc())
					.into(((MyViewHolder) holder).itemImage);
		}
		
		((MyViewHolder) holder).itemName.setText(product.getName());
		// a price that is not a whole number clears the price and hides the discount views
		int price;
		try {
			// Integer.valueOf rejects values such as "12.5", "" or null, which send control to the
			// catch.
			price = Integer.valueOf(products.get(position).getPrice());
		} catch (Exception ignored) {
			((MyViewHolder) holder).itemPrice.setText("");
			((MyViewHolder) holder).wrapDiscount.setVisibility(View.GONE);
			((MyViewHolder) holder).regularPrice.setVisibility(View.GONE);
			((MyViewHolder) holder).priceDash.setVisibility(View.GONE);
			return;
		}
		
		((MyViewHolder) holder).itemPrice.setText(ShopSession.formatNumber(products.get(position).getPrice()));
		
		((MyViewHolder) holder).wrapDiscount.setVisibility(View.GONE);
		((MyViewHolder) holder).regularPrice.setVisibility(View.GONE);
		((MyViewHolder) holder).priceDash.setVisibility(View.GONE);
		// The three discount views were just hidden so that a recycled row never keeps the
		// previous product's discount; they are shown again only when the checks below pass.
		if (products.get(position).getRegularPrice() != null
				&& !products.get(position).getRegularPrice().isEmpty()) {
			int regularPrice;
			try {
				regularPrice = Integer.valueOf(products.get(position).getRegularPrice());
			} catch (Exception ignored) {
				// An unparseable regular price leaves the price shown and the discount views
				// hidden.
				return;
			}

			// Example: a regular price of 120000 with a price of 90000 passes, while a regular
			// price equal to or below the price shows nothing.
			if (regularPrice != 0 && regularPrice > price) {
				((MyViewHolder) holder).regularPrice.setText(ShopSession.formatNumber(products.get(position).getRegularPrice()));
				((MyViewHolder) holder).regularPrice.setVisibility(View.VISIBLE);
				((MyViewHolder) holder).priceDash.setVisibility(View.VISIBLE);
				int discount = regularPrice - price;
				// Widening to long keeps discount * 100 from overflowing int; the division
				// truncates, so 30000 off 120000 gives 25 and 1 off 3 gives 33.
				int discountPercent = (int) ((long) discount * 100 / regularPrice);
				((MyViewHolder) holder).itemDiscount.setText(ShopSession.formatNumber(String.valueOf(discount)));
				((MyViewHolder) holder).discountPercent.setText(String.valueOf(discountPercent));
				((MyViewHolder) holder).wrapDiscount.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	public void addItems(List<Product> list) {
		products.addAll(list);
		
		// The range starts at the first appended item. For example, 10 existing items plus 5 new
		// ones give 10 to 14.
		notifyItemRangeInserted(products.size() - list.size(), list.size());
	}
	
	@Override
	public int getItemCount() {
		return products.size();
	}
	
	static class MyViewHolder extends RecyclerView.ViewHolder {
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
		@BindView(R.id.item_discount)
		TextView itemDiscount;
		@BindView(R.id.discount_percent)
		TextView discountPercent;
		@BindView(R.id.wrap_discount)
		View wrapDiscount;
		
		MyViewHolder(View v)
		{
			super(v);
			ButterKnife.bind(this, v);
			// The bold font is read from assets once per holder, not on each bind.
			Typeface tf = Typeface.createFromAsset(v.getContext().getAssets(), "fonts/abc_bold.ttf");
			itemName.setTypeface(tf);
			// The strike-through flag is added once here and stays for every product the holder
			// later shows.
			regularPrice.setPaintFlags(regularPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
	}
}
