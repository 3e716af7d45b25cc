/*
 * Two tax states, read and written as "taxable" and "none".
 */
package ir.vellador.order.tax;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum TaxStatus implements Serializable {
    @SerializedName("taxable")
    TAXABLE,
    @SerializedName("none")
    NONE
}
