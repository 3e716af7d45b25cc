/*
 * Holds a shipping address as a mutable bean that Gson maps to JSON using the same snake_case keys
 * as BillingAddress, minus email and phone. All nine fields are Exposed both ways, so expose-only
 * Gson reads and writes all of them; Customer holds one under its shipping key.
 */
package ir.vellador.customer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Order uses its own OrderShippingAddress with the same keys, so the two types share a JSON shape
 * but are not interchangeable as Java types.
 */
public class ShippingAddress implements Serializable {
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("company")
    @Expose
    private String company;
    @SerializedName("address_1")
    @Expose
    private String address1;
    @SerializedName("address_2")
    @Expose
    private String address2;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("postcode")
    @Expose
    private String postcode;
    @SerializedName("country")
    @Expose
    private String country;

    /**
     * Getters cover company, the street lines, city, state, postcode and country. First and last
     * name are only set from Java and otherwise appear only in the JSON that Gson produces.
     */
    public String getCompany() {
        return company;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getAddress1() {
        return address1;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAddress2() {
        return address2;
    }

    public void setCompany(String company) {
        this.company = company;
    }


    public String getCity() {
        return city;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getState() {
        return state;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setState(String state) {
        this.state = state;
    }


    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

}
