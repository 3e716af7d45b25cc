/*
 * Connects each of PayFragment's view fields and its pay-button click handler to the inflated
 * layout, and later disconnects them. ButterKnife.bind in PayFragment.onCreateView builds one
 * instance over the fragment's root view. The constructor looks up every view by id and writes it
 * into the fragment, and PayFragment.onDestroyView calls unbind through its unbinder field. The
 * instance keeps the fragment and the pay button so unbind can clear both. After unbind it holds
 * nothing and throws if unbound again.
 */
package ir.vellador.fragment.pay;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import ir.noonbar.R;

public class PayFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled; null once unbind has run.
     */
    private PayFragment target;

    /**
     * Kept apart from the fragment's field so unbind can still remove the click listener after
     * clearing payButton.
     */
    private View payButtonView;

    /**
     * Runs once per inflated view, so a recreated fragment view gets a fresh instance.
     */
    public PayFragment_ViewBinding(final PayFragment target, View source) {
        this.target = target;

        // Typed lookups throw when the id is absent from the layout or the view is not of the
        // given class, naming the field in the message. A failure stops binding there, so fields
        // assigned earlier stay set.
        target.toolbarTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.mainToolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'mainToolbar'", Toolbar.class);
        target.orderList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.order_list, "field 'orderList'", RecyclerView.class);
        // The pay button is looked up untyped first because the same view serves both the field
        // and the click handler. It is then cast to Button with the same checks.
        payButtonView = butterknife.internal.Utils.findRequiredView(source, R.id.pay_button, "field 'payButton' and method 'onViewClicked'");
        target.payButton = butterknife.internal.Utils.castView(payButtonView, R.id.pay_button, "field 'payButton'", Button.class);
        // The debouncing listener ignores further clicks until the main thread has handled the
        // first one, then calls onViewClicked, which also disables the button.
        payButtonView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
        // loadingProgress and factorLayout are plain View fields, so they need no cast.
        target.loadingProgress = butterknife.internal.Utils.findRequiredView(source, R.id.loading_progress, "field 'loadingProgress'");
        target.toolbarLogo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'toolbarLogo'", ImageView.class);
        target.toolbarImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar_image, "field 'toolbarImage'", ImageView.class);
        target.orderId = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.order_id_bold, "field 'orderId'", TextView.class);
        target.orderDate = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.order_date_bold, "field 'orderDate'", TextView.class);
        target.factorLayout = butterknife.internal.Utils.findRequiredView(source, R.id.factor_layout, "field 'factorLayout'");
        target.orderCount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.order_count, "field 'orderCount'", TextView.class);
        target.orderPrice = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.order_price, "field 'orderPrice'", TextView.class);
        target.address1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.address1, "field 'address1'", TextView.class);
        target.address2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.address2, "field 'address2'", TextView.class);
        target.postcode = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.postcode, "field 'postcode'", TextView.class);
        target.orderStatus = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", TextView.class);
        target.postPrice = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.post_price, "field 'postPrice'", TextView.class);
        target.finalPrice = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.final_price, "field 'finalPrice'", TextView.class);
        target.orderCountLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.order_count_layout, "field 'orderCountLayout'", LinearLayout.class);
        target.cartTotalLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.cart_total_layout, "field 'cartTotalLayout'", LinearLayout.class);
        target.orderPostLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.order_post_layout, "field 'orderPostLayout'", LinearLayout.class);
        target.orderTotalLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.order_total_layout, "field 'orderTotalLayout'", LinearLayout.class);
        target.headerLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", LinearLayout.class);
        target.feeName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fee_name, "field 'feeName'", TextView.class);
        target.address1Layout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.address1_layout, "field 'address1Layout'", LinearLayout.class);
        target.postcodeLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.postcode_layout, "field 'postcodeLayout'", LinearLayout.class);
        target.statusLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'statusLayout'", LinearLayout.class);
        target.boldString1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bold_string1, "field 'boldString1'", TextView.class);
        target.boldString2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bold_string2, "field 'boldString2'", TextView.class);
    }

    @Override
    public void unbind() {
        PayFragment target = this.target;
        // Clearing target before the fields makes a second unbind throw instead of touching an
        // already released fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field goes back to null, so the fragment holds no views from the destroyed
        // layout.
        target.toolbarTitle = null;
        target.mainToolbar = null;
        target.orderList = null;
        target.payButton = null;
        target.loadingProgress = null;
        target.toolbarLogo = null;
        target.toolbarImage = null;
        target.orderId = null;
        target.orderDate = null;
        target.factorLayout = null;
        target.orderCount = null;
        target.orderPrice = null;
        target.address1 = null;
        target.address2 = null;
        target.postcode = null;
        target.orderStatus = null;
        target.postPrice = null;
        target.finalPrice = null;
        target.orderCountLayout = null;
        target.cartTotalLayout = null;
        target.orderPostLayout = null;
        target.orderTotalLayout = null;
        target.headerLayout = null;
        target.feeName = null;
        target.address1Layout = null;
        target.postcodeLayout = null;
        target.statusLayout = null;
        target.boldString1 = null;
        target.boldString2 = null;

        // Removing the listener drops the button's reference to the fragment held by the anonymous
        // listener.
        payButtonView.setOnClickListener(null);
        payButtonView = null;
    }
}
