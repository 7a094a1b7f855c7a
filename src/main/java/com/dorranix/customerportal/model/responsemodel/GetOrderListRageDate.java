/*
 * Holds one order of a date-range list: ids and numbers, job and address, status, counts of line
 * items and signatures, the date and time values, and the device's last known position. Gson fills
 * every field from its @SerializedName key; only the job name and the address parts have setters,
 * so the app can overwrite those after parsing. Dates and times stay as the raw strings the server
 * sent.
 */
package com.dorranix.customerportal.model.responsemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetOrderListRageDate {

    /**
     * A missing OrderId key leaves 0.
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
    @SerializedName("JobName")
    private String jobName;
    @Expose
    @SerializedName("Status")
    private String status;
    /**
     * Both counts default to 0 when their keys are missing, so 0 can also mean absent.
     */
    @Expose
    @SerializedName("LineItemCount")
    private int lineItemCount;
    @Expose
    @SerializedName("SignatureCount")
    private int signatureCount;
    @Expose
    @SerializedName("Address")
    private String address;
    @Expose
    @SerializedName("Address2")
    private String address2;
    @Expose
    @SerializedName("City")
    private String city;
    @Expose
    @SerializedName("State")
    private String state;
    @Expose
    @SerializedName("Zip")
    private String zip;
    /**
     * Raw server text; Constant.showDateAccordingStatus turns a value shaped like /Date(0+0000)/
     * into 01/01/1970 12:00:00 AM and returns any other text unchanged.
     */
    @Expose
    @SerializedName("OrderDate")
    private String orderDate;
    @Expose
    @SerializedName("ReqDate")
    private String reqDate;
    @Expose
    @SerializedName("ETA")
    private String eta;
    @Expose
    @SerializedName("ArrivalTime")
    private String arrivalTime;
    @Expose
    @SerializedName("DepartureTime")
    private String departureTime;
    /**
     * Latitude and longitude default to 0.0 when missing, so 0,0 also stands for no position.
     */
    @Expose
    @SerializedName("DeviceLastLatitude")
    private double deviceLastLatitude;
    @Expose
    @SerializedName("DeviceLastLongitude")
    private double deviceLastLongitude;

    public int getOrderId() {
        return orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getPONumber() {
        return poNumber;
    }

    public String getJobName() {
        return jobName;
    }

    /**
     * Among these fields, only JobName and the address parts have setters.
     */
    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getStatus() {
        return status;
    }

    public int getLineItemCount() {
        return lineItemCount;
    }

    public int getSignatureCount() {
        return signatureCount;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getReqDate() {
        return reqDate;
    }

    public String getETA() {
        return eta;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public double getDeviceLastLatitude() {
        return deviceLastLatitude;
    }

    public double getDeviceLastLongitude() {
        return deviceLastLongitude;
    }

    /**
     * Numbers print bare and strings quoted; a null string shows as 'null'.
     */
    @Override
    public String toString() {
        return "GetOrderListRageDate{" +
                "orderId=" + orderId +
                ", orderNumber='" + orderNumber + '\'' +
                ", poNumber='" + poNumber + '\'' +
                ", jobName='" + jobName + '\'' +
                ", status='" + status + '\'' +
                ", lineItemCount=" + lineItemCount +
                ", signatureCount=" + signatureCount +
                ", address='" + address + '\'' +
                ", address2='" + address2 + '\'' +
                ", city='" + city + '\'' +
                ", state='" + state + '\'' +
                ", zip='" + zip + '\'' +
                ", orderDate='" + orderDate + '\'' +
                ", reqDate='" + reqDate + '\'' +
                ", eta='" + eta + '\'' +
                ", arrivalTime='" + arrivalTime + '\'' +
                ", departureTime='" + departureTime + '\'' +
                ", deviceLastLatitude=" + deviceLastLatitude +
                ", deviceLastLongitude=" + deviceLastLongitude +
                '}';
    }
}
