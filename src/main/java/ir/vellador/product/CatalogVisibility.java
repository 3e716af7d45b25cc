/*
 * Catalog visibility values, serialized as "visible", "catalog", "search" and "hidden".
 */
package ir.vellador.product;

import com.google.gson.annotations.SerializedName;

public enum CatalogVisibility {
    @SerializedName("visible")
    VISIBLE,
    @SerializedName("catalog")
    CATALOG,
    @SerializedName("search")
    SEARCH,
    @SerializedName("hidden")
    HIDDEN
}
