/*
 * Response that pairs a Customer with a DeliveryConfig kept under the "wallet" key; both fields
 * are read and written.
 */
package ir.vellador.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.vellador.customer.Customer;

public class Account {
    @Expose
    @SerializedName("customer")
    Customer customer;
    @Expose
    @SerializedName("wallet")
    DeliveryConfig wallet;

    public Customer getCustomer() {
        return customer;
    }

    public DeliveryConfig getWallet() {
        return wallet;
    }
}
