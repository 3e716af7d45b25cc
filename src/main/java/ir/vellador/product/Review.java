/*
 * Gson model of a product review whose fields are public and also reachable through getters. The
 * constructor fills the text, reviewer name and email for an outgoing review. Rating is set
 * separately, while id and verified come only from responses.
 */
package ir.vellador.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Review implements Serializable {
    @SerializedName("id")
    @Expose(serialize = false)
    public Integer id;
    @SerializedName("date_created")
    @Expose
    public Date dateCreated;
    @SerializedName("date_created_gmt")
    @Expose
    public Date dateCreatedGmt;
    @SerializedName("review")
    @Expose
    public String review;
    @SerializedName("rating")
    @Expose
    public Integer rating;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("verified")
    @Expose(serialize = false)
    public Boolean verified;

    /**
     * Leaves rating null until setRating is called; under Gson's default settings a null rating is
     * left out of the output.
     */
    public Review(String review, String name, String email) {
        this.review = review;
        this.name = name;
        this.email = email;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public String getText() {
        return review;
    }

    public Integer getRating() {
        return rating;
    }

    public String getReviewerName() {
        return name;
    }

    /**
     * Returns null rather than false when the response had no verified key.
     */
    public Boolean isVerifiedBuyer() {
        return verified;
    }
}
