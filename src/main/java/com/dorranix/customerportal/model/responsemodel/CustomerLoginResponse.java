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
    @Expose
    @SerializedName("UserDetail")
    private List<UserDetail> userDetail;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<UserDetail> getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(List<UserDetail> userDetail) {
        this.userDetail = userDetail;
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
