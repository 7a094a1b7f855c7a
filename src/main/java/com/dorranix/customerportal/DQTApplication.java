package com.dorranix.customerportal;

import android.app.Application;
import android.content.Context;

import com.dorranix.customerportal.retrofitapi.SSLRetrofitClient;
import com.dorranix.customerportal.utils.Constant;
import com.google.firebase.FirebaseApp;
import com.raizlabs.android.dbflow.config.FlowManager;

public class DQTApplication extends Application {

    /**
     * The application context, so holding it statically keeps no activity alive.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Reads the google-services values from the resources, as Firebase's init provider does.
        FirebaseApp.initializeApp(this);
        // Set up before any screen reads or writes the local tables.
        FlowManager.init(this);
        useCustomerApi(this);
    }

    /**
     * The customer data API's address and credentials from the login, for SSLRetrofitClient: set
     * when the app starts (a notification may open a screen first) and when a home screen opens.
     */
    public static void useCustomerApi(Context context) {
        Constant.domainStr = Constant.getStringPreferences(context, "DOMAIN");
        Constant.userName = Constant.getStringPreferences(context, "CUST_APP_URL_USER_NAME");
        Constant.password = Constant.getStringPreferences(context, "CUST_APP_URL_PASSWORD");
        // The address gets a trailing "/", the form Retrofit requires for a base URL.
        SSLRetrofitClient.ROOT_URL = Constant.domainStr + "/";
        SSLRetrofitClient.getClearAPIService();
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}
