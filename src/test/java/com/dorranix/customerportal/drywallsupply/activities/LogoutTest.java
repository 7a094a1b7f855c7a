/*
 * Logs out from the options menu of the customer and employee main screens and expects the same
 * outcome for both. The server receives a user login with IsLogIn "false" and the expected
 * AccessReqID. The stored TOKEN and ACCESS_REQ_ID preferences are emptied, and the login screen is
 * started.
 */
package com.dorranix.customerportal.drywallsupply.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorranix.customerportal.AppTest;
import com.dorranix.customerportal.drywallsupply.R;
import com.dorranix.customerportal.drywallsupply.employee_login.EmployeeMainActivity;
import com.dorranix.customerportal.utils.Constant;

import org.junit.Test;

public class LogoutTest extends AppTest {

    private static void logOutFromTheMenu(Activity screen, String accessReqId) {
        shadowOf(screen).clickMenuItem(R.id.action_logout);
        // Waiting until the login screen has been started gives the logout request time to reach
        // the server before its record is read below.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        assertEquals(accessReqId, server.lastUserLogin().get("AccessReqID").getAsString());
        assertEquals("false", server.lastUserLogin().get("IsLogIn").getAsString());
        assertEquals("", Constant.getStringPreferences(screen, "TOKEN"));
        assertEquals("", Constant.getStringPreferences(screen, "ACCESS_REQ_ID"));
        started(screen, LoginActivity.class);
    }

    @Test
    public void customerLogsOut() {
        LoginActivity login = signIn(CUSTOMER, CUSTOMER_PASSWORD);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        logOutFromTheMenu(started(login, MainActivity.class), "3501");
    }

    @Test
    public void employeeLogsOut() {
        LoginActivity login = signIn(EMPLOYEE, EMPLOYEE_PASSWORD);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        logOutFromTheMenu(started(login, EmployeeMainActivity.class), "3502");
    }
}
