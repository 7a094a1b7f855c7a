/*
 * Request body that sets three notification flags (new order, en route and delivered) for one
 * access request. Its JSON keys are the same as those of NotificationInfo, so both classes carry
 * the same settings.
 */
package com.dorranix.customerportal.model.requestmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateNotificationInfo {

    @Expose
    @SerializedName("AccessReqID")
    private int accessReqID;
    /**
     * Primitive booleans default to false and Gson always writes them, so a flag the caller never
     * sets is sent as false rather than left out.
     */
    @Expose
    @SerializedName("NewOrder_Notification")
    private boolean newOrderNotification;
    @Expose
    @SerializedName("Enroute_Notification")
    private boolean enrouteNotification;
    @Expose
    @SerializedName("Delivered_Notification")
    private boolean deliveredNotification;

    public int getAccessReqID() {
        return accessReqID;
    }

    public void setAccessReqID(int accessReqID) {
        this.accessReqID = accessReqID;
    }

    public boolean isNewOrderNotification() {
        return newOrderNotification;
    }

    public void setNewOrderNotification(boolean newOrderNotification) {
        this.newOrderNotification = newOrderNotification;
    }

    public boolean isEnrouteNotification() {
        return enrouteNotification;
    }

    public void setEnrouteNotification(boolean enrouteNotification) {
        this.enrouteNotification = enrouteNotification;
    }

    public boolean isDeliveredNotification() {
        return deliveredNotification;
    }

    public void setDeliveredNotification(boolean deliveredNotification) {
        this.deliveredNotification = deliveredNotification;
    }
}
