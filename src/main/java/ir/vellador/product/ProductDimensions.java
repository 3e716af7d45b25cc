/*
 * Holds length, width and height as strings that only Gson reads and writes, since the class has
 * no accessors.
 */
package ir.vellador.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductDimensions implements Serializable {
    @SerializedName("length")
    @Expose
    private String length;
    @SerializedName("width")
    @Expose
    private String width;
    @SerializedName("height")
    @Expose
    private String height;
}
