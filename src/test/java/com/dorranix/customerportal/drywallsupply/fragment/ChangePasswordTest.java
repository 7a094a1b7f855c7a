/*
 * Tests for the User Settings password form. Each signs in as the customer, opens the screen from
 * the drawer, fills the old, new and confirm fields, then clicks reset. The checks cover the
 * password the server holds, the toast or alert shown, and, with a rejected token, the move back
 * to the login screen.
 */
package com.dorranix.customerportal.drywallsupply.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dorranix.customerportal.AppTest;
import com.dorranix.customerportal.drywallsupply.R;
import com.dorranix.customerportal.drywallsupply.activities.LoginActivity;
import com.dorranix.customerportal.drywallsupply.activities.MainActivity;
import com.dorranix.customerportal.utils.Constant;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordTest extends AppTest {

    private MainActivity main;
    private View screen;

    @Test
    public void aRightOldPasswordChangesItOnTheServer() {
        open();
        submit(CUSTOMER_PASSWORD, "Drywall@456", "Drywall@456");
        // Success pops the screen, so an empty back stack marks that the answer was handled.
        waitFor(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 0);
        assertEquals("Drywall@456", server.password(CUSTOMER));
        assertEquals("Password changed successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrDifferingFieldsAlertAndTheServersRefusalsShow() {
        open();
        submit("", "", "");
        assertEquals("Please enter password.", latestAlertMessage());
        // Differing new and confirm values raise an alert before anything is sent.
        submit(CUSTOMER_PASSWORD, "Drywall@456", "Drywall@457");
        assertEquals("Password is not match.", latestAlertMessage());

        // A wrong old password brings the server's refusal as a toast, and the stored password
        // stays unchanged.
        submit("Wrong@123", "Drywall@456", "Drywall@456");
        waitFor(() -> "Old password is incorrect.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(CUSTOMER_PASSWORD, server.password(CUSTOMER));

        // With the stored token replaced, the server refuses the request and the app starts
        // LoginActivity.
        Constant.setStringPreferences(context(), "TOKEN", "expired");
        submit(CUSTOMER_PASSWORD, "Drywall@456", "Drywall@456");
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand the started intent out. The application's
        // queue is read because the start may not come from the activity.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(CUSTOMER_PASSWORD, server.password(CUSTOMER));
    }

    private void open() {
        main = signInTo(MainActivity.class, CUSTOMER, CUSTOMER_PASSWORD);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_user_settings, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The title confirms the drawer item opened the User Settings screen.
        assertEquals("User Settings", main.getSupportActionBar().getTitle().toString());
        screen = main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
    }

    private void submit(String old, String changed, String confirm) {
        ((EditText) screen.findViewById(R.id.etOld_password)).setText(old);
        ((EditText) screen.findViewById(R.id.etNewPassword)).setText(changed);
        ((EditText) screen.findViewById(R.id.etConfrimPassword)).setText(confirm);
        screen.findViewById(R.id.btnResetPassword).performClick();
    }
}
