/*
 * Latitude and longitude pair used in boundary polygons and wrapped by LocationWrapper; both
 * values are read and written under their own names.
 */
package ir.vellador.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Coordinates {
    @Expose
    @SerializedName(value = "latitude")
    private Double latitude;
    @Expose
    @SerializedName(value = "longitude")
    private Double longitude;

    /**
     * The values are boxed Doubles, so either one may be null.
     */
    public Coordinates(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * @return The latitude
     */
    public Double getLatitude() {
        return latitude;
    }

    /**
     * @return The longitude
     */
    public Double getLongitude() {
        return longitude;
    }
}
