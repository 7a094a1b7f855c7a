/*
 * Holds a customer's own customers: Status, Message and the CustomersCustomer array, each element
 * read into CustomersCustomer.
 */
package com.dorranix.customerportal.model.responsemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCustomersCustomer {

    @Expose
    @SerializedName("Status")
    private String status;
    @Expose
    @SerializedName("Message")
    private String message;
    /**
     * Null when the key is absent; toString prints it through each element's toString.
     */
    @Expose
    @SerializedName("CustomersCustomer")
    private List<CustomersCustomer> customersCustomer;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<CustomersCustomer> getCustomersCustomer() {
        return customersCustomer;
    }

    @Override
    public String toString() {
        return "GetCustomersCustomer{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", customersCustomer=" + customersCustomer +
                '}';
    }
}
