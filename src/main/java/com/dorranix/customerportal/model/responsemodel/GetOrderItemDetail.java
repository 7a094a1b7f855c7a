/*
 * Holds an order's line items, the Orderlines array, each read into an Orderline with its
 * description and quantity.
 */
package com.dorranix.customerportal.model.responsemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetOrderItemDetail {

    @Expose
    @SerializedName("Orderlines")
    private List<Orderline> orderlines;

    public List<Orderline> getOrderlines() {
        return orderlines;
    }

    @Override
    public String toString() {
        return "GetOrderItemDetail{" +
                "orderlines=" + orderlines +
                '}';
    }
}
