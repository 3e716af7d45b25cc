/*
 * Maps the shop's lowercase status strings onto constants through Gson's @SerializedName. Writing
 * a constant produces its annotated string, e.g. ON_HOLD becomes on-hold.
 */
package ir.vellador.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Order status as the shop sends it; other strings read as null.
 */
public enum OrderStatus implements Serializable {
    @SerializedName("pending")
    PENDING,
    @SerializedName("processing")
    PROCESSING,
    @SerializedName("on-hold")
    ON_HOLD,
    @SerializedName("completed")
    COMPLETED,
    @SerializedName("cancelled")
    CANCELLED,
    @SerializedName("refunded")
    REFUNDED,
    @SerializedName("failed")
    FAILED
}
