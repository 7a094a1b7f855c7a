/*
 * Holds one element of the AllCustomer array, just a CustomerName string; unlike the other fields
 * it can also be set by the app through its setter.
 */
package com.dorranix.customerportal.model.responsemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllCustomer_ {

    @Expose
    @SerializedName("CustomerName")
    private String customerName;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    @Override
    public String toString() {
        return "AllCustomer_{" +
                "customerName='" + customerName + '\'' +
                '}';
    }
}
