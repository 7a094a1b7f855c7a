package com.dorranix.customerportal;

import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.raizlabs.android.dbflow.config.FlowManager;

public class DQTApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Reads the google-services values from the resources, as Firebase's init provider does.
        FirebaseApp.initializeApp(this);
        FlowManager.init(this);
    }

    public static Context getContext() {
        return context;
    }
}
