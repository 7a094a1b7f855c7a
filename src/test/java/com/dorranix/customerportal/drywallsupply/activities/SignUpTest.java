/*
 * Fills in and submits the registration form opened from the login screen's register link. submit
 * types the three fields, taps the sign-up image and returns the latest alert text, so one screen
 * can check one validation message per attempt. A valid form is recorded by the stub server as a
 * JSON body, and the screen finishes back to login. A server failure shows as a toast and leaves
 * the form open.
 */
package com.dorranix.customerportal.drywallsupply.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.dorranix.customerportal.AppTest;
import com.dorranix.customerportal.drywallsupply.R;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import stubserver.StubServer;

public class SignUpTest extends AppTest {

    private static SignUpActivity openSignUp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvRegister).performClick();
        return started(login, SignUpActivity.class);
    }

    private static String submit(SignUpActivity signUp, String name, String email, String mobile) {
        ((EditText) signUp.findViewById(R.id.etUserName)).setText(name);
        ((EditText) signUp.findViewById(R.id.etEmailId)).setText(email);
        ((EditText) signUp.findViewById(R.id.etMobileNumber)).setText(mobile);
        signUp.findViewById(R.id.imgSignup).performClick();
        // Callers that submit a valid form ignore this text and wait for the screen to finish
        // instead.
        return latestAlertMessage();
    }

    @Test
    public void incompleteFormsAlertAndSendNothing() {
        SignUpActivity signUp = openSignUp();

        assertEquals("Please enter user name.", submit(signUp, "", "new@example.com", "7135550199"));
        assertEquals("Please enter Emailid.", submit(signUp, "New Builder", "", "7135550199"));
        assertEquals("Please enter valid emailid.", submit(signUp, "New Builder", "new@example", "7135550199"));
        assertEquals("Please enter mobile number.", submit(signUp, "New Builder", "new@example.com", ""));
        // Each of the four failures was stopped before sending, so the server recorded no sign-up.
        assertTrue(server.signUps().isEmpty());
    }

    @Test
    public void validFormIsStoredAndReturnsToLogin() {
        SignUpActivity signUp = openSignUp();
        submit(signUp, "New Builder", "new@example.com", "7135550199");
        waitFor(signUp::isFinishing);

        JsonObject stored = server.signUps().get(0);
        assertEquals("New Builder", stored.get("CompanyName").getAsString());
        assertEquals("new@example.com", stored.get("Email").getAsString());
        assertEquals("7135550199", stored.get("MobileNo").getAsString());
        assertEquals(LoginActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upperCaseEmailIsAccepted() {
        SignUpActivity signUp = openSignUp();
        submit(signUp, "New Builder", "New.Builder@Example.com", "7135550199");
        waitFor(signUp::isFinishing);

        // The address arrives exactly as typed, so mixed case passes validation and is not
        // lowercased.
        assertEquals("New.Builder@Example.com", server.signUps().get(0).get("Email").getAsString());
    }

    @Test
    public void serverErrorIsShownAndTheFormStays() throws IOException {
        SignUpActivity signUp = openSignUp();
        int port = server.port();
        // Replaces the stub on the same port with a plain JDK HTTP server. It answers every
        // request with 503 and no body (a length of -1), so the app, still pointed at this port,
        // gets the failure.
        server.stop();
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        down.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        down.start();
        try {
            submit(signUp, "New Builder", "new@example.com", "7135550199");
            waitFor(() -> ShadowToast.getLatestToast() != null);
        } finally {
            down.stop(0);
            // Starts a stub again on the same port even when the submit throws, so the inherited
            // server field refers to a running server afterwards.
            server = StubServer.start(port);
        }

        // The toast shows the HTTP status code and reason phrase of the failed call.
        assertEquals("HTTP 503 Service Unavailable", ShadowToast.getTextOfLatestToast());
        assertFalse(signUp.isFinishing());
    }
}
