/*
 * Request body carrying only an access request id and a login state, serialised by Gson under the
 * AccessReqID and IsLogIn keys.
 */
package com.dorranix.customerportal.model.requestmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveUserLoginInfoReq {


    @Expose
    @SerializedName("AccessReqID")
    private int accessReqID;
    /**
     * Text, not a boolean, matching the IsLogIn field of SaveUserDeviceLoginInfo.
     */
    @Expose
    @SerializedName("IsLogIn")
    private String isLogIn;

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
}
