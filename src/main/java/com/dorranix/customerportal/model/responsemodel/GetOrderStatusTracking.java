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
    @Expose
    @SerializedName("PictureCount")
    private int pictureCount;
    @Expose
    @SerializedName("SignatureCount")
    private int signatureCount;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getPONumber() {
        return poNumber;
    }

    public void setPONumber(String poNumber) {
        this.poNumber = poNumber;
    }

    public String getJobName() {
        return jobName;
    }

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

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getReqDate() {
        return reqDate;
    }

    public void setReqDate(String reqDate) {
        this.reqDate = reqDate;
    }

    public String getTripTimeOut() {
        return tripTimeOut;
    }

    public void setTripTimeOut(String tripTimeOut) {
        this.tripTimeOut = tripTimeOut;
    }

    public String getETA() {
        return eta;
    }

    public void setETA(String eta) {
        this.eta = eta;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public int getPictureCount() {
        return pictureCount;
    }

    public void setPictureCount(int pictureCount) {
        this.pictureCount = pictureCount;
    }

    public int getSignatureCount() {
        return signatureCount;
    }

    public void setSignatureCount(int signatureCount) {
        this.signatureCount = signatureCount;
    }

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
