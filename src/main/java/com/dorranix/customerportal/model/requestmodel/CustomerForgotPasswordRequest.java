/*
 * Carries the single Email value of a forgot-password call, written by Gson under the key Email.
 */
package com.dorranix.customerportal.model.requestmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerForgotPasswordRequest {

    @Expose
    @SerializedName("Email")
    private String email;

    public void setEmail(String email) {
        this.email = email;
    }
}
