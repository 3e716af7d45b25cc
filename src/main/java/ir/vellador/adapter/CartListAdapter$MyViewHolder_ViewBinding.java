/*
 * Connects each view field of a cart row holder to the child view with the matching id inside the
 * row, and later drops those references. The constructor does every lookup at once. ButterKnife's
 * Utils throws there if an id is missing from the row or the view has another type, and the quoted
 * field name goes into that error message. unbind clears the holder's fields and may run only once
 * per binding, because a second call finds no target and throws.
 */
package ir.vellador.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.noonbar.R;

import nl.dionsegijn.steppertouch.StepperTouch;

public class CartListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private CartListAdapter.MyViewHolder target;

  public CartListAdapter$MyViewHolder_ViewBinding(CartListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'itemImage'", ImageView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name_bold, "field 'itemName'", TextView.class);
    target.regularPrice = Utils.findRequiredViewAsType(source, R.id.regular_price, "field 'regularPrice'", TextView.class);
    // priceDash is declared as a plain View, so it is looked up without a type check.
    target.priceDash = Utils.findRequiredView(source, R.id.price_dash, "field 'priceDash'");
    target.itemPrice = Utils.findRequiredViewAsType(source, R.id.item_price, "field 'itemPrice'", TextView.class);
    target.itemCount = Utils.findRequiredViewAsType(source, R.id.item_count, "field 'itemCount'", StepperTouch.class);
    target.countAlternative = Utils.findRequiredViewAsType(source, R.id.count_alternative, "field 'countAlternative'", TextView.class);
    target.summationText = Utils.findRequiredViewAsType(source, R.id.summation_text, "field 'summationText'", TextView.class);
    target.itemDiscount = Utils.findRequiredViewAsType(source, R.id.item_discount, "field 'itemDiscount'", TextView.class);
    target.cartPrice = Utils.findRequiredViewAsType(source, R.id.cart_price, "field 'cartPrice'", TextView.class);
    target.itemDelete = Utils.findRequiredViewAsType(source, R.id.item_delete_bold, "field 'itemDelete'", TextView.class);
    target.wrapDiscount = Utils.findRequiredViewAsType(source, R.id.wrap_discount, "field 'wrapDiscount'", LinearLayout.class);
    target.wrapPrice = Utils.findRequiredViewAsType(source, R.id.wrap_price, "field 'wrapPrice'", LinearLayout.class);
    target.summationLayout = Utils.findRequiredViewAsType(source, R.id.summation_layout, "field 'summationLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CartListAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the holder's fields are cleared, so any later unbind call fails the check
    // above.
    this.target = null;

    target.itemImage = null;
    target.itemName = null;
    target.regularPrice = null;
    target.priceDash = null;
    target.itemPrice = null;
    target.itemCount = null;
    target.countAlternative = null;
    target.summationText = null;
    target.itemDiscount = null;
    target.cartPrice = null;
    target.itemDelete = null;
    target.wrapDiscount = null;
    target.wrapPrice = null;
    target.summationLayout = null;
  }
}
