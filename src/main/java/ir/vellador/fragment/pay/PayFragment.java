/*
 * Shows an order's invoice, its item list and a pay button, filled in by the host activity through
 * sticky EventBus events. onCreateView binds the views, applies a bold asset font and installs the
 * toolbar. It then asks the host for order details and then order items through
 * PayFragmentListener. The host replies with OrderInfoEvent for the invoice rows, AdapterEvent for
 * the list, LoadingStateEvent for whether the order can be paid, and EnabledStateEvent for the
 * spinner and button state. Events are received only between onStart and onStop; each handler
 * removes the sticky event it handled, and onDestroyView discards any still pending.
 */
package ir.vellador.fragment.pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ir.noonbar.R;
import ir.vellador.fragment.pay.events.AdapterEvent;
import ir.vellador.fragment.pay.events.EnabledStateEvent;
import ir.vellador.fragment.pay.events.LoadingStateEvent;
import ir.vellador.fragment.pay.events.OrderInfoEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayFragment extends Fragment {
    /**
     * Every bound view below is assigned in onCreateView by ButterKnife.bind and set to null by
     * unbind in onDestroyView.
     */
    @BindView(R.id.main_toolbar)
    Toolbar mainToolbar;
    @BindView(R.id.order_list)
    RecyclerView orderList;
    @BindView(R.id.pay_button)
    Button payButton;
    @BindView(R.id.loading_progress)
    View loadingProgress;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_logo)
    ImageView toolbarLogo;
    @BindView(R.id.toolbar_image)
    ImageView toolbarImage;
    @BindView(R.id.order_id_bold)
    TextView orderId;
    @BindView(R.id.order_date_bold)
    TextView orderDate;
    @BindView(R.id.factor_layout)
    View factorLayout;
    @BindView(R.id.order_count)
    TextView orderCount;
    @BindView(R.id.order_price)
    TextView orderPrice;
    @BindView(R.id.address1)
    TextView address1;
    @BindView(R.id.address2)
    TextView address2;
    @BindView(R.id.postcode)
    TextView postcode;
    @BindView(R.id.order_status)
    TextView orderStatus;
    @BindView(R.id.post_price)
    TextView postPrice;
    @BindView(R.id.final_price)
    TextView finalPrice;
    @BindView(R.id.order_count_layout)
    LinearLayout orderCountLayout;
    @BindView(R.id.cart_total_layout)
    LinearLayout cartTotalLayout;
    @BindView(R.id.order_post_layout)
    LinearLayout orderPostLayout;
    @BindView(R.id.order_total_layout)
    LinearLayout orderTotalLayout;
    @BindView(R.id.header_layout)
    LinearLayout headerLayout;
    @BindView(R.id.fee_name)
    TextView feeName;
    @BindView(R.id.address1_layout)
    LinearLayout address1Layout;
    @BindView(R.id.postcode_layout)
    LinearLayout postcodeLayout;
    @BindView(R.id.status_layout)
    LinearLayout statusLayout;
    @BindView(R.id.bold_string1)
    TextView boldString1;
    @BindView(R.id.bold_string2)
    TextView boldString2;
    /**
     * Binding for the current view, replaced on each onCreateView.
     */
    Unbinder unbinder;
    /**
     * Host as PayFragmentListener, held from onAttach to onDetach; each call checks it for null.
     */
    private PayFragmentListener listener;
    /**
     * Host as AppCompatActivity, needed to install the toolbar as the action bar.
     */
    private AppCompatActivity activity;

    public PayFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads run when the fragment attaches to an activity. The host must
        // therefore be an AppCompatActivity and also implement PayFragmentListener, or attaching
        // throws.
        if (activity instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) activity;
        } else {
            throw new RuntimeException(activity.toString() + "must extend AppCompatActivity");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PayFragmentListener) {
            listener = (PayFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + "must implement OnPayFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay, container, false);
        unbinder = ButterKnife.bind(this, view);
        // createFromAsset throws if the font asset cannot be read; only the order id and date use
        // this typeface.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/abc_bold.ttf");
        orderId.setTypeface(typeface);
        orderDate.setTypeface(typeface);
        // Activity is non-null here because onAttach has run and onDetach has not. The default
        // title is blanked so only toolbarTitle shows text.
        activity.setSupportActionBar(mainToolbar);
        activity.getSupportActionBar().setTitle("");
        // Starts with the payable title; onPayEvent may switch it.
        toolbarTitle.setText("نهایی سازی خرید و پرداخت");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        orderList.setLayoutManager(layoutManager);
        orderList.setItemAnimator(new DefaultItemAnimator());
        // Details are requested before items; each reply arrives as its own event and is handled
        // independently.
        if (listener != null) {
            listener.requestOrderDetails();
        }
        if (listener != null) {
            listener.requestOrderItems();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Removes pending events of every type this fragment handles so the next view starts only
        // with new ones.
        EventBus.getDefault().removeStickyEvent(OrderInfoEvent.class);
        EventBus.getDefault().removeStickyEvent(AdapterEvent.class);
        EventBus.getDefault().removeStickyEvent(EnabledStateEvent.class);
        EventBus.getDefault().removeStickyEvent(LoadingStateEvent.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // Both host references are dropped so the detached fragment holds no reference to the
        // activity.
        activity = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onOrderEvent(OrderInfoEvent event) {
        // Removed first so the same invoice is not redelivered on the next onStart.
        EventBus.getDefault().removeStickyEvent(event);

        // Each section below shows only for a non-null, non-empty value and hides otherwise. The
        // invoice header needs both id and date, so an id with an empty date hides it.
        if (event.getOrderId() != null && !event.getOrderId().isEmpty() && event.getOrderDate() != null && !event.getOrderDate().isEmpty()) {
            factorLayout.setVisibility(View.VISIBLE);
            orderId.setText(event.getOrderId());
            orderDate.setText(event.getOrderDate());
        } else {
            factorLayout.setVisibility(View.GONE);
        }

        if (event.getFeeName() != null && !event.getFeeName().isEmpty()) {
            feeName.setVisibility(View.VISIBLE);
            feeName.setText(event.getFeeName());
        } else {
            feeName.setVisibility(View.GONE);
        }

        if (event.getOrderCount() != null && !event.getOrderCount().isEmpty()) {
            orderCountLayout.setVisibility(View.VISIBLE);
            orderCount.setText(event.getOrderCount());
        } else {
            orderCountLayout.setVisibility(View.GONE);
        }

        if (event.getOrderPrice() != null && !event.getOrderPrice().isEmpty()) {
            cartTotalLayout.setVisibility(View.VISIBLE);
            orderPrice.setText(event.getOrderPrice());
        } else {
            cartTotalLayout.setVisibility(View.GONE);
        }

        if (event.getAddress1() != null && !event.getAddress1().isEmpty()) {
            address1Layout.setVisibility(View.VISIBLE);
            address1.setText(event.getAddress1());
        } else {
            address1Layout.setVisibility(View.GONE);
        }

        // Address2 and feeName hide only their own text view, while address1, postcode, count and
        // prices hide their whole row layouts.
        if (event.getAddress2() != null && !event.getAddress2().isEmpty()) {
            address2.setVisibility(View.VISIBLE);
            address2.setText(event.getAddress2());
        } else {
            address2.setVisibility(View.GONE);
        }

        if (event.getPostcode() != null && !event.getPostcode().isEmpty()) {
            postcodeLayout.setVisibility(View.VISIBLE);
            postcode.setText(event.getPostcode());
        } else {
            postcodeLayout.setVisibility(View.GONE);
        }

        if (event.getPostPrice() != null && !event.getPostPrice().isEmpty()) {
            orderPostLayout.setVisibility(View.VISIBLE);
            postPrice.setText(event.getPostPrice());
        } else {
            orderPostLayout.setVisibility(View.GONE);
        }

        if (event.getFinalPrice() != null && !event.getFinalPrice().isEmpty()) {
            orderTotalLayout.setVisibility(View.VISIBLE);
            finalPrice.setText(event.getFinalPrice());
        } else {
            orderTotalLayout.setVisibility(View.GONE);
        }

        // The status supplies both the label text and a color resource, resolved here to a color.
        if (event.getStatus().getVal() != null && !event.getStatus().getVal().isEmpty()) {
            statusLayout.setVisibility(View.VISIBLE);
            orderStatus.setText(event.getStatus().getVal());
            // From API 23 the theme-aware getColor overload is used with no theme; older versions
            // use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                orderStatus.setTextColor(getResources().getColor(event.getStatus().getColorRes(), null));
            } else {
                orderStatus.setTextColor(getResources().getColor(event.getStatus().getColorRes()));
            }
        } else {
            statusLayout.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onOrderListAdapterEvent(AdapterEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // A null adapter hides the list; otherwise the list is shown with the new adapter.
        if (event.getAdapter() == null) {
            orderList.setVisibility(View.GONE);
        } else {
            orderList.setVisibility(View.VISIBLE);
            orderList.setAdapter(event.getAdapter());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPayEvent(LoadingStateEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // A payable order shows the pay button under the payment title; otherwise the button is
        // hidden and the alternate title is shown.
        if (event.getPayable()) {
            payButton.setVisibility(View.VISIBLE);
            toolbarTitle.setText("نهایی سازی خرید و پرداخت");
        } else {
            payButton.setVisibility(View.GONE);
            toolbarTitle.setText("سفارشات پیشین");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onProgressEvent(EnabledStateEvent event) {
        // Consumed so the loading state is not replayed on the next onStart.
        EventBus.getDefault().removeStickyEvent(event);

        // While loading, the spinner shows and payment is blocked until an event with false
        // arrives.
        if (event.getLoading()) {
            loadingProgress.setVisibility(View.VISIBLE);
            payButton.setEnabled(false);
        } else {
            loadingProgress.setVisibility(View.GONE);
            payButton.setEnabled(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here, after onCreateView, delivers at once the latest sticky event of each
        // handled type to bound views.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistered before the view is destroyed, so no handler runs against unbound fields.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @OnClick(R.id.pay_button)
    public void onViewClicked() {
        // The button is disabled before the host is told, so repeat taps cannot call onPayClick
        // again. Only an EnabledStateEvent with loading false enables it again.
        payButton.setEnabled(false);
        if (listener != null) {
            listener.onPayClick();
        }
    }
}
