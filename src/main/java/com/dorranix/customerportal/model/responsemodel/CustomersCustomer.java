/*
 * One customer entry decoded by Gson from a response, with its numeric id, name and customer
 * number.
 */
package com.dorranix.customerportal.model.responsemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomersCustomer {

    @Expose
    @SerializedName("CustomersCustId")
    private int customersCustId;
    @Expose
    @SerializedName("CustomersCustName")
    private String customersCustName;
    /**
     * The customer number is kept as a String, apart from the int id, so any leading zeros or
     * letters in it survive decoding.
     */
    @Expose
    @SerializedName("CustomersCustNumber")
    private String customersCustNumber;

    public int getCustomersCustId() {
        return customersCustId;
    }

    public void setCustomersCustId(int customersCustId) {
        this.customersCustId = customersCustId;
    }

    public String getCustomersCustName() {
        return customersCustName;
    }

    public void setCustomersCustName(String customersCustName) {
        this.customersCustName = customersCustName;
    }

    public String getCustomersCustNumber() {
        return customersCustNumber;
    }

    public void setCustomersCustNumber(String customersCustNumber) {
        this.customersCustNumber = customersCustNumber;
    }

}
