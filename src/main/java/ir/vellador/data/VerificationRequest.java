/*
 * Outgoing body that pairs a phone number with the code entered for it. Both fields are written to
 * JSON but not read from it, and they can be set only through the two setters, because the class
 * has no getters.
 */
package ir.vellador.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VerificationRequest implements Serializable {
    @Expose(deserialize = false)
    @SerializedName("user_phone")
    private String userPhone;
    @Expose(deserialize = false)
    @SerializedName("verification_code")
    private String verificationCode;

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
