package com.dorranix.customerportal.drywallsupply.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.dorranix.customerportal.AppTest;
import com.dorranix.customerportal.drywallsupply.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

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
        return latestAlertMessage();
    }

    @Test
    public void incompleteFormsAlertAndSendNothing() {
        SignUpActivity signUp = openSignUp();

        assertEquals("Please enter user name.", submit(signUp, "", "new@example.com", "7135550199"));
        assertEquals("Please enter Emailid.", submit(signUp, "New Builder", "", "7135550199"));
        assertEquals("Please enter valid emailid.", submit(signUp, "New Builder", "new@example", "7135550199"));
        assertEquals("Please enter mobile number.", submit(signUp, "New Builder", "new@example.com", ""));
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
}
