/*
 * Gson fills this fee line from JSON, turning tax_status into a TaxStatus constant. getName is the
 * only accessor code can use.
 */
package ir.vellador.order.tax;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeeLine implements Serializable {
    @SerializedName("id")
    @Expose(serialize = false)
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("tax_class")
    @Expose
    private String taxClass;
    /**
     * Gson's enum handling reads any tax_status string other than "taxable" or "none" as null.
     */
    @SerializedName("tax_status")
    @Expose
    private TaxStatus taxStatus;
    @SerializedName("total")
    @Expose
    private String total;
    @SerializedName("total_tax")
    @Expose(serialize = false)
    private String totalTax;
    @SerializedName("taxes")
    @Expose(serialize = false)
    private List<Object> taxes = null;
    @SerializedName("meta_data")
    @Expose
    private List<Object> metaData = new ArrayList<>();

    public String getName() {
        return name;
    }
}
