package com.dorranix.customerportal.model.responsemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAllOrderImages {

    @Expose
    @SerializedName("Status")
    private String status;
    @Expose
    @SerializedName("Message")
    private String message;
    @Expose
    @SerializedName("OrderImageList")
    private List<OrderImageList> orderImageList;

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

    public List<OrderImageList> getOrderImageList() {
        return orderImageList;
    }

    public void setOrderImageList(List<OrderImageList> orderImageList) {
        this.orderImageList = orderImageList;
    }

    @Override
    public String toString() {
        return "GetAllOrderImages{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", orderImageList=" + orderImageList +
                '}';
    }
}
