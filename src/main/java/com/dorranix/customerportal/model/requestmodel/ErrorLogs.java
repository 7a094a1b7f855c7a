/*
 * Request body that reports an error text together with a user email and an access request id,
 * serialised by Gson under the keys in each @SerializedName.
 */
package com.dorranix.customerportal.model.requestmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ErrorLogs {

    @Expose
    @SerializedName("UserEmail")
    private String userEmail;
    /**
     * A String here, unlike the int AccessReqID in the other request bodies, so it is sent as
     * quoted text.
     */
    @Expose
    @SerializedName("AccessReqID")
    private String accessReqID;
    @Expose
    @SerializedName("ErrorStr")
    private String errorStr;

    public String getAccessReqID() {
        return accessReqID;
    }

    public void setAccessReqID(String accessReqID) {
        this.accessReqID = accessReqID;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getErrorStr() {
        return errorStr;
    }

    public void setErrorStr(String errorStr) {
        this.errorStr = errorStr;
    }

}
