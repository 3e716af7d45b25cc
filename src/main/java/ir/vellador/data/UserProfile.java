/*
 * Profile fields sent to the server under keys prefixed with "user_". Every field has deserialize
 * = false, so with a Gson that honors @Expose these values are written out but never filled from a
 * response. The setters are the only way to populate them.
 */
package ir.vellador.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfile {

    @Expose(deserialize = false)
    @SerializedName("user_first_name")
    private String firstName;
    @Expose(deserialize = false)
    @SerializedName("user_last_name")
    private String lastName;
    @Expose(deserialize = false)
    @SerializedName("user_email")
    private String email;
    @Expose(deserialize = false)
    @SerializedName("user_phone")
    private String phone;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
