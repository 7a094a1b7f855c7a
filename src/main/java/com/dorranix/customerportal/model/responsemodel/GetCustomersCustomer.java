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
    @Expose
    @SerializedName("CustomersCustomer")
    private List<CustomersCustomer> customersCustomer;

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

    public List<CustomersCustomer> getCustomersCustomer() {
        return customersCustomer;
    }

    public void setCustomersCustomer(List<CustomersCustomer> customersCustomer) {
        this.customersCustomer = customersCustomer;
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
