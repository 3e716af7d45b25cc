/*
 * Turns a list of orders into RecyclerView rows, one per order. Each row shows the order number
 * with its Persian-calendar creation date, the line-item count, the formatted total, the joined
 * fee names and a status label. onCreateViewHolder inflates list_header, and MyViewHolder binds
 * its views once and sets the bold font. onBindViewHolder then fills a holder for one position.
 * Each section hides its container when its data is missing and shows it otherwise, so a recycled
 * row never keeps a section from the order it showed before.
 */
package ir.vellador.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ir.noonbar.R;
import ir.vellador.PersianDate;
import ir.vellador.ShopSession;
import ir.vellador.order.Order;
import ir.vellador.order.tax.FeeLine;

import java.util.Calendar;
import java.util.List;

public class HeaderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Orders are shown in list order, and getItemCount reads this list's size, so it must not be
     * null.
     */
    private final List<Order> orders;

    public HeaderListAdapter(Context context, List<Order> orders) {

        this.context = context;
        this.orders = orders;
    }


    @Override
    public int getItemCount() {
        return orders.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // An order without a number hides the whole number-and-date block. getDateCreated is
        // therefore read only for orders that have a number.
        if(orders.get(position).getNumber() != null && !orders.get(position).getNumber().isEmpty()) {

            ((MyViewHolder) holder).factorLayout.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).orderId.setText(orders.get(position).getNumber());
            // The date is taken in the device's default time zone. Calendar months start at 0,
            // hence the +1: a January date passes month 1 to PersianDate. The text is day, month
            // name and year, separated by spaces.
            Calendar cal = Calendar.getInstance();
            cal.setTime(orders.get(position).getDateCreated());
            PersianDate pDate = new PersianDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
            String date = pDate.getDay() + " " + pDate.getMonthName() + " " + pDate.getYear();
            ((MyViewHolder) holder).orderDate.setText(date);

        }else{
            ((MyViewHolder) holder).factorLayout.setVisibility(View.GONE);
        }

        // The count shown is the number of line items, not the sum of their quantities.
        if(orders.get(position).getLineItems() != null && !orders.get(position).getLineItems().isEmpty()) {
            ((MyViewHolder) holder).orderCountLayout.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).orderCount.setText(String.valueOf(orders.get(position).getLineItems().size()));
        }else{
            ((MyViewHolder) holder).orderCountLayout.setVisibility(View.GONE);
        }

        // The total is a string and is passed to ShopSession.formatNumber as it is.
        if(orders.get(position).getTotal() != null && !orders.get(position).getTotal().isEmpty()) {
            ((MyViewHolder) holder).orderTotalLayout.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).orderPrice.setText(ShopSession.formatNumber(orders.get(position).getTotal()));
        }else{
            ((MyViewHolder) holder).orderTotalLayout.setVisibility(View.GONE);
        }

        // fee names joined with '|'
        String feeName = "";
        // A separator goes before each name except while the text is still empty, and a null name
        // adds nothing. Names "A", null, "B" give "A||B", while a null first name leaves no trace
        // and the next name starts the text.
        if(orders.get(position).getFeeLines() != null) {
            for (FeeLine feeLine : orders.get(position).getFeeLines()){
                feeName += feeName.isEmpty() ? "" : "|";
                feeName += feeLine.getName() != null ? feeLine.getName() : "";
            }
        }

        // An order with no fee lines, or only unnamed ones, hides the fee view.
        if(feeName.isEmpty()){
            ((MyViewHolder) holder).feeName.setVisibility(View.GONE);
        }else{
            ((MyViewHolder) holder).feeName.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).feeName.setText(feeName);
        }

        // The null check must come first, because a switch on a null enum value throws
        // NullPointerException.
        if (orders.get(position).getStatus() == null){
            ((MyViewHolder) holder).statusLayout.setVisibility(View.GONE);
        }else{
            ((MyViewHolder) holder).statusLayout.setVisibility(View.VISIBLE);
            // Each listed status sets its own fixed label. A status with no case here sets no
            // text.
            switch(orders.get(position).getStatus()) {
                case PENDING:
                    ((MyViewHolder) holder).orderStatus.setText("\u0645\u0646\u062a\u0638\u0631 \u067e\u0631\u062f\u0627\u062e\u062a");
                    break;
                case FAILED:
                    ((MyViewHolder) holder).orderStatus.setText("\u067e\u0631\u062f\u0627\u062e\u062a \u0628\u0627 \u062e\u0637\u0627 \u0645\u0648\u0627\u062c\u0647 \u0634\u062f");
                    break;
                case CANCELLED:
                    ((MyViewHolder) holder).orderStatus.setText("\u0644\u063a\u0648 \u0634\u062f");
                    break;
                case PROCESSING:
                    ((MyViewHolder) holder).orderStatus.setText("\u062f\u0631 \u062d\u0627\u0644 \u067e\u06cc\u06af\u06cc\u0631\u06cc");
                    break;
                case ON_HOLD:
                    ((MyViewHolder) holder).orderStatus.setText("\u0645\u0646\u062a\u0638\u0631 \u062a\u0627\u06cc\u06cc\u062f \u067e\u0631\u062f\u0627\u062e\u062a");
                    break;
                case REFUNDED:
                    ((MyViewHolder) holder).orderStatus.setText("\u0645\u0633\u062a\u0631\u062f \u0634\u062f");
                    break;
                case COMPLETED:
                    ((MyViewHolder) holder).orderStatus.setText("\u062a\u06a9\u0645\u06cc\u0644 \u0634\u062f");
                    break;
            }
        }


    }


    /**
     * Inflating with the parent but without attaching gives the row the parent's layout params.
     * RecyclerView adds the view to the list itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_header, parent, false);
        return new MyViewHolder(itemView);
    }


    /**
     * Holds one row's views. ButterKnife fills the annotated fields in the constructor.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.order_id_bold)TextView orderId;
        @BindView(R.id.order_date_bold)TextView orderDate;
        @BindView(R.id.bold_string1)TextView boldString1;
        @BindView(R.id.bold_string2)TextView boldString2;
        @BindView(R.id.factor_layout)View factorLayout;
        @BindView(R.id.order_count_layout)View orderCountLayout;
        @BindView(R.id.order_total_layout)View orderTotalLayout;
        @BindView(R.id.status_layout)View statusLayout;
        @BindView(R.id.order_count)TextView orderCount;
        @BindView(R.id.order_price)TextView orderPrice;
        @BindView(R.id.order_status)TextView orderStatus;
        @BindView(R.id.fee_name)TextView feeName;

        /**
         * Keeps the Unbinder returned by ButterKnife.bind. Calling its unbind sets the view fields
         * back to null.
         */
        Unbinder unbinder;

        MyViewHolder(View view) {
            super(view);
            // Binding must run before the typeface lines, since the fields are null until it does.
            unbinder = ButterKnife.bind(this, view);
            // The bold font is loaded from assets for each new holder and applied only to the
            // order number and date.
            Typeface myTypeFace = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/abc_bold.ttf");
            orderId.setTypeface(myTypeFace);
            orderDate.setTypeface(myTypeFace);
        }
    }

}
