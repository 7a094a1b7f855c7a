/*
 * Holds a customer-list answer: Status, Message and the AllCustomer array, each element read into
 * AllCustomer_. toString prints the list through each element's own toString.
 */
package com.dorranix.customerportal.model.responsemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllCustomerSpin {

    @Expose
    @SerializedName("Status")
    private String status;
    @Expose
    @SerializedName("Message")
    private String message;
    /**
     * Null when the AllCustomer key is missing, and empty when the array is empty.
     */
    @Expose
    @SerializedName("AllCustomer")
    private List<AllCustomer_> allCustomer;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<AllCustomer_> getAllCustomer() {
        return allCustomer;
    }

    @Override
    public String toString() {
        return "AllCustomerSpin{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", allCustomer=" + allCustomer +
                '}';
    }
}
