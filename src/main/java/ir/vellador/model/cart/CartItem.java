/*
 * Cart line that extends CartAddRequest with the full Product it refers to.
 */
package ir.vellador.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.vellador.order.lineitem.CartAddRequest;
import ir.vellador.product.Product;

public class CartItem extends CartAddRequest {
    @Expose(serialize = false)
    @SerializedName("product")
    private Product product;

    public Product getProduct() {
        return product;
    }

    /**
     * Copies the id, price and name from the product and derives the total from the quantity
     * already set. For example, a price of 1500 with quantity 3 gives the total "4500". A later
     * change of quantity does not recompute the total, and the product must be non-null.
     */
    public void setProduct(Product product) {
        this.product = product;
        setProductId(product.getId());
        setPrice(product.getPrice());
        setName(product.getName());
        // line total is the unit price times the quantity
        setTotal(String.valueOf(Long.valueOf(product.getPrice()) * getQuantity()));
    }
}
