/*
 * Product category from the app config. The id and count are read only, while the other fields go
 * both ways. The "display" string maps to a DisplayType constant, and "image" is a list of Image
 * entries.
 */
package ir.vellador.model.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {

    @SerializedName("id")
    @Expose(serialize = false)
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("slug")
    @Expose
    private String slug;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("parent")
    @Expose
    private Integer parent;
    @SerializedName("display")
    @Expose
    private DisplayType display;
    /**
     * Null rather than empty when the key is missing, so callers of getImage must check.
     */
    @SerializedName("image")
    @Expose
    private List<Image> image = null;
    @SerializedName("menu_order")
    @Expose
    private Integer menuOrder;
    @SerializedName("count")
    @Expose(serialize = false)
    private Integer count;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getParent() {
        return parent;
    }

    public List<Image> getImage() {
        return image;
    }

    public Integer getCount() {
        return count;
    }
}
