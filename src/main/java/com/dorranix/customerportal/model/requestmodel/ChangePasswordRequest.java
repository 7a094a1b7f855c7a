/*
 * Builds the JSON body of a change-password call: the caller fills the fields through setters and
 * Gson writes each under its @SerializedName key. A default Gson leaves any field still null out
 * of the body.
 */
package com.dorranix.customerportal.model.requestmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequest {

    @Expose
    @SerializedName("Email")
    private String email;
    @Expose
    @SerializedName("OldPassword")
    private String oldPassword;
    @Expose
    @SerializedName("NewPassword")
    private String newPassword;
    /**
     * Kept as a string, so the JSON value is quoted even when it holds digits.
     */
    @Expose
    @SerializedName("CustomerId")
    private String customerId;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
