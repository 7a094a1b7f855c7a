/*
 * Holds one image of an order: the order id and the picture path string, as Gson reads them from
 * the keys OrderID and PicturePath.
 */
package com.dorranix.customerportal.model.responsemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderImageList {

    @Expose
    @SerializedName("OrderID")
    private int orderID;
    /**
     * Kept exactly as sent; nothing here checks or joins it to a base URL.
     */
    @Expose
    @SerializedName("PicturePath")
    private String picturePath;

    public int getOrderID() {
        return orderID;
    }

    public String getPicturePath() {
        return picturePath;
    }

    @Override
    public String toString() {
        return "OrderImageList{" +
                "orderID=" + orderID +
                ", picturePath='" + picturePath + '\'' +
                '}';
    }
}
