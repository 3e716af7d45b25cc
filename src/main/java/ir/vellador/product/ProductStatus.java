/*
 * Publication states, serialized as "draft", "pending", "private" and "publish"; Product defaults
 * to PUBLISH.
 */
package ir.vellador.product;

import com.google.gson.annotations.SerializedName;

public enum ProductStatus {
    @SerializedName("draft")
    DRAFT,
    @SerializedName("pending")
    PENDING,
    @SerializedName("private")
    PRIVATE,
    @SerializedName("publish")
    PUBLISH
}
