/*
 * Holds one signature of an order: the Signature value, who signed and when, all kept as the
 * strings sent and read only through getters.
 */
package com.dorranix.customerportal.model.responsemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Signature {

    @Expose
    @SerializedName("Signature")
    private String signature;
    @Expose
    @SerializedName("SignedBy")
    private String signedBy;
    @Expose
    @SerializedName("SignedTime")
    private String signedTime;

    public String getSignature() {
        return signature;
    }

    public String getSignedBy() {
        return signedBy;
    }

    public String getSignedTime() {
        return signedTime;
    }
}
