/*
 * Carries the fields of a customer sign-up as a Gson request body: company, mobile number,
 * distributor, email, requester, access status, customer id and location. Every value here is a
 * String, both ids included, so each is written as quoted JSON text. A field left null is omitted
 * from the output unless the Gson instance enables serializeNulls.
 */
package com.dorranix.customerportal.model.requestmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerSignUpRequest {

    @Expose
    @SerializedName("CompanyName")
    private String companyName;
    @Expose
    @SerializedName("MobileNo")
    private String mobileNo;
    /**
     * Held as a String here, although UserDetail decodes DistributorId as an int, so a caller
     * converts the number to text before setting it.
     */
    @Expose
    @SerializedName("DistributorId")
    private String distributorId;
    @Expose
    @SerializedName("Email")
    private String email;
    @Expose
    @SerializedName("WhoIs")
    private String whoIs;
    @Expose
    @SerializedName("AccessStatus")
    private String accessStatus;
    @Expose
    @SerializedName("CustomersCustID")
    private String customersCustID;
    @Expose
    @SerializedName("LocationName")
    private String locationName;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(String distributorId) {
        this.distributorId = distributorId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The accessor names use Whois while the JSON key stays WhoIs, because Gson takes the key from
     * the annotation on the field.
     */
    public String getWhois() {
        return whoIs;
    }

    public void setWhois(String whoIs) {
        this.whoIs = whoIs;
    }

    public String getAccessStatus() {
        return accessStatus;
    }

    public void setAccessStatus(String accessStatus) {
        this.accessStatus = accessStatus;
    }

    public String getCustomersCustID() {
        return customersCustID;
    }

    public void setCustomersCustID(String customersCustID) {
        this.customersCustID = customersCustID;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
}
