/*
 * Read-only product rating: the average is kept as the string it arrives in and the count as an
 * Integer, each null when missing.
 */
package ir.vellador.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Rating {
    @Expose(serialize = false)
    @SerializedName("average_rating")

    private String averageRating;
    @Expose(serialize = false)
    @SerializedName("rating_count")
    private Integer ratingCount;

    public String getAverageRating() {
        return averageRating;
    }

    public Integer getRatingCount() {
        return ratingCount;
    }
}
