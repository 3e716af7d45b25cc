/*
 * Titled piece of content used for each page in Pages; both strings are read and written.
 */
package ir.vellador.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TextBlock {
    @Expose
    @SerializedName("title")
    String title;
    @Expose
    @SerializedName("content")
    String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
