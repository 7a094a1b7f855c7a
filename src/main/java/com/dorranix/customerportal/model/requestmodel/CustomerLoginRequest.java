/*
 * Builds the JSON body of a customer login from three strings set by the caller; Gson writes each
 * under the key named in its @SerializedName.
 */
package com.dorranix.customerportal.model.requestmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerLoginRequest {

    @Expose
    @SerializedName("Username")
    private String username;
    @Expose
    @SerializedName("Password")
    private String password;
    /**
     * Sent under the key DQCustID; a default Gson leaves the key out while it is unset.
     */
    @Expose
    @SerializedName("DQCustID")
    private String dQCustID;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDQCustID(String dQCustID) {
        this.dQCustID = dQCustID;
    }
}
