/*
 * Shows one order passed in the launching intent and lets the user pay for it. onCreate reads the
 * order and adds a PayFragment, which then calls the activity through PayFragmentListener. Each
 * callback replies with sticky EventBus events built from the shared order field: a list adapter,
 * an order summary, and loading and enabled states. onPayClick either submits an order that has no
 * id or asks for a payment link for one that has an id. On success it opens the returned URL in a
 * browser and closes.
 */
package ir.vellador.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import ir.noonbar.R;
import ir.vellador.PersianDate;
import ir.vellador.ShopSession;
import ir.vellador.model.cart.ActionLink;
import ir.vellador.network.ApiClient;
import ir.vellador.order.Order;
import ir.vellador.order.tax.FeeLine;
import ir.vellador.order.lineitem.CartAddRequest;
import ir.vellador.order.shipping.OrderFee;
import ir.vellador.adapter.OrderListAdapter;
import ir.vellador.fragment.pay.PayFragment;
import ir.vellador.fragment.pay.PayFragmentListener;
import ir.vellador.fragment.pay.PaymentStatus;
import ir.vellador.fragment.pay.events.AdapterEvent;
import ir.vellador.fragment.pay.events.EnabledStateEvent;
import ir.vellador.fragment.pay.events.LoadingStateEvent;
import ir.vellador.fragment.pay.events.OrderInfoEvent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Calendar;

public class PayActivity extends BaseActivity implements PayFragmentListener {

	/**
	 * Set once in onCreate from the intent. Every listener callback reads it and assumes it is
	 * non-null.
	 */
	Order order;

	@Override
	public void requestOrderDetails () {
		// Wraps the order's line items in a new adapter and posts it sticky, so a subscriber that
		// registers after this call still gets the adapter.
		AdapterEvent event = new AdapterEvent(new OrderListAdapter(this, order.getLineItems()));
		EventBus.getDefault().postSticky(event);

	}

	@Override
	public void requestOrderItems () {
		// Fee line names are joined with a pipe, added only once the title is already non-empty.
		// Names Cash and Post give Cash|Post, while a null first name adds nothing and leaves no
		// leading separator.
		String paymentMethodTitle = "";
		if (order.getFeeLines() != null)
			for (FeeLine feeLine : order.getFeeLines()) {
				paymentMethodTitle = paymentMethodTitle + (paymentMethodTitle.isEmpty() ? "" : "|");
				paymentMethodTitle += feeLine.getName() != null ? feeLine.getName() : "";
			}
		// Missing values become empty strings, so the summary never carries null for the track
		// code or the buy date.
		String trackCode = order.getNumber() != null ? order.getNumber() : "";
		String buyDate = "";
		if (order.getDateCreated() != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(order.getDateCreated());
			// Calendar months count from 0, hence the +1 before the date parts go to PersianDate.
			// buyDate is then laid out as day, month name and year separated by spaces.
			PersianDate date = new PersianDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
			buyDate = date.getDay() + " " + date.getMonthName() + " " + date.getYear();
		}

		Integer sum = 0;

		for (OrderFee item : order.getShippingLines()) {
			try {
				// Totals are parsed as integers when possible. A decimal string such as 12.7 makes
				// Integer.valueOf throw, so the code falls back to the float value truncated by
				// intValue and adds 12.
				sum += Integer.valueOf(item.getTotal());
			} catch (NumberFormatException e) {
				sum += Float.valueOf(item.getTotal()).intValue();
			}
		}
		// A sum of zero or less leaves the shipping price empty instead of showing a formatted
		// zero.
		String shippingPrice = (sum > 0) ? ShopSession.formatPrice(this, ShopSession.formatNumber(sum.toString())) : "";

		sum = 0;
		for (CartAddRequest item : order.getLineItems()) {
			try {
				sum += Integer.valueOf(item.getTotal());
			} catch (NumberFormatException e) {
				sum += Float.valueOf(item.getTotal()).intValue();
			}
		}
		String totalPrice = (sum > 0) ? ShopSession.formatPrice(this, ShopSession.formatNumber(sum.toString())) : "";

		// The order total uses the same parsing and truncation rule.
		try {
			sum = Integer.valueOf(order.getTotal());
		} catch (NumberFormatException e) {
			sum = Float.valueOf(order.getTotal()).intValue();
		}
		String orderPrice = (sum > 0) ? ShopSession.formatPrice(this, ShopSession.formatNumber(sum.toString())) : "";
		String address = (order.getShippingAddress().getState() != null && !order.getShippingAddress().getState().isEmpty()) ? "استان " + order.getShippingAddress().getState() : "";
		// The city gets its own prefix, and the comma separator is added only when a state part
		// already exists, so a city alone has no leading comma.
		address += (order.getShippingAddress().getCity() != null && !order.getShippingAddress().getCity().isEmpty()) ? (address.isEmpty() ? "" : "، ") + "شهر " + order.getShippingAddress().getCity() : "";
		String note = order.getShippingAddress().getAddress1();
		// An order with no line items gets an empty count instead of 0.
		String orderCount = (order.getLineItems().size() > 0) ? order.getLineItems().size() + "" : "";
		String postcode = order.getShippingAddress().getPostcode();
		// Each known status posts the same summary with the matching PaymentStatus. Only PENDING
		// also posts LoadingStateEvent(true); every other case posts false.
		switch (order.getStatus()) {
			case PENDING:
				EventBus.getDefault().postSticky(new OrderInfoEvent(trackCode, buyDate, paymentMethodTitle, orderCount, totalPrice, shippingPrice, orderPrice, address, note, postcode, PaymentStatus.PENDING));
				EventBus.getDefault().postSticky(new LoadingStateEvent(true));
				break;
			case PROCESSING:
				EventBus.getDefault().postSticky(new OrderInfoEvent(trackCode, buyDate, paymentMethodTitle, orderCount, totalPrice, shippingPrice, orderPrice, address, note, postcode, PaymentStatus.PROCESSING));
				EventBus.getDefault().postSticky(new LoadingStateEvent(false));
				break;
			case ON_HOLD:
				EventBus.getDefault().postSticky(new OrderInfoEvent(trackCode, buyDate, paymentMethodTitle, orderCount, totalPrice, shippingPrice, orderPrice, address, note, postcode, PaymentStatus.ON_HOLD));
				EventBus.getDefault().postSticky(new LoadingStateEvent(false));
				break;
			case COMPLETED:
				EventBus.getDefault().postSticky(new OrderInfoEvent(trackCode, buyDate, paymentMethodTitle, orderCount, totalPrice, shippingPrice, orderPrice, address, note, postcode, PaymentStatus.COMPLETED));
				EventBus.getDefault().postSticky(new LoadingStateEvent(false));
				break;
			case CANCELLED:
				EventBus.getDefault().postSticky(new OrderInfoEvent(trackCode, buyDate, paymentMethodTitle, orderCount, totalPrice, shippingPrice, orderPrice, address, note, postcode, PaymentStatus.CANCELLED));
				EventBus.getDefault().postSticky(new LoadingStateEvent(false));
				break;
			case REFUNDED:
				EventBus.getDefault().postSticky(new OrderInfoEvent(trackCode, buyDate, paymentMethodTitle, orderCount, totalPrice, shippingPrice, orderPrice, address, note, postcode, PaymentStatus.REFUNDED));
				EventBus.getDefault().postSticky(new LoadingStateEvent(false));
				break;
			case FAILED:
				EventBus.getDefault().postSticky(new OrderInfoEvent(trackCode, buyDate, paymentMethodTitle, orderCount, totalPrice, shippingPrice, orderPrice, address, note, postcode, PaymentStatus.FAILED));
				EventBus.getDefault().postSticky(new LoadingStateEvent(false));
				break;
			// Any status not listed above is shown as FAILED.
			default:
				EventBus.getDefault().postSticky(new OrderInfoEvent(trackCode, buyDate, paymentMethodTitle, orderCount, totalPrice, shippingPrice, orderPrice, address, note, postcode, PaymentStatus.FAILED));
				EventBus.getDefault().postSticky(new LoadingStateEvent(false));
				break;
		}
	}

	@Override
	public void onPayClick () {
		// EnabledStateEvent(true) is posted before the request, and EnabledStateEvent(false) is
		// posted on every response and failure path of both branches.
		EventBus.getDefault().postSticky(new EnabledStateEvent(true));
		// A null id sends the whole order through submitOrder; otherwise only the id, as a string,
		// goes to getPaymentLink.
		if (order.getId() == null) {
			Call<ActionLink> call = ApiClient.getService(this).submitOrder(order);
			call.enqueue(new Callback<ActionLink>() {
				@Override
				public void onResponse (Call<ActionLink> call, Response<ActionLink> response) {
					EventBus.getDefault().postSticky(new EnabledStateEvent(false));
					if (response.body() != null && response.isSuccessful()) {
						if (response.body().getUrl() != null && !response.body().getUrl().isEmpty()) {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.body().getUrl()));
							browserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(browserIntent);
						} else {
							// A successful response with no URL shows only a connection-error
							// toast, but the cart is still cleared and the activity still closes.
							Toast.makeText(PayActivity.this, getString(R.string.error_connection), Toast.LENGTH_LONG).show();
						}
						// The in-memory cart is replaced, the empty cart is saved and then the
						// basket icon is refreshed, so all three match after a submit succeeds.
						ShopSession.setCart(new ArrayList<>());
						ShopSession.saveCart(PayActivity.this, new ArrayList<>());
						ShopSession.updateBasketIcon();
						finish();
					} else {
						// A 403 shows a message built from the shop options' minimum order amount
						// and the currency name. Any other error code gets a generic failure
						// toast, and the activity stays open.
						if (response.code() == 403) {
							Toast
								.makeText(PayActivity.this, "مبلغ سفارش نمی\u200cتواند از " + ShopSession.getOptions().getMinOrderAmount() + " " + getResources().getString(R.string.currency_name) + " کمتر باشد", Toast.LENGTH_LONG)
								.show();
						} else {
							Toast.makeText(PayActivity.this, "متاسفانه سفارش شما ثبت نشد.", Toast.LENGTH_SHORT).show();
						}
					}
				}

				@Override
				public void onFailure (Call<ActionLink> call, Throwable t) {
					Toast.makeText(PayActivity.this, "متاسفانه سفارش شما ثبت نشد.", Toast.LENGTH_SHORT).show();
					EventBus.getDefault().postSticky(new EnabledStateEvent(false));
				}
			});
		} else {
			// Unlike the submit branch, this path leaves the cart untouched.
			Call<ActionLink> call = ApiClient.getService(this).getPaymentLink(order.getId().toString());
			call.enqueue(new Callback<ActionLink>() {
				@Override
				public void onResponse (Call<ActionLink> call, Response<ActionLink> response) {
					EventBus.getDefault().postSticky(new EnabledStateEvent(false));
					if (response.isSuccessful() && response.body() != null) {
						if (response.body().getUrl() != null && !response.body().getUrl().isEmpty()) {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.body().getUrl()));
							browserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(browserIntent);
						} else {
							// With no URL returned, a success toast is shown instead of opening a
							// browser. The activity closes in both cases, but stays open on an
							// error response.
							Toast.makeText(PayActivity.this, "سفارش شما با موفقیت ثبت شد.", Toast.LENGTH_LONG).show();
						}
						finish();
					} else {
						Toast.makeText(PayActivity.this, "متاسفانه سفارش شما ثبت نشد.", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure (Call<ActionLink> call, Throwable t) {
					Toast.makeText(PayActivity.this, "متاسفانه سفارش شما ثبت نشد.", Toast.LENGTH_SHORT).show();
					EventBus.getDefault().postSticky(new EnabledStateEvent(false));
				}
			});
		}
	}

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);

		// The order must arrive as a serializable extra under order; a missing extra ends the
		// activity below.
		order = (Order) getIntent().getSerializableExtra("order");

		if (order != null) {
			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
			PayFragment payFragment = new PayFragment();
			t.replace(R.id.pay_layout, payFragment, "order");
			t.commit();
		} else {
			Toast.makeText(PayActivity.this, "Error", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
