/*
 * Maps one shipping-method charge line for Gson. On reading, total and taxes accept either their
 * plain keys or the shipping_-prefixed ones, but total is always written as "total". The setters
 * fill the outgoing fields; id and taxes can be set but are marked serialize = false, so they are
 * not sent.
 */
package ir.vellador.order.shipping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderFee implements Serializable {
    @SerializedName("id")
    @Expose(serialize = false)
    private Integer id;
    @SerializedName("method_id")
    @Expose
    private String methodId;
    @SerializedName("instance_id")
    @Expose
    private Integer instanceId;
    @SerializedName(value = "total", alternate = "shipping_total")
    @Expose
    private String total;
    @SerializedName(value = "taxes", alternate = "shipping_taxes")
    @Expose(serialize = false)
    private List<Object> taxes = null;
    @SerializedName("total_tax")
    @Expose(serialize = false)
    private String totalTax;
    @SerializedName("method_title")
    @Expose
    private String methodTitle;
    /**
     * Starts as an empty list with no setter, so it is sent as an empty array.
     */
    @SerializedName("meta_data")
    @Expose
    private List<Object> metaData = new ArrayList<>();

    public String getTotal() {
        return total;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMethodTitle(String methodTitle) {
        this.methodTitle = methodTitle;
    }

    public void setTaxes(List<Object> taxes) {
        this.taxes = taxes;
    }

    public void setMethodId(String methodId) {
        this.methodId = methodId;
    }

    public void setInstanceId(Integer instanceId) {
        this.instanceId = instanceId;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
