/*
 * Carries an order's details as one value: ten display Strings followed by a PaymentStatus, each
 * returned unchanged by its getter.
 */
package ir.vellador.fragment.pay.events;

import ir.vellador.fragment.pay.PaymentStatus;

/**
 * Immutable order summary texts and payment status, fixed at construction; nulls are kept as given.
 */
public class OrderInfoEvent {

    /**
     * Ids, dates, counts and prices are all Strings, so any number formatting happens before
     * construction, and nothing here can compute totals.
     */
    private final String orderId;
    private final String orderDate;
    private final String feeName;
    private final String orderCount;
    private final String orderPrice;
    private final String postPrice;
    private final String finalPrice;
    private final String address1;
    private final String address2;
    private final String postcode;
    /**
     * May be null; nothing here checks it.
     */
    private final PaymentStatus status;

    /**
     * The ten String parameters share one type. Passing orderPrice and postPrice, or address1 and
     * address2, in the wrong order compiles and goes undetected. The status comes last.
     */
    public OrderInfoEvent(String orderId, String orderDate, String feeName, String orderCount, String orderPrice, String postPrice, String finalPrice, String address1, String address2, String postcode, PaymentStatus status) {
        this.orderId = orderId;
        this.orderDate = orderDate;
        this.feeName = feeName;
        this.orderCount = orderCount;
        this.orderPrice = orderPrice;
        this.postPrice = postPrice;
        this.finalPrice = finalPrice;
        this.address1 = address1;
        this.address2 = address2;
        this.postcode = postcode;
        this.status = status;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getFeeName() {
        return feeName;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getPostPrice() {
        return postPrice;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getPostcode() {
        return postcode;
    }

    public PaymentStatus getStatus() {
        return status;
    }
}
