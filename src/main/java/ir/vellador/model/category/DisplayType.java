/*
 * Maps the lowercase "display" strings to constants; Gson reads an unrecognized string as null.
 */
package ir.vellador.model.category;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum DisplayType implements Serializable {

    @SerializedName("default")
    DEFAULT,
    @SerializedName("products")
    PRODUCTS,
    @SerializedName("subcategories")
    SUBCATEGORIES,
    @SerializedName("both")
    BOTH
}
