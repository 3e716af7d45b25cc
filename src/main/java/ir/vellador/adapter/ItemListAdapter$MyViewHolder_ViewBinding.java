/*
 * Looks up the seven views of an ItemListAdapter.MyViewHolder in its row view and stores each in
 * the matching holder field. On unbind it sets them all back to null, and unbind may run only
 * once.
 */
package ir.vellador.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.noonbar.R;

public class ItemListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ItemListAdapter.MyViewHolder target;

  public ItemListAdapter$MyViewHolder_ViewBinding(ItemListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view of a different type from the one named, throws here with an
    // exception naming the quoted field. The row layout must therefore keep all seven ids with
    // these types.
    target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'itemImage'", ImageView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name_bold, "field 'itemName'", TextView.class);
    target.itemDiscount = Utils.findRequiredViewAsType(source, R.id.item_discount, "field 'itemDiscount'", TextView.class);
    // The discount wrapper must be a RelativeLayout, matching the type declared for the holder
    // field.
    target.wrapDiscount = Utils.findRequiredViewAsType(source, R.id.wrap_discount, "field 'wrapDiscount'", RelativeLayout.class);
    target.regularPrice = Utils.findRequiredViewAsType(source, R.id.regular_price, "field 'regularPrice'", TextView.class);
    target.itemPrice = Utils.findRequiredViewAsType(source, R.id.item_price, "field 'itemPrice'", TextView.class);
    target.itemRating = Utils.findRequiredViewAsType(source, R.id.item_rating, "field 'itemRating'", RatingBar.class);
  }

  @Override
  public void unbind() {
    ItemListAdapter.MyViewHolder target = this.target;
    // target is null only after an earlier unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemImage = null;
    target.itemName = null;
    target.itemDiscount = null;
    target.wrapDiscount = null;
    target.regularPrice = null;
    target.itemPrice = null;
    target.itemRating = null;
  }
}
