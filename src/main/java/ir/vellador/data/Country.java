/*
 * Top level of the place tree, listed by AppConfig under "states": a country carries its boundary
 * polygon, a name, a string code and a list of State entries. Boundary and name also accept the
 * keys "points" and "title" when read. With a Gson that honors @Expose, all four fields are filled
 * from JSON but never written back.
 */
package ir.vellador.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.vellador.model.cart.Coordinates;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Country implements Serializable {
    @Expose(serialize = false)
    @SerializedName(value = "boundary", alternate = "points")
    private List<Coordinates> boundary;
    @Expose(serialize = false)
    @SerializedName(value = "name", alternate = "title")
    private String name;

    @Expose(serialize = false)
    @SerializedName("code")
    private String code;
    /**
     * Starts empty, so a missing "cities" key leaves an empty list rather than null.
     */
    @Expose(serialize = false)
    @SerializedName("cities")
    private List<State> cities = new ArrayList<>();

    public List<Coordinates> getBoundary() {
        return boundary;
    }

    public void setBoundary(List<Coordinates> boundary) {
        this.boundary = boundary;
    }

    public List<State> getCities() {
        return cities;
    }

    public void setCities(List<State> cities) {
        this.cities = cities;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
