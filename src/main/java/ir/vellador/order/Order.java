/*
 * Describes an order read from and written to JSON through Gson, with nested OrderBillingAddress
 * and OrderShippingAddress objects and lists of CartAddRequest line items, OrderFee shipping lines
 * and FeeLine fees. With excludeFieldsWithoutExposeAnnotation, the Expose flags split the fields
 * by direction. Identifiers, dates, totals, taxes, tax_lines and refunds are serialize=false and
 * only filled from responses, and set_paid is deserialize=false and only written. Status,
 * currency, customer and payment fields, the addresses and the other line lists go both ways.
 */
package ir.vellador.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.vellador.order.tax.FeeLine;
import ir.vellador.order.lineitem.CartAddRequest;
import ir.vellador.order.shipping.OrderFee;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Order implements Serializable {
    @SerializedName("id")
    @Expose(serialize = false)
    private Integer id;

    @SerializedName("parent_id")
    @Expose
    private Integer parentId;

    @SerializedName("number")
    @Expose(serialize = false)
    private String number;

    @SerializedName("order_key")
    @Expose(serialize = false)
    private String orderKey;

    @SerializedName("created_via")
    @Expose(serialize = false)
    private String createdVia;

    @SerializedName("version")
    @Expose(serialize = false)
    private String version;

    /**
     * New orders default to PENDING status and USD currency, so both keys are written even if no
     * setter runs. setCurrency replaces the currency, while status has no setter and changes only
     * through deserialization.
     */
    @SerializedName("status")
    @Expose
    private OrderStatus status = OrderStatus.PENDING;

    @SerializedName("currency")
    @Expose
    private Currency currency = Currency.USD;

    @SerializedName("date_created")
    @Expose(serialize = false)
    private Date dateCreated;

    @SerializedName("date_created_gmt")
    @Expose(serialize = false)
    private Date dateCreatedGmt;

    @SerializedName("date_modified")
    @Expose(serialize = false)
    private Date dateModified;

    @SerializedName("date_modified_gmt")
    @Expose(serialize = false)
    private Date dateModifiedGmt;

    @SerializedName("discount_total")
    @Expose(serialize = false)
    private String discountTotal;

    @SerializedName("discount_tax")
    @Expose(serialize = false)
    private String discountTax;

    @SerializedName("shipping_total")
    @Expose(serialize = false)
    private String shippingTotal;

    @SerializedName("shipping_tax")
    @Expose(serialize = false)
    private String shippingTax;

    @SerializedName("cart_tax")
    @Expose(serialize = false)
    private String cartTax;

    @SerializedName("total")
    @Expose(serialize = false)
    private String total;

    @SerializedName("total_tax")
    @Expose(serialize = false)
    private String totalTax;

    @SerializedName("prices_include_tax")
    @Expose(serialize = false)
    private Boolean pricesIncludeTax;

    /**
     * Defaults to 0 rather than null, so customer_id is present in output unless
     * setCustomerId(null) is called; under default Gson settings a null here drops the key.
     */
    @SerializedName("customer_id")
    @Expose
    private Integer customerId = 0;

    @SerializedName("customer_ip_address")
    @Expose(serialize = false)
    private String customerIpAddress;

    @SerializedName("customer_user_agent")
    @Expose(serialize = false)
    private String customerUserAgent;
    @SerializedName("customer_note")
    @Expose
    private String customerNote ;

    @SerializedName("billing")
    @Expose
    private OrderBillingAddress billing;

    @SerializedName("shipping")
    @Expose
    private OrderShippingAddress shipping;

    @SerializedName("payment_method")
    @Expose
    private String paymentMethod;

    @SerializedName("payment_method_title")
    @Expose
    private String paymentMethodTitle;

    @SerializedName("transaction_id")
    @Expose
    private String transactionId;


    @SerializedName("date_paid")
    @Expose(serialize = false)
    private Date datePaid;

    @SerializedName("date_paid_gmt")
    @Expose(serialize = false)
    private Date datePaidGmt;

    @SerializedName("date_completed")
    @Expose(serialize = false)
    private Date dateCompleted;

    @SerializedName("date_completed_gmt")
    @Expose(serialize = false)
    private Date dateCompletedGmt;

    @SerializedName("cart_hash")
    @Expose(serialize = false)
    private String cartHash;
    /**
     * The outbound lists start empty so they serialize as [] instead of being left out, while
     * tax_lines and refunds start null because they are only read. Example: a new Order given two
     * line items and setPaid(true) writes status, currency, customer_id 0, line_items with two
     * entries, empty shipping_lines, fee_lines and coupon_lines, and set_paid true. parent_id,
     * still null, is omitted under default settings.
     */
    @SerializedName("line_items")
    @Expose
    private List<CartAddRequest> lineItems = new ArrayList<>();
    @SerializedName("tax_lines")
    @Expose(serialize = false)
    private List<Object> taxLines = null;
    @SerializedName("shipping_lines")
    @Expose
    private List<OrderFee> shippingLines = new ArrayList<>();

    @SerializedName("fee_lines")
    @Expose
    private List<FeeLine> feeLines = new ArrayList<>();

    @SerializedName("coupon_lines")
    @Expose
    private List<Object> couponLines = new ArrayList<>();

    @SerializedName("refunds")
    @Expose(serialize = false)
    private List<Object> refunds = null;

    /**
     * Because the field is primitive, set_paid is written as false unless setPaid(true) runs.
     * deserialize=false keeps any set_paid in a response from overwriting it.
     */
    @SerializedName("set_paid")
    @Expose(deserialize = false)
    private boolean setPaid = false;

    public Integer getId() {
        return id;
    }

    public void setBillingAddress(OrderBillingAddress billingAdd) {
        this.billing = billingAdd;
    }

    public void setCurrency(Currency currency){
        this.currency = currency;
    }

    public void setShippingAddress(OrderShippingAddress shippingAdd) {
        this.shipping = shippingAdd;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    /**
     * total is serialize=false, so with expose-only Gson a value stored here stays on this object
     * and is returned by getTotal but is not sent.
     */
    public void setTotal(String total) {
        this.total = total;
    }

    public void setPaid(boolean setPaid) {
        this.setPaid = setPaid;
    }

    public String getNumber() {
        return number;
    }

    public void setPaymentMethod(String paymentId) {
        this.paymentMethod = paymentId;
    }
    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show in the
     * order. Passing null makes Gson omit line_items under default settings.
     */
    public void setLineItems(List<CartAddRequest> items) {
        this.lineItems = items;
    }

    public OrderStatus getStatus() {
        return status;
    }

    public void setShippingLines(List<OrderFee> shippingLines) {
        this.shippingLines = shippingLines;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public String getTotal() {
        return total;
    }

    public OrderShippingAddress getShippingAddress() {
        return shipping;
    }



    public String getPaymentMethod() {
        return paymentMethod;
    }

    /**
     * The list getters return the live field lists, so adding to them changes what Gson will
     * serialize.
     */
    public List<CartAddRequest> getLineItems() {
        return lineItems;
    }

    public List<OrderFee> getShippingLines() {
        return shippingLines;
    }

    public List<FeeLine> getFeeLines() {
        return feeLines;
    }
}
