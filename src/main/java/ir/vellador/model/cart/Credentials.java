/*
 * API key pair carried in a Session's token: getApiKey returns consumer_key and getSecret returns
 * consumer_secret.
 */
package ir.vellador.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Credentials {
    @Expose
    @SerializedName("consumer_key")
    String consumerKey;
    @Expose
    @SerializedName("consumer_secret")
    String consumerSecret;

    public String getApiKey() {
        return consumerKey;
    }

    public String getSecret() {
        return consumerSecret;
    }
}
