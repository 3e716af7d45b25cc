/*
 * Middle level of the place tree: a Country's cities list holds these, and each carries its own
 * regions list of City entries, plus a boundary, a name and an integer code. Boundary and name
 * also accept the keys "points" and "title" when read.
 */
package ir.vellador.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.vellador.model.cart.Coordinates;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class State implements Serializable {
    @Expose(serialize = false)
    @SerializedName(value = "boundary", alternate = "points")
    private List<Coordinates> boundary;
    @Expose(serialize = false)
    @SerializedName(value = "name", alternate = "title")
    private String name;

    @Expose(serialize = false)
    @SerializedName("code")
    private Integer code;
    /**
     * Empty by default, so callers can iterate the regions even when the key is missing.
     */
    @Expose(serialize = false)
    @SerializedName("regions")
    List<City> regions = new ArrayList<>();

    public List<City> getRegions() {
        return regions;
    }

    public void setRegions(List<City> regions) {
        this.regions = regions;
    }

    public List<Coordinates> getBoundary() {
        return boundary;
    }

    public void setBoundary(List<Coordinates> boundary) {
        this.boundary = boundary;
    }

    public String getName() {
        return name;
    }

    public Integer getCode() {
        return code;
    }
}
