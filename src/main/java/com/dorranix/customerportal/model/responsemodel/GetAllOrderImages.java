/*
 * Holds an order-images answer: Status, Message and the OrderImageList array, each element read
 * into an OrderImageList with its order id and picture path.
 */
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
    /**
     * Type and key share the name OrderImageList, but each element here is one image, not a list.
     */
    @Expose
    @SerializedName("OrderImageList")
    private List<OrderImageList> orderImageList;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<OrderImageList> getOrderImageList() {
        return orderImageList;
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
