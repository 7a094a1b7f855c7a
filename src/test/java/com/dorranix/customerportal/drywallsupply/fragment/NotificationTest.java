/*
 * Robolectric tests of the notification settings screen, which is opened from MainActivity's
 * navigation drawer and shows four check boxes (All, new order, en route, delivered) loaded from
 * the server. Each test signs in, stores the activity in main, and opens the screen with open().
 * boxes() reads the four boxes, and sent() advances the main looper one second before reading the
 * three flags the test server holds for the customer. The tests click boxes and check both the
 * screen and the stored flags. The last test leaves the screen while a load or a send is still
 * pending, then checks that the app is back on the order list.
 */
package com.dorranix.customerportal.drywallsupply.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.dorranix.customerportal.AppTest;
import com.dorranix.customerportal.drywallsupply.R;
import com.dorranix.customerportal.drywallsupply.activities.MainActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

public class NotificationTest extends AppTest {

    /**
     * The signed-in activity that open() and the tests work on; each test sets it before calling
     * open().
     */
    private MainActivity main;

    @Test
    public void loadsTheSavedFlagsAndSendsATickedOne() {
        main = signInTo(MainActivity.class, CUSTOMER, CUSTOMER_PASSWORD);
        View screen = open();
        // The customer's saved flags start with new order and delivered on and en route off, so
        // All stays unticked because not all three are on.
        waitFor(() -> boxes(screen).equals(List.of(false, true, false, true)));

        // Ticking en route completes the set, so the All box ticks itself too: [false, true,
        // false, true] becomes [true, true, true, true] at once, before any idling.
        screen.findViewById(R.id.chbETA).performClick();
        assertEquals(List.of(true, true, true, true), boxes(screen));
        // The three true flags are checked on the server only after sent() has let the one-second
        // delay pass.
        waitFor(() -> sent().equals(List.of(true, true, true)));

        // Reopening loads the flags from the server again, so four ticks here show the change was
        // kept.
        View reopened = open();
        waitFor(() -> boxes(reopened).equals(List.of(true, true, true, true)));
    }

    @Test
    public void theAllBoxSetsEveryFlagAndFollowsThem() {
        main = signInTo(MainActivity.class, CUSTOMER, CUSTOMER_PASSWORD);
        View screen = open();
        waitFor(() -> boxes(screen).equals(List.of(false, true, false, true)));

        // Ticking All ticks the three other boxes at once.
        screen.findViewById(R.id.chbAll).performClick();
        assertEquals(List.of(true, true, true, true), boxes(screen));
        waitFor(() -> sent().equals(List.of(true, true, true)));

        // Unticking one flag also unticks All while the other two stay on, and only delivered is
        // cleared on the server.
        screen.findViewById(R.id.chbDelivery).performClick();
        assertEquals(List.of(false, true, true, false), boxes(screen));
        waitFor(() -> sent().equals(List.of(true, true, false)));

        // No idling comes between these two clicks, so the server is next read only after All has
        // cleared everything: [false, false, false].
        screen.findViewById(R.id.chbDelivery).performClick();
        assertEquals(List.of(true, true, true, true), boxes(screen));
        screen.findViewById(R.id.chbAll).performClick();
        assertEquals(List.of(false, false, false, false), boxes(screen));
        waitFor(() -> sent().equals(List.of(false, false, false)));

        // Starting from nothing, one ticked flag does not tick All: [false, true, false, false].
        screen.findViewById(R.id.chbOrder).performClick();
        assertEquals(List.of(false, true, false, false), boxes(screen));
        waitFor(() -> sent().equals(List.of(true, false, false)));
    }

    @Test
    public void leavingBeforeTheFlagsArriveOrATickIsSentKeepsTheAppRunning() {
        main = signInTo(MainActivity.class, CUSTOMER, CUSTOMER_PASSWORD);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_notifications, 0);
        main.getSupportFragmentManager().executePendingTransactions();
        main.getSupportFragmentManager().popBackStackImmediate();
        waitForAnswers();
        // Being back on the order list afterwards shows that the late answer did not stop the app.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof OrderListFragment);

        View screen = open();
        waitFor(() -> boxes(screen).equals(List.of(false, true, false, true)));
        // Leaving right after the tick, then idling one second, lets the delayed send run after
        // the screen has been popped.
        screen.findViewById(R.id.chbETA).performClick();
        main.getSupportFragmentManager().popBackStackImmediate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof OrderListFragment);
    }

    private View open() {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_notifications, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The title check confirms that the notifications screen is the one shown before its view
        // is taken from frame_container.
        assertEquals("Notifications", main.getSupportActionBar().getTitle().toString());
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
    }

    /** All, new order, en route, delivered. */
    private static List<Boolean> boxes(View screen) {
        return List.of(checked(screen, R.id.chbAll), checked(screen, R.id.chbOrder), checked(screen, R.id.chbETA), checked(screen, R.id.chbDelivery));
    }

    private static boolean checked(View screen, int id) {
        return ((CheckBox) screen.findViewById(id)).isChecked();
    }

    /** What the server keeps, after the screen's one-second delay: new order, en route, delivered. */
    private static List<Boolean> sent() {
        // idleFor moves the main looper's clock forward one second and runs whatever falls due, so
        // the screen's delayed send happens before the server is read; each call adds another
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        JsonObject flags = server.notificationFlags(CUSTOMER);
        return List.of(flags.get("NewOrder_Notification").getAsBoolean(), flags.get("Enroute_Notification").getAsBoolean(),
                flags.get("Delivered_Notification").getAsBoolean());
    }
}
