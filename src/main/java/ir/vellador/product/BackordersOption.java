/*
 * Backorder settings, carried in JSON as "no", "notify" or "yes".
 */
package ir.vellador.product;

import com.google.gson.annotations.SerializedName;

public enum BackordersOption {
    @SerializedName("no")
    NO,
    @SerializedName("notify")
    NOTIFY,
    @SerializedName("yes")
    YES
}
