/*
 * Wires a ProductListAdapter.MyViewHolder to its row: the constructor looks up each view by id and
 * stores it in the matching holder field, and unbind nulls those fields again. ButterKnife.bind in
 * the holder's constructor reaches this class, so every field is set before that constructor goes
 * on to style them.
 */
package ir.vellador.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.noonbar.R;

public class ProductListAdapter$MyViewHolder_ViewBinding implements Unbinder {
	private ProductListAdapter.MyViewHolder holder;
	
	public ProductListAdapter$MyViewHolder_ViewBinding(ProductListAdapter.MyViewHolder holder, View source) {
		this.holder = holder;
		
		// findRequiredViewAsType throws if the id is missing from the layout or the view has the
		// wrong type, and the quoted field name appears in that error.
		holder.itemImage = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'itemImage'", ImageView.class);
		holder.itemName = Utils.findRequiredViewAsType(source, R.id.item_name_bold, "field 'itemName'", TextView.class);
		holder.regularPrice = Utils.findRequiredViewAsType(source, R.id.regular_price, "field 'regularPrice'", TextView.class);
		holder.priceDash = Utils.findRequiredView(source, R.id.price_dash, "field 'priceDash'");
		holder.itemPrice = Utils.findRequiredViewAsType(source, R.id.item_price, "field 'itemPrice'", TextView.class);
		holder.itemDiscount = Utils.findRequiredViewAsType(source, R.id.item_discount, "field 'itemDiscount'", TextView.class);
		holder.discountPercent = Utils.findRequiredViewAsType(source, R.id.discount_percent, "field 'discountPercent'", TextView.class);
		holder.wrapDiscount = Utils.findRequiredView(source, R.id.wrap_discount, "field 'wrapDiscount'");
	}
	
	@Override
	public void unbind() {
		ProductListAdapter.MyViewHolder holder = this.holder;
		// A second unbind fails here instead of silently doing nothing.
		if (holder == null) throw new IllegalStateException("Bindings already cleared.");
		this.holder = null;

		holder.itemImage = null;
		holder.itemName = null;
		holder.regularPrice = null;
		holder.priceDash = null;
		holder.itemPrice = null;
		holder.itemDiscount = null;
		holder.discountPercent = null;
		holder.wrapDiscount = null;
	}
}
