/*
 * Pairs an action string with a URL, both read and written under keys of the same names.
 */
package ir.vellador.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActionLink {
    @Expose
    @SerializedName("action")
    String action;
    @Expose
    @SerializedName("url")
    String url;

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }
}
