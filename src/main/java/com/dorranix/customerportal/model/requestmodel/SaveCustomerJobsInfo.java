/*
 * Request body that links an access request and customer ids to a job id and the mobile device
 * sending it, serialised by Gson. The ids are primitives, so an unset id is still written as 0. An
 * unset string stays null and is left out unless serializeNulls is on.
 */
package com.dorranix.customerportal.model.requestmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveCustomerJobsInfo {


    @Expose
    @SerializedName("AccessReqID")
    private int accessReqID;
    @Expose
    @SerializedName("Email")
    private String email;
    /**
     * The field starts with a lowercase d, but the JSON key is DQTCustID from the annotation, and
     * the accessors are getDQTCustID and setDQTCustID.
     */
    @Expose
    @SerializedName("DQTCustID")
    private int dQTCustID;
    @Expose
    @SerializedName("CustomersCustID")
    private int customersCustID;
    /**
     * Unlike the numeric ids around it, the job id is a String and goes out as quoted text.
     */
    @Expose
    @SerializedName("JobID")
    private String jobID;
    @Expose
    @SerializedName("MobileDeviceID")
    private String mobileDeviceID;
    @Expose
    @SerializedName("MobileDeviceType")
    private String mobileDeviceType;

    public int getAccessReqID() {
        return accessReqID;
    }

    public void setAccessReqID(int accessReqID) {
        this.accessReqID = accessReqID;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getDQTCustID() {
        return dQTCustID;
    }

    public void setDQTCustID(int dQTCustID) {
        this.dQTCustID = dQTCustID;
    }

    public int getCustomersCustID() {
        return customersCustID;
    }

    public void setCustomersCustID(int customersCustID) {
        this.customersCustID = customersCustID;
    }

    public String getJobID() {
        return jobID;
    }

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }


    public String getMobileDeviceID() {
        return mobileDeviceID;
    }

    public void setMobileDeviceID(String mobileDeviceID) {
        this.mobileDeviceID = mobileDeviceID;
    }

    public String getMobileDeviceType() {
        return mobileDeviceType;
    }

    public void setMobileDeviceType(String mobileDeviceType) {
        this.mobileDeviceType = mobileDeviceType;
    }
}
