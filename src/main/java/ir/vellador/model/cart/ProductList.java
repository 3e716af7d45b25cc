/*
 * Order extended with a product list. The products are read from JSON only, so with a Gson that
 * honors @Expose they are not written out.
 */
package ir.vellador.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.vellador.order.Order;
import ir.vellador.product.Product;

import java.util.List;

public class ProductList extends Order {
    @Expose(serialize = false)
    @SerializedName("products")
    private List<Product> products;

    public void setProducts(List<Product> products) {
        this.products = products;
    }
}
