package ir.vellador.order;

import ir.vellador.customer.BillingAddress;

/**
 * Billing block attached to an Order: the customer's billing address, copied when the order is built.
 */
public class OrderBillingAddress extends BillingAddress {
}
