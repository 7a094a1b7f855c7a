package com.dorranix.customerportal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dorranix.customerportal.drywallsupply.R;
import com.dorranix.customerportal.drywallsupply.activities.LoginActivity;
import com.dorranix.customerportal.retrofitapi.RetrofitClient;
import com.dorranix.customerportal.retrofitapi.SSLRetrofitClient;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

/** Starts the backend stand-in, with fresh data, for each test, where the app's portal_url setting points. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String CUSTOMER = "customer@example.com";
    protected static final String CUSTOMER_PASSWORD = "Customer@123";
    protected static final String EMPLOYEE = "employee@example.com";
    protected static final String EMPLOYEE_PASSWORD = "Employee@123";

    /**
     * Static so the static helpers below can reach it; every test replaces it with a newly started
     * server.
     */
    protected static StubServer server;

    @Before
    public void startServer() throws ClassNotFoundException {
        // Retrofit answers on the main looper, as on a phone, only where java.vm.name is Dalvik; Robolectric runs on the JVM.
        String vm = System.getProperty("java.vm.name");
        // Initializing the class here, with true, makes its static setup run while the property
        // still reads Dalvik.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppTest.class.getClassLoader());
        } finally {
            // Restored in finally so the rest of the run sees the real VM name, even when the
            // class cannot be loaded.
            System.setProperty("java.vm.name", vm);
        }
        // The port comes from the app's own portal_url string, so requests the app builds from
        // that setting reach this server.
        server = StubServer.start(Uri.parse(context().getString(R.string.portal_url)).getPort());
        // Robolectric's networks have no type name, which NetworkAvailablity reads (its connected default is MOBILE).
        for (NetworkInfo info : context().getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    /** Pauses the screens a test left open, as leaving the app would, so their refresh timers stop. */
    @After
    public void leaveScreens() {
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        }
    }

    @After
    public void stopServer() {
        // Stopped after every test, so the next test's server can take the same port with fresh
        // data.
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, as answers from the stand-in arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        // A 15 second deadline, checked before each pass, so a condition that never holds fails
        // the test rather than hanging it.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Each pass runs whatever the network threads have posted to the main looper since the
            // last pass.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep lets OkHttp's threads make progress between passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more pass after the condition holds, so work posted by the last answer has run
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until both APIs have answered every request sent and the main looper has run the answers. */
    protected static void waitForAnswers() {
        // Assumes both clients use an OkHttpClient as their call factory; only then can the
        // dispatcher counts be read.
        Dispatcher portal = ((OkHttpClient) RetrofitClient.getClient().callFactory()).dispatcher();
        Dispatcher data = ((OkHttpClient) SSLRetrofitClient.getClient().callFactory()).dispatcher();
        waitFor(() -> portal.runningCallsCount() + portal.queuedCallsCount()
                + data.runningCallsCount() + data.queuedCallsCount() == 0);
    }

    protected static String latestAlertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null until some dialog has been shown; the message view is assumed to be a TextView.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Starts LoginActivity, fills in email and password and taps Login; wait for the answer with waitFor. */
    protected static LoginActivity signIn(String email, String password) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are filled in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etEmailId)).setText(email);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.tvLogin).performClick();
        return login;
    }

    /** Signs in through LoginActivity and starts the screen that it opens, which must be a `screen`. */
    protected static <T extends Activity> T signInTo(Class<T> screen, String email, String password) {
        LoginActivity login = signIn(email, password);
        // peek leaves the intent in place, so started() can still take it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return started(login, screen);
    }

    /** Starts, as Android would, the activity that `from` started last; it must be a `screen`. */
    protected static <T extends Activity> T started(Activity from, Class<T> screen) {
        // getNextStartedActivity takes the intent off the queue, so a second call sees the next
        // start, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Compared by class name, so a wrong screen fails here rather than later with a cast
        // error.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
