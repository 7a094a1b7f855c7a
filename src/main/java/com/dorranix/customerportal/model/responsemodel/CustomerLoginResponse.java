/*
 * Holds a customer login answer: Status and Message strings plus the UserDetail array, read into
 * UserDetail objects. Nothing is checked here; callers read Status and the list through the
 * getters.
 */
package com.dorranix.customerportal.model.responsemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerLoginResponse {

    @Expose
    @SerializedName("Status")
    private String status;
    @Expose
    @SerializedName("Message")
    private String message;
    /**
     * The key carries an array, so the details arrive as a list; it is null when the key is
     * absent.
     */
    @Expose
    @SerializedName("UserDetail")
    private List<UserDetail> userDetail;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<UserDetail> getUserDetail() {
        return userDetail;
    }

    @Override
    public String toString() {
        return "CustomerLoginResponse{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", userDetail=" + userDetail +
                '}';
    }
}
