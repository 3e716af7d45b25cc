/*
 * The about, help and report pages from the app config, each a TextBlock that is null when its key
 * is absent.
 */
package ir.vellador.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pages {
    @Expose
    @SerializedName("about")
    TextBlock about;
    @Expose
    @SerializedName("help")
    TextBlock help;
    @Expose
    @SerializedName("report")
    TextBlock report;

    public TextBlock getAbout() {
        return about;
    }

    public TextBlock getHelp() {
        return help;
    }

    public TextBlock getReport() {
        return report;
    }
}
