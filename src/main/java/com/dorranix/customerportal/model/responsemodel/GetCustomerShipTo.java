/*
 * Holds one ship-to entry of a customer: customer and job identifiers, the job name and a street
 * address split into two lines, city, state and zip. Gson fills every field from the JSON key in
 * its @SerializedName, and each field also has a setter, so the app can build or edit an entry
 * itself. toString prints every field, with the strings quoted.
 */
package com.dorranix.customerportal.model.responsemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCustomerShipTo {

    /**
     * Numeric in JSON; a missing key leaves 0, and a quoted number such as "12" is still read by
     * Gson into an int.
     */
    @Expose
    @SerializedName("CustomerId")
    private int customerId;
    @Expose
    @SerializedName("CustomerCode")
    private String customerCode;
    @Expose
    @SerializedName("CustomerName")
    private String customerName;
    /**
     * Kept apart from JobNumber: JobId is the int, JobNumber the text shown.
     */
    @Expose
    @SerializedName("JobId")
    private int jobId;
    @Expose
    @SerializedName("JobNumber")
    private String jobNumber;
    @Expose
    @SerializedName("JobName")
    private String jobName;
    @Expose
    @SerializedName("Address")
    private String address;
    /**
     * The second address line; null when the key is absent.
     */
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

    public int getCustomerId() {
        return customerId;
    }

    /**
     * Gson writes fields directly and does not call these setters.
     */
    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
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

    /**
     * The ints print bare and the strings in single quotes, so a null string shows as 'null'.
     */
    @Override
    public String toString() {
        return "GetCustomerShipTo{" +
                "customerId=" + customerId +
                ", customerCode='" + customerCode + '\'' +
                ", customerName='" + customerName + '\'' +
                ", jobId=" + jobId +
                ", jobNumber='" + jobNumber + '\'' +
                ", jobName='" + jobName + '\'' +
                ", address='" + address + '\'' +
                ", address2='" + address2 + '\'' +
                ", city='" + city + '\'' +
                ", state='" + state + '\'' +
                ", zip='" + zip + '\'' +
                '}';
    }
}
