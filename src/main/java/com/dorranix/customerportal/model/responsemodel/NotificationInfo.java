/*
 * Response model for the notification settings of one access request, using the same JSON keys as
 * UpdateNotificationInfo. When a decoded response lacks a key, the matching field keeps its
 * default, so the id reads 0 and the flag reads false.
 */
package com.dorranix.customerportal.model.responsemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationInfo {


    @Expose
    @SerializedName("AccessReqID")
    private int accessReqID;
    /**
     * The underscore JSON keys, such as NewOrder_Notification, reach the camelCase fields only
     * through these annotations, so renaming a field keeps the binding while changing an
     * annotation string breaks it.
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
