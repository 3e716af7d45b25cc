/*
 * Category image: the id, src, title and alt are read and written, while the four creation and
 * modification dates are read only.
 */
package ir.vellador.model.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Image implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Parsed into java.util.Date by Gson's date handling, so a date string it cannot parse fails
     * the whole read.
     */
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
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("alt")
    @Expose
    private String alt;

    public String getSrc() {
        return src;
    }

}
