/*
 * Looks up the twelve views of a HeaderListAdapter.MyViewHolder in its row view and stores them in
 * the holder's fields. It clears them again on unbind. All lookups run in the constructor, so the
 * holder's fields are filled as soon as this object exists, and unbind may be called only once.
 */
package ir.vellador.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.noonbar.R;

public class HeaderListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder whose fields get filled. unbind sets it to null, which also marks that the
   * bindings are gone.
   */
  private HeaderListAdapter.MyViewHolder target;

  public HeaderListAdapter$MyViewHolder_ViewBinding(HeaderListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing from the row or
    // the view is not a TextView. A layout that drops one of these ids therefore fails when the
    // holder is created, not later during binding.
    target.orderId = Utils.findRequiredViewAsType(source, R.id.order_id_bold, "field 'orderId'", TextView.class);
    target.orderDate = Utils.findRequiredViewAsType(source, R.id.order_date_bold, "field 'orderDate'", TextView.class);
    target.boldString1 = Utils.findRequiredViewAsType(source, R.id.bold_string1, "field 'boldString1'", TextView.class);
    target.boldString2 = Utils.findRequiredViewAsType(source, R.id.bold_string2, "field 'boldString2'", TextView.class);
    // The four layout containers are kept as plain View, because the adapter only changes their
    // visibility.
    target.factorLayout = Utils.findRequiredView(source, R.id.factor_layout, "field 'factorLayout'");
    target.orderCountLayout = Utils.findRequiredView(source, R.id.order_count_layout, "field 'orderCountLayout'");
    target.orderTotalLayout = Utils.findRequiredView(source, R.id.order_total_layout, "field 'orderTotalLayout'");
    target.statusLayout = Utils.findRequiredView(source, R.id.status_layout, "field 'statusLayout'");
    target.orderCount = Utils.findRequiredViewAsType(source, R.id.order_count, "field 'orderCount'", TextView.class);
    target.orderPrice = Utils.findRequiredViewAsType(source, R.id.order_price, "field 'orderPrice'", TextView.class);
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", TextView.class);
    target.feeName = Utils.findRequiredViewAsType(source, R.id.fee_name, "field 'feeName'", TextView.class);
  }

  @Override
  public void unbind() {
    HeaderListAdapter.MyViewHolder target = this.target;
    // A second call reaches this check, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field reference is dropped so the row's views can be released. A holder used after
    // this finds all its view fields null.
    target.orderId = null;
    target.orderDate = null;
    target.boldString1 = null;
    target.boldString2 = null;
    target.factorLayout = null;
    target.orderCountLayout = null;
    target.orderTotalLayout = null;
    target.statusLayout = null;
    target.orderCount = null;
    target.orderPrice = null;
    target.orderStatus = null;
    target.feeName = null;
  }
}
