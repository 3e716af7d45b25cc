/*
 * Lowest level of the place tree: a State's regions list holds these, each read from JSON only,
 * with a boundary polygon of Coordinates, a name and an integer code.
 */
package ir.vellador.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.vellador.model.cart.Coordinates;

import java.io.Serializable;
import java.util.List;

public class City implements Serializable {
    @Expose(serialize = false)
    @SerializedName("boundary")
    private List<Coordinates> boundary;
    @Expose(serialize = false)
    @SerializedName("name")
    private String name;

    @Expose(serialize = false)
    @SerializedName("code")
    private Integer code;

    public List<Coordinates> getBoundary() {
        return boundary;
    }
}
