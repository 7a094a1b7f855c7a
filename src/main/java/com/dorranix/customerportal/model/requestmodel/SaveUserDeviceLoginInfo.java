/*
 * Request body recording a login state for an access request on a given mobile device, serialised
 * by Gson. It has the same two fields as SaveUserLoginInfoReq plus a device id and a device type.
 */
package com.dorranix.customerportal.model.requestmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveUserDeviceLoginInfo {


    @Expose
    @SerializedName("AccessReqID")
    private int accessReqID;
    /**
     * The login state is a String rather than a boolean, so it is sent as quoted text in whatever
     * form the caller sets.
     */
    @Expose
    @SerializedName("IsLogIn")
    private String isLogIn;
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

    public String getIsLogIn() {
        return isLogIn;
    }

    public void setIsLogIn(String isLogIn) {
        this.isLogIn = isLogIn;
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

    /**
     * Prints all four fields for logging; a null string shows as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "SaveUserDeviceLoginInfo{" +
                "accessReqID=" + accessReqID +
                ", isLogIn='" + isLogIn + '\'' +
                ", mobileDeviceID='" + mobileDeviceID + '\'' +
                ", mobileDeviceType='" + mobileDeviceType + '\'' +
                '}';
    }
}
