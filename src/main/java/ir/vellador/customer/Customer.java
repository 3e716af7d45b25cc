/*
 * Models a customer record exchanged as JSON through Gson, nesting a BillingAddress and a
 * ShippingAddress under the billing and shipping keys. When Gson is built with
 * excludeFieldsWithoutExposeAnnotation, the Expose flags split the fields by direction. id, the
 * dates, email and the counts and totals are serialize=false and are only filled from incoming
 * JSON, and password is deserialize=false and is only written. Names, username, meta_data and the
 * two addresses go both ways. The only constructor takes the email.
 */
package ir.vellador.customer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Customer implements Serializable {
    @SerializedName("id")
    @Expose(serialize = false)
    private Integer id;

    @SerializedName("date_created")
    @Expose(serialize = false)
    private Date dateCreated;

    @SerializedName("date_created_gmt")
    @Expose(serialize = false)
    private Date dateCreatedGmt;

    @SerializedName("date_modified")
    @Expose(serialize = false)
    private Date dateModified;

    @SerializedName("date_modified_gmt")
    @Expose(serialize = false)
    private Date dateModifiedGmt;

    @SerializedName("email")
    @Expose(serialize = false)
    private String email;

    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("username")
    @Expose
    private String username;

    @SerializedName("password")
    @Expose(deserialize = false)
    private String password;

    /**
     * Starts as an empty list, so a Customer built by its constructor writes meta_data as []. When
     * Gson builds a Customer from JSON there is no no-argument constructor to run, so Gson's usual
     * fallback skips this initializer and the list stays null if meta_data is absent.
     */
    @SerializedName("meta_data")
    @Expose
    private List<Object> metaData = new ArrayList<>();

    @SerializedName("billing")
    @Expose
    private BillingAddress billing;

    @SerializedName("shipping")
    @Expose
    private ShippingAddress shipping;

    @SerializedName("is_paying_customer")
    @Expose(serialize = false)
    private Boolean isPayingCustomer;

    @SerializedName("orders_count")
    @Expose(serialize = false)
    private Integer ordersCount;

    @SerializedName("total_spent")
    @Expose(serialize = false)
    private String totalSpent;

    @SerializedName("avatar_url")
    @Expose(serialize = false)
    private String avatarUrl;

    @SerializedName("role")
    @Expose(serialize = false)
    private String role;

    /**
     * email is set only here and is marked serialize=false. With expose-only Gson it stays on this
     * object and is read back by getEmail rather than being written into outgoing JSON.
     */
    public Customer(String email){
        this.email = email;
    }

    public Integer getId() {
        return id;
    }



    public void setBilling(BillingAddress billingAdd) {
        this.billing = billingAdd;
    }
    public void setShipping(ShippingAddress shippingAdd) {
        this.shipping = shippingAdd;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getEmail() {
        return email;
    }

    public void setLastName(String lastname) {
        this.lastName = lastname;

    }

    public String getFirstName() {
        return firstName;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLastName() {
        return lastName;
    }

    public String getUsername() {
        return username;
    }

    public BillingAddress getBilling() {
        return billing;
    }



    public ShippingAddress getShipping() {
        return shipping;
    }
}
