/*
 * Cart response: a DeliveryConfig under "wallet" plus the CartItem list, which starts empty so a
 * missing "items" key yields no items rather than null.
 */
package ir.vellador.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Cart {
    @Expose
    @SerializedName("wallet")
    DeliveryConfig wallet;
    @Expose
    @SerializedName("items")
    List<CartItem> items = new ArrayList<>();

    public DeliveryConfig getWallet() {
        return wallet;
    }

    public List<CartItem> getItems() {
        return items;
    }
}
