/*
 * Holds one order line, a description and a quantity, as read from the keys ItemDesc and Qty.
 */
package com.dorranix.customerportal.model.responsemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Orderline {

    @Expose
    @SerializedName("ItemDesc")
    private String itemDesc;
    /**
     * An int, so a missing Qty becomes 0 and a fractional value in the JSON makes Gson throw.
     */
    @Expose
    @SerializedName("Qty")
    private int qty;

    public String getItemDesc() {
        return itemDesc;
    }

    public int getQty() {
        return qty;
    }

    @Override
    public String toString() {
        return "Orderline{" +
                "itemDesc='" + itemDesc + '\'' +
                ", qty=" + qty +
                '}';
    }
}
