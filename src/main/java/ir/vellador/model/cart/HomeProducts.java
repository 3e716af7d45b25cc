/*
 * Four product lists for the home screen, read from JSON only.
 */
package ir.vellador.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.vellador.product.Product;

import java.util.List;

public class HomeProducts {

    /**
     * Each list is null when its key is absent.
     */
    @Expose(serialize = false)
    @SerializedName("featured")

    private List<Product> featured;
    @Expose(serialize = false)
    @SerializedName("latest")

    private List<Product> latest;
    @Expose(serialize = false)
    @SerializedName("first_cat")

    private List<Product> firstCat;
    @Expose(serialize = false)
    @SerializedName("second_cat")
    private List<Product> secondCat;

    /**
     * Returns the list from the "featured" key.
     */
    public List<Product> getBestSellers() {
        return featured;
    }

    public List<Product> getLatestProducts() {
        return latest;
    }

    /**
     * Returns the list from the "first_cat" key.
     */
    public List<Product> getSpecialProducts() {
        return firstCat;
    }

    /**
     * Returns the list from the "second_cat" key.
     */
    public List<Product> getPopularProducts() {
        return secondCat;
    }
}
