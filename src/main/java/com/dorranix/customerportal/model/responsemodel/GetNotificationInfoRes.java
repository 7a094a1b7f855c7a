/*
 * Holds a notification-info answer: Status and Message plus the NotificationInfo array, read into
 * NotificationInfo objects and exposed only through getters.
 */
package com.dorranix.customerportal.model.responsemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetNotificationInfoRes {

    @Expose
    @SerializedName("Status")
    private String status;
    @Expose
    @SerializedName("Message")
    private String message;
    @Expose
    @SerializedName("NotificationInfo")
    private List<NotificationInfo> notificationInfo;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<NotificationInfo> getNotificationInfo() {
        return notificationInfo;
    }
}
