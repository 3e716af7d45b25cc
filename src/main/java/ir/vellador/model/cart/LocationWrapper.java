/*
 * Nests a Coordinates under a "location" key in both directions, giving JSON such as
 * {"location":{"latitude":35.7,"longitude":51.4}}.
 */
package ir.vellador.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationWrapper {
    @Expose
    @SerializedName("location")
    private Coordinates location;

    public LocationWrapper(Coordinates location) {
        this.location = location;
    }

    public Coordinates getLocation() {
        return location;
    }
}
