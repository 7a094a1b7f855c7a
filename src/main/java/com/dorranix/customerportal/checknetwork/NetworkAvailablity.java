/*
 * Reports whether the device has a connected Wi-Fi or mobile data network by scanning every
 * network entry that ConnectivityManager returns. The check is a static method that needs only a
 * Context, so the shared instance from getInstance holds no state it uses.
 */
package com.dorranix.customerportal.checknetwork;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorranix.customerportal.utils.Constant;

public class NetworkAvailablity {
    public static NetworkAvailablity refrence;
    public static NetworkAvailablity getInstance() {
        if (refrence == null)
            refrence = new NetworkAvailablity();
        return refrence;
    }

    /**
     * Returns true when at least one entry with type name WIFI or MOBILE (case-insensitive) is
     * connected. Other network types are ignored, and an empty list gives false.
     */
    public static boolean checkNetworkStatus(Context context) {
        boolean wifiAvailable = false;
        boolean mobileAvailable = false;
        try {
            ConnectivityManager ConnectionManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] networkInfo = ConnectionManager.getAllNetworkInfo();
            for (NetworkInfo netInfo : networkInfo) {
                if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                    if (netInfo.isConnected())
                        wifiAvailable = true;
                if (netInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
                    if (netInfo.isConnected())
                        mobileAvailable = true;
                }
            }
        } catch (Exception e) {
            // A null context fails inside the try and ends up here, so the caller gets false
            // instead of an exception.
            Constant.showExceptionLog(e);
            // Report whatever connections were found before the failure
            return wifiAvailable || mobileAvailable;
        }
        return wifiAvailable || mobileAvailable;
    }
}
