/*
 * Holds one row of a location's order list as Gson fills it: each field takes the JSON value whose
 * key is named in its @SerializedName. Fields are read back only through getters, and
 * VehicleOrderRes inherits this same shape for a truck's orders.
 */
package com.dorranix.customerportal.employee_model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetOrdersByLocationRes {

    /**
     * A missing OrderId key leaves 0, the int default; a missing string key leaves null.
     */
    @Expose
    @SerializedName("OrderId")
    private int orderId;
    @Expose
    @SerializedName("OrderNumber")
    private String orderNumber;
    @Expose
    @SerializedName("PONumber")
    private String poNumber;
    @Expose
    @SerializedName("CustomerName")
    private String customerName;
    @Expose
    @SerializedName("JobName")
    private String jobName;
    @Expose
    @SerializedName("Status")
    private String status;

    public int getOrderId() {
        return orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getPONumber() {
        return poNumber;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getJobName() {
        return jobName;
    }

    public String getStatus() {
        return status;
    }

    /**
     * String fields are wrapped in single quotes, so a null one prints as 'null'.
     */
    @Override
    public String toString() {
        return "GetOrdersByLocationRes{" +
                "orderId=" + orderId +
                ", orderNumber='" + orderNumber + '\'' +
                ", poNumber='" + poNumber + '\'' +
                ", customerName='" + customerName + '\'' +
                ", jobName='" + jobName + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
