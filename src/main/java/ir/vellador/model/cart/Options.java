/*
 * Gson fills these store settings from JSON by their snake_case keys. With a Gson that honours
 * @Expose, serialize = false keeps them out of written JSON while they are still read.
 */
package ir.vellador.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Store options from the app config, read only. minOrderAmount defaults to empty, the wallet is
 * enabled by default, and the other values stay null when absent.
 */
public class Options {
    @Expose(serialize = false)
    @SerializedName("max_cart_quantity")
    private String maxCartQuantity;
    /**
     * Starts as an empty String, so a missing key leaves a non-null value; callers must handle the
     * empty case before treating it as a number.
     */
    @Expose(serialize = false)
    @SerializedName("min_order_amount")
    private String minOrderAmount = "";
    /**
     * A missing key leaves false.
     */
    @Expose(serialize = false)
    @SerializedName("wallet_disabled")
    private boolean walletDisabled;
    @Expose(serialize = false)
    @SerializedName("first_section_id")
    private String firstSectionId;
    @Expose(serialize = false)
    @SerializedName("second_section_id")
    private String secondSectionId;

    public String getMaxCartQuantity() {
        return maxCartQuantity;
    }

    public String getMinOrderAmount() {
        return minOrderAmount;
    }

    public boolean isWalletDisabled() {
        return walletDisabled;
    }

    public String getFirstSectionId() {
        return firstSectionId;
    }

    public String getSecondSectionId() {
        return secondSectionId;
    }
}
