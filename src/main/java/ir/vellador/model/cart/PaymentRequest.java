/*
 * Outgoing payment body, filled only through its setters. The customer id and amount are strings,
 * so the amount goes out exactly as the caller formats it, for example "4500".
 */
package ir.vellador.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentRequest {
    @Expose
    @SerializedName("customer_id")
    String customerId;
    @Expose
    @SerializedName("amount")
    String amount;
    @Expose
    @SerializedName("payment_method")
    String paymentMethod;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
}
