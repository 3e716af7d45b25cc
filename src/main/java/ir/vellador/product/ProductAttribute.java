/*
 * Gson model of one product attribute, with every field both sent and received.
 */
package ir.vellador.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductAttribute implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("position")
    @Expose
    private Integer position;
    @SerializedName("visible")
    @Expose
    private Boolean visible;
    @SerializedName("variation")
    @Expose
    private Boolean variation;
    /**
     * Defaults to null, so getOptions returns null when a response has no options key.
     */
    @SerializedName("options")
    @Expose
    private List<String> options = null;

    public String getName() {
        return name;
    }

    /**
     * Returns the Boolean object, which is null if visible was absent; unboxing it then throws
     * NullPointerException.
     */
    public Boolean isVisible() {
        return visible;
    }

    public List<String> getOptions() {
        return options;
    }
}
