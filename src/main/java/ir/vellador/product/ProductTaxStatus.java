/*
 * Product tax states as the JSON strings "taxable", "shipping" and "none".
 */
package ir.vellador.product;

import com.google.gson.annotations.SerializedName;

public enum ProductTaxStatus {
    @SerializedName("taxable")
    TAXABLE,
    @SerializedName("shipping")
    SHIPPING,
    @SerializedName("none")
    NONE
}
