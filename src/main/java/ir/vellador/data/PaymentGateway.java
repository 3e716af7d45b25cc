/*
 * Payment option from the app config, identified by its key and shown by its title, with both
 * fields read and written.
 */
package ir.vellador.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentGateway {

    @Expose
    @SerializedName("key")
    String key;
    @Expose
    @SerializedName("title")
    String title;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }
}
