/*
 * Response that pairs the Customer with the Credentials found under "token"; both fields are read
 * and written.
 */
package ir.vellador.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.vellador.customer.Customer;

public class Session {
    @Expose
    @SerializedName("customer")
    Customer customer;
    @Expose
    @SerializedName("token")
    Credentials token;

    public Customer getCustomer() {
        return customer;
    }

    public Credentials getToken() {
        return token;
    }
}
