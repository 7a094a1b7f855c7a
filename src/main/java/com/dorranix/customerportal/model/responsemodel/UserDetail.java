/*
 * Holds the user record that Gson decodes from a response. It covers identity and user type,
 * company and contact data, distributor and customer ids, a token, and a customer app address with
 * its credentials. It also holds two job id lists. Values come in through the @SerializedName keys
 * and go out through plain accessors, with no checks or derived values. toString renders every
 * field for logging.
 */
package com.dorranix.customerportal.model.responsemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDetail {

    @Expose
    @SerializedName("UserID")
    private String userID;
    @Expose
    @SerializedName("UserType")
    private String userType;
    @Expose
    @SerializedName("AccessReqID")
    private int accessReqID;
    @Expose
    @SerializedName("CompanyName")
    private String companyName;
    @Expose
    @SerializedName("MobileNo")
    private String mobileNo;
    /**
     * Decoded as an int, while CustomerSignUpRequest sends DistributorId as a String. Gson accepts
     * a quoted number such as "12" for this field, but non-numeric text makes it throw
     * JsonSyntaxException.
     */
    @Expose
    @SerializedName("DistributorId")
    private int distributorId;
    /**
     * Typed Object, so Gson picks the Java type from the JSON value. A string becomes a String, a
     * number a Double, an object a Map and an array a List, while null stays null. Callers check
     * the type before casting.
     */
    @Expose
    @SerializedName("DomainName")
    private Object domainName;
    @Expose
    @SerializedName("Token")
    private String token;
    /**
     * Also typed Object and decoded by the same rules as DomainName, so a numeric value arrives as
     * a Double such as 5.0 rather than 5.
     */
    @Expose
    @SerializedName("PasswordDB")
    private Object passwordDB;
    /**
     * An int here and in SaveCustomerJobsInfo, but a String in CustomerSignUpRequest.
     */
    @Expose
    @SerializedName("CustomersCustID")
    private int customersCustID;
    @Expose
    @SerializedName("CustomerAppURL")
    private String customerAppURL;
    /**
     * Both job id fields are single Strings; this class does not split them into separate ids.
     */
    @Expose
    @SerializedName("JobIDs")
    private String jobIDs;
    @Expose
    @SerializedName("CustAppUrl_UserName")
    private String custAppUrlUserName;
    @Expose
    @SerializedName("CustAppUrl_Password")
    private String custAppUrlPassword;
    @Expose
    @SerializedName("DefaultJobIds")
    private String defaultJobIds;

    public int getAccessReqID() {
        return accessReqID;
    }

    public void setAccessReqID(int accessReqID) {
        this.accessReqID = accessReqID;
    }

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

    public int getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(int distributorId) {
        this.distributorId = distributorId;
    }

    public Object getDomainName() {
        return domainName;
    }

    public void setDomainName(Object domainName) {
        this.domainName = domainName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Object getPasswordDB() {
        return passwordDB;
    }

    public void setPasswordDB(Object passwordDB) {
        this.passwordDB = passwordDB;
    }

    public int getCustomersCustID() {
        return customersCustID;
    }

    public void setCustomersCustID(int customersCustID) {
        this.customersCustID = customersCustID;
    }

    public String getCustomerAppURL() {
        return customerAppURL;
    }

    public void setCustomerAppURL(String customerAppURL) {
        this.customerAppURL = customerAppURL;
    }

    public String getJobIDs() {
        return jobIDs;
    }

    public void setJobIDs(String jobIDs) {
        this.jobIDs = jobIDs;
    }

    public String getCustAppUrlUserName() {
        return custAppUrlUserName;
    }

    public void setCustAppUrlUserName(String custAppUrlUserName) {
        this.custAppUrlUserName = custAppUrlUserName;
    }

    public String getCustAppUrlPassword() {
        return custAppUrlPassword;
    }

    public void setCustAppUrlPassword(String custAppUrlPassword) {
        this.custAppUrlPassword = custAppUrlPassword;
    }

    public String getDefaultJobIds() {
        return defaultJobIds;
    }

    public void setDefaultJobIds(String defaultJobIds) {
        this.defaultJobIds = defaultJobIds;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Fields print in a different order from their declarations, starting with accessReqID and
     * ending with userID and userType. Object fields print through their own toString, and every
     * value appears in full, the token and both password fields included.
     */
    @Override
    public String toString() {
        return "UserDetail{" +
                "accessReqID=" + accessReqID +
                ", companyName='" + companyName + '\'' +
                ", mobileNo='" + mobileNo + '\'' +
                ", distributorId=" + distributorId +
                ", domainName=" + domainName +
                ", token='" + token + '\'' +
                ", passwordDB=" + passwordDB +
                ", customersCustID=" + customersCustID +
                ", customerAppURL='" + customerAppURL + '\'' +
                ", jobIDs='" + jobIDs + '\'' +
                ", custAppUrlUserName='" + custAppUrlUserName + '\'' +
                ", custAppUrlPassword='" + custAppUrlPassword + '\'' +
                ", defaultJobIds='" + defaultJobIds + '\'' +
                ", userID='" + userID + '\'' +
                ", userType='" + userType + '\'' +
                '}';
    }
}
