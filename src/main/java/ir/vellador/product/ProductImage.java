/*
 * Gson model of a product image. src, name, alt, position and id are sent and received, while the
 * four timestamps are only read. Because id is written, unlike Product's id, an outgoing image
 * carries it. getSrc is the only accessor.
 */
package ir.vellador.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class ProductImage implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("date_created")
    @Expose(serialize = false)
    private Date dateCreated;
    @SerializedName("date_created_gmt")
    @Expose(serialize = false)
    private Date dateCreatedGmt;
    @SerializedName("date_modified")
    @Expose(serialize = false)
    private Date dateModified;
    @SerializedName("date_modified_gmt")
    @Expose(serialize = false)
    private Date dateModifiedGmt;
    @SerializedName("src")
    @Expose
    private String src;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("alt")
    @Expose
    private String alt;
    @SerializedName("position")
    @Expose
    private Integer position;

    public String getSrc() {
        return src;
    }
}
