/*
 * Drives the forgot-password screen from the login screen through send, which types an address and
 * taps Send, then checks the alert, toast, recorded password mails and next activity. Rejected
 * addresses must never reach the stub server. A server answer, whether success or failure, arrives
 * asynchronously, so the tests wait for it with waitFor before asserting.
 */
package com.dorranix.customerportal.drywallsupply.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.dorranix.customerportal.AppTest;
import com.dorranix.customerportal.drywallsupply.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ForgotPasswordTest extends AppTest {

    /**
     * Builds a fresh login screen on each call, so several sends in one test share no screen
     * state. It returns the activity that the forgot-password link started.
     */
    private static ForgotPasswordActivity send(String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvFotgotPassword).performClick();
        ForgotPasswordActivity forgot = started(login, ForgotPasswordActivity.class);
        ((EditText) forgot.findViewById(R.id.etEmailId)).setText(email);
        forgot.findViewById(R.id.btnSend).performClick();
        return forgot;
    }

    @Test
    public void emptyOrInvalidEmailAlerts() {
        send("");
        assertEquals("Please enter Emailid.", latestAlertMessage());
        send("customer@example");
        assertEquals("Please enter valid emailid.", latestAlertMessage());
        // Both rejected addresses were stopped before any request, so the server recorded no
        // password mail.
        assertTrue(server.passwordMails().isEmpty());
    }

    @Test
    public void knownEmailGetsThePasswordAndReturnsToLogin() {
        ForgotPasswordActivity forgot = send(CUSTOMER);
        waitFor(forgot::isFinishing);

        assertEquals("Your password has been sent to " + CUSTOMER + ".", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(CUSTOMER), server.passwordMails());
        assertEquals(LoginActivity.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownEmailShowsTheFailureAndStays() {
        ForgotPasswordActivity forgot = send("nobody@example.com");
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Email id is not registered.", ShadowToast.getTextOfLatestToast());
        assertFalse(forgot.isFinishing());
    }
}
