package com.dorranix.customerportal.drywallsupply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.dorranix.customerportal.AppTest;
import com.dorranix.customerportal.DQTApplication;
import com.dorranix.customerportal.drywallsupply.activities.LoginActivity;
import com.dorranix.customerportal.drywallsupply.activities.MainActivity;
import com.dorranix.customerportal.utils.Constant;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppStartTest extends AppTest {

    @Test
    public void loginWithEmptyEmailAlertsAndSendsNothing() {
        // The activity is built with both fields left empty. The check on the application type
        // confirms the test runs inside the app's own DQTApplication.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(login.getApplication() instanceof DQTApplication);

        login.findViewById(R.id.tvLogin).performClick();
        // waitFor keeps idling the main looper until some alert dialog exists, whether the alert
        // is shown at once or posted.
        waitFor(() -> latestAlertMessage() != null);

        assertEquals("Please enter Emailid.", latestAlertMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(server.lastDeviceLogin());
    }

    @Test
    public void mainActivityShowsTheOrderTabs() {
        Context context = context();
        Constant.setStringPreferences(context, "DOMAIN", server.url() + "CustomerApi");
        Constant.setStringPreferences(context, "CUST_APP_URL_USER_NAME", "custapi");
        Constant.setStringPreferences(context, "CUST_APP_URL_PASSWORD", "custapi-2045");
        Constant.setStringPreferences(context, "CUSTOMER_CUSID", "2045");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("Today", tabs.getTabAt(0).getText().toString());
    }
}
