/*
 * Gson fills the wallet amount and currency from JSON by their serialized names. There are no
 * setters, so only deserialization assigns them.
 */
package ir.vellador.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Customer wallet, read only. Amount and currency arrive as strings and stay null when absent.
 */
public class DeliveryConfig {
    @Expose(serialize = false)
    @SerializedName("amount")
    private String amount;
    @Expose(serialize = false)
    @SerializedName("currency")
    private String currency;

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }
}
