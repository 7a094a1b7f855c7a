/*
 * Signs in through the login screen against the stub server and checks where each kind of account
 * lands. A customer login records a device login on the server, stores ship-to rows in the local
 * database and opens the main screen on the order list. An employee login finishes the login
 * screen, opens the employee screen and records no device login. The remember-me switch decides
 * whether the next login screen refills the email and password.
 */
package com.dorranix.customerportal.drywallsupply.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.dorranix.customerportal.AppTest;
import com.dorranix.customerportal.dbflow.GetCustomerShipToDB;
import com.dorranix.customerportal.drywallsupply.R;
import com.dorranix.customerportal.drywallsupply.employee_login.EmployeeMainActivity;
import com.dorranix.customerportal.drywallsupply.fragment.OrderListFragment;
import com.dorranix.customerportal.utils.Constant;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class LoginTest extends AppTest {

    @Test
    public void customerSignsInToTheOrders() {
        LoginActivity login = signIn(CUSTOMER, CUSTOMER_PASSWORD);
        // Peeking leaves the start intent in place for started() to read later, and waiting until
        // one appears covers the whole login round trip.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals("3501", server.lastDeviceLogin().get("AccessReqID").getAsString());
        assertEquals("true", server.lastDeviceLogin().get("IsLogIn").getAsString());
        List<Integer> jobs = new ArrayList<>();
        // Reads the ship-to table in stored order, so the expected job ids 3101 then 3102 must
        // come back in that order.
        for (GetCustomerShipToDB row : new Select().from(GetCustomerShipToDB.class).queryList()) {
            jobs.add(row.getJobId());
        }
        assertEquals(List.of(3101, 3102), jobs);
        MainActivity main = started(login, MainActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof OrderListFragment);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = signIn(CUSTOMER, "Wrong@123");
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Invalid username or password.", ShadowToast.getTextOfLatestToast());
        // The failed login started no activity and left the login screen open.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyPasswordAlerts() {
        LoginActivity login = signIn(CUSTOMER, "");

        // An empty password is rejected before any request, so the alert can be checked without
        // waiting.
        assertEquals("Please enter password.", latestAlertMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rememberMeFillsTheNextLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etEmailId)).setText(CUSTOMER);
        ((EditText) login.findViewById(R.id.etPassword)).setText(CUSTOMER_PASSWORD);
        ((SwitchCompat) login.findViewById(R.id.switchButton)).setChecked(true);
        login.findViewById(R.id.tvLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        // A second login screen built after the successful login must refill all three fields from
        // what the first one saved.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(CUSTOMER, ((EditText) next.findViewById(R.id.etEmailId)).getText().toString());
        assertEquals(CUSTOMER_PASSWORD, ((EditText) next.findViewById(R.id.etPassword)).getText().toString());
        assertTrue(((SwitchCompat) next.findViewById(R.id.switchButton)).isChecked());
    }

    @Test
    public void withoutRememberMeThePasswordIsNotKept() {
        LoginActivity login = signIn(CUSTOMER, CUSTOMER_PASSWORD);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        // Without the switch, the saved password preference reads as empty and the next screen's
        // password field stays blank.
        assertEquals("", Constant.getRecieveDataPreferences(login, "REMEMBER_PASSWORD"));
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("", ((EditText) next.findViewById(R.id.etPassword)).getText().toString());
    }

    @Test
    public void employeeSignsInToTheEmployeeScreen() {
        LoginActivity login = signIn(EMPLOYEE, EMPLOYEE_PASSWORD);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(EmployeeMainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // An employee login sends no device login, so the stub server has none on record.
        assertNull(server.lastDeviceLogin());
    }
}
