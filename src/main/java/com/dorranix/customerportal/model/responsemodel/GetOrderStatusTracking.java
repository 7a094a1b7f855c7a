/*
 * Holds the tracking details of one order: numbers, job and address, the order and requested
 * dates, trip, ETA, arrival and departure times, and counts of pictures and signatures. Gson fills
 * each field from its @SerializedName key; the job name and address parts can also be overwritten
 * through setters.
 */
package com.dorranix.customerportal.model.responsemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetOrderStatusTracking {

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
    @SerializedName("Address")
    private String address;
    @Expose
    @SerializedName("City")
    private String city;
    @Expose
    @SerializedName("State")
    private String state;
    @Expose
    @SerializedName("OrderDate")
    private String orderDate;
    @Expose
    @SerializedName("ReqDate")
    private String reqDate;
    /**
     * Kept as the raw string the server sent, like the other times here.
     */
    @Expose
    @SerializedName("TripTimeOut")
    private String tripTimeOut;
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
     * Both counts default to 0 when their keys are absent.
     */
    @Expose
    @SerializedName("PictureCount")
    private int pictureCount;
    @Expose
    @SerializedName("SignatureCount")
    private int signatureCount;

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
     * Gson writes fields directly and does not call these setters.
     */
    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getOrderDate() {
        return orderDate;
    }

    public String getReqDate() {
        return reqDate;
    }

    public String getTripTimeOut() {
        return tripTimeOut;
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

    public int getPictureCount() {
        return pictureCount;
    }

    public int getSignatureCount() {
        return signatureCount;
    }

    /**
     * Numbers print bare and strings quoted, in field order.
     */
    @Override
    public String toString() {
        return "GetOrderStatusTracking{" +
                "orderNumber='" + orderNumber + '\'' +
                ", poNumber='" + poNumber + '\'' +
                ", jobName='" + jobName + '\'' +
                ", address='" + address + '\'' +
                ", city='" + city + '\'' +
                ", state='" + state + '\'' +
                ", orderDate='" + orderDate + '\'' +
                ", reqDate='" + reqDate + '\'' +
                ", tripTimeOut='" + tripTimeOut + '\'' +
                ", eta='" + eta + '\'' +
                ", arrivalTime='" + arrivalTime + '\'' +
                ", departureTime='" + departureTime + '\'' +
                ", pictureCount=" + pictureCount +
                ", signatureCount=" + signatureCount +
                '}';
    }
}
