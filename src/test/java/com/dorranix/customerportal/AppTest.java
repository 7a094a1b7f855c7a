package com.dorranix.customerportal;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.dorranix.customerportal.drywallsupply.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the backend stand-in, with fresh data, for each test, where the app's portal_url setting points. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String CUSTOMER = "customer@example.com";
    protected static final String CUSTOMER_PASSWORD = "Customer@123";
    protected static final String EMPLOYEE = "employee@example.com";
    protected static final String EMPLOYEE_PASSWORD = "Employee@123";

    protected static StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(Uri.parse(context().getString(R.string.portal_url)).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, as answers from the stand-in arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String latestAlertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
