/*
 * Shipping option as read from JSON. With a Gson that honors @Expose, only enabled and order are
 * written back, so an outgoing copy carries just those two settings.
 */
package ir.vellador.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShippingMethod implements Serializable {
    @Expose(serialize = false)
    @SerializedName("instance_id")
    public Integer instanceId;
    @Expose(serialize = false)
    @SerializedName("title")
    public String title;
    @Expose(serialize = false)
    @SerializedName("method_id")
    public String methodId;
    @Expose(serialize = false)
    @SerializedName("method_title")
    public String methodTitle;
    @Expose(serialize = false)
    @SerializedName("method_description")
    public String methodDescription;
    @Expose(serialize = false)
    @SerializedName("id")
    public Integer id;
    /**
     * The fields are public, so callers can change them directly as well as read them through the
     * getters.
     */
    @Expose
    @SerializedName("enabled")
    public Boolean enabled;
    @Expose
    @SerializedName("order")
    public Integer order;
    /**
     * Cost is kept as a whole-number Integer and is null when the key is absent.
     */
    @Expose(serialize = false)
    @SerializedName("cost")
    public Integer cost;

    public Integer getCost() {
        return cost;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMethodId() {
        return methodId;
    }

    public Integer getInstanceId() {
        return instanceId;
    }
}
