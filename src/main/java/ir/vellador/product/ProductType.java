/*
 * Product kinds as the JSON strings "simple", "grouped", "external" and "variable"; Product
 * defaults to SIMPLE.
 */
package ir.vellador.product;

import com.google.gson.annotations.SerializedName;

public enum ProductType {
    @SerializedName("simple")
    SIMPLE,
    @SerializedName("grouped")
    GROUPED,
    @SerializedName("external")
    EXTERNAL,
    @SerializedName("variable")
    VARIABLE
}
