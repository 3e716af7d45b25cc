/*
 * Holds a cart or order line item in Gson-mapped fields. Fields marked serialize = false are read
 * from responses but not sent. setQuantity and setPrice each multiply the whole-number price by
 * the quantity and store the result as total, while setTotal writes total directly, so whichever
 * of the three runs last decides total.
 */
package ir.vellador.order.lineitem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartAddRequest implements Serializable {
    @SerializedName("id")
    @Expose(serialize = false)
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("product_id")
    @Expose
    private Integer productId;
    @SerializedName("variation_id")
    @Expose
    private Integer variationId;
    @SerializedName("quantity")
    @Expose
    private Integer quantity;
    @SerializedName("tax_class")
    @Expose
    private String taxClass;
    @SerializedName("subtotal")
    @Expose
    private String subtotal;
    @SerializedName("subtotal_tax")
    @Expose(serialize = false)
    private String subtotalTax;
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
    @SerializedName("sku")
    @Expose(serialize = false)
    private String sku;
    @SerializedName("price")
    @Expose(serialize = false)
    private String price;

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Quantity is stored in every case, but total changes only if price parses as a long and
     * quantity is non-null. For example, price "1500" and quantity 3 give total "4500". A null
     * price, a decimal such as "12.50" or a null quantity throws inside the try, and total keeps
     * its old value.
     */
    public void setQuantity(Integer quantity) {
        try{
            long finalPrice = Long.valueOf(price)*quantity;
            this.quantity = quantity;
            this.total = String.valueOf(finalPrice);
        }catch (Exception e){
            this.quantity = quantity;
        }
    }

    /**
     * No check against price or quantity; a later setQuantity or setPrice with usable values
     * replaces this.
     */
    public void setTotal(String total) {
        this.total = total;
    }

    public Integer getProductId() {
        return productId;
    }

    /**
     * Uses the stored quantity, so calling this before any quantity is set only keeps the price.
     * With quantity 2, setPrice("250") makes total "500".
     */
    public void setPrice(String price) {
        try{
            long finalPrice = Long.valueOf(price)*quantity;
            this.price = price;
            this.total = String.valueOf(finalPrice);
        }catch (Exception e){
            this.price = price;
        }
    }

    public Integer getQuantity() {
        return quantity;
    }

    public String getTotal() {
        return total;
    }

    public String getPrice() {
        return price;
    }
}
