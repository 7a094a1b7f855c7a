package com.dorranix.customerportal.drywallsupply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import androidx.viewpager.widget.ViewPager;

import com.dorranix.customerportal.AppTest;
import com.dorranix.customerportal.dbflow.GetCustomerShipToDB;
import com.dorranix.customerportal.drywallsupply.activities.AllOrderImagesActivity;
import com.dorranix.customerportal.drywallsupply.activities.LoginActivity;
import com.dorranix.customerportal.drywallsupply.activities.MainActivity;
import com.dorranix.customerportal.drywallsupply.activities.OrderDetailActivity;
import com.dorranix.customerportal.photoview.PhotoView;
import com.dorranix.customerportal.popup.SignatureViewDialog;
import com.dorranix.customerportal.utils.Constant;
import com.google.android.material.tabs.TabLayout;
import com.raizlabs.android.dbflow.sql.language.Delete;

import org.junit.After;
import org.junit.Test;
import org.bingmaps.sdk.BingMapsView;
import org.bingmaps.sdk.Coordinate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The customer's order screens, signed in through LoginActivity, against the stand-in. */
@Config(qualifiers = "h4000dp")
public class OrderScreensTest extends AppTest {

    private static final String ORDERS = "/CustomerApi/GetOrders";
    private static final String DETAIL = "/CustomerApi/GetOrderDetail";

    /** Leaves the order details as the up button does, which stops their refresh timers. */
    @After
    public void leaveDetails() {
        // JUnit runs a subclass's @After methods before those of AppTest. So any detail is still
        // resumed here and the server still running when it is left by up.
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (activity instanceof OrderDetailActivity) {
                ((OrderDetailActivity) activity).onSupportNavigateUp();
            }
        }
    }

    /**
     * Returns once login has started MainActivity and that activity has been set up from the
     * login's intent.
     */
    private MainActivity signInToOrders() {
        return signInTo(MainActivity.class, CUSTOMER, CUSTOMER_PASSWORD);
    }

    /** Selects a tab as a tap on it would and returns the page's view. */
    private static View tab(MainActivity main, int position) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(position).select();
        // The page is taken from the adapter's item at the same position, and that fragment's view
        // is what the tests read.
        ViewPager pager = main.findViewById(R.id.viewPager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** The text of one view of each row the list shows. */
    private static List<String> rows(View page, int id) {
        // Only rows laid out as children are read, which is why the class asks for a very tall
        // screen. An empty list gives an empty result, not an error.
        RecyclerView list = page.findViewById(R.id.recycler_view);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Builds the text a row's order-number view shows. For example, numbers("SO-48214") gives
     * ["Order #:SO-48214"], which compares directly with rows(page, R.id.tvOrderNumber).
     */
    private static List<String> numbers(String... orderNumbers) {
        List<String> texts = new ArrayList<>();
        for (String number : orderNumbers) {
            texts.add("Order #:" + number);
        }
        return texts;
    }

    /**
     * Matches on the end of the text, so "SO-48214" finds the row showing "Order #:SO-48214". A
     * missing row fails the test instead of returning null.
     */
    private static View row(View page, String orderNumber) {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvOrderNumber)).getText().toString().endsWith(orderNumber)) {
                return row;
            }
        }
        throw new AssertionError("no row " + orderNumber);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Dates relative to today, formatted with Locale.US so month names are English. For example,
     * day(-2, "dd MMM yyyy") gives the day two days back with a three-letter month.
     */
    private static String day(int offset, String pattern) {
        return LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern(pattern, Locale.US));
    }

    /**
     * The drawable resource id the view's background was made from, or 0 when there is no
     * background. This lets tests compare it with R.drawable ids.
     */
    private static int background(View view) {
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Opens a detail through the Today tab: it waits for all five rows, taps the matching row and
     * builds the activity it started. It then waits until both the order number and at least one
     * item row are shown.
     */
    private OrderDetailActivity openDetail(String orderNumber) {
        MainActivity main = signInToOrders();
        View today = tab(main, 0);
        waitFor(() -> rows(today, R.id.tvOrderNumber).size() == 5);
        row(today, orderNumber).performClick();
        OrderDetailActivity detail = started(main, OrderDetailActivity.class);
        waitFor(() -> text(detail, R.id.tvOrderIdValue).equals(orderNumber) && !rows(detail, R.id.tvOrderDesc).isEmpty());
        return detail;
    }

    /**
     * Activity forms of the view helpers, which search from the activity's content view.
     */
    private static String text(Activity activity, int id) {
        return text(activity.findViewById(android.R.id.content), id);
    }

    private static List<String> rows(Activity activity, int id) {
        return rows(activity.findViewById(android.R.id.content), id);
    }

    /**
     * Checks each tab in turn, then the Today page's refresh label, per-row item counts and a job
     * name.
     */
    @Test
    public void tabsListTheOrdersOfTheStoredJobsForTheirRange() {
        MainActivity main = signInToOrders();
        // One row of expected order numbers per tab position, in display order. The fifth holds
        // all fifteen from the other four tabs (5 + 3 + 3 + 4), in its own order.
        String[][] expected = {
                {"SO-48217", "SO-48213", "SO-48215", "SO-48214", "SO-48216"},
                {"SO-48195", "SO-48190", "SO-48192"},
                {"SO-48150", "SO-48131", "SO-48077"},
                {"SO-48230", "SO-48233", "SO-48236", "SO-48240"},
                {"SO-48240", "SO-48236", "SO-48233", "SO-48230", "SO-48216", "SO-48214", "SO-48215", "SO-48213",
                        "SO-48217", "SO-48192", "SO-48190", "SO-48195", "SO-48150", "SO-48131", "SO-48077"}};
        for (int position = 0; position < expected.length; position++) {
            View page = tab(main, position);
            List<String> want = numbers(expected[position]);
            // The list must match exactly, order included, and the count label must agree. For
            // Today that is "Orders: 5".
            waitFor(() -> rows(page, R.id.tvOrderNumber).equals(want));
            assertEquals("Orders: " + want.size(), text(page, R.id.txtItemCount));
        }
        // Selecting tab 0 again returns to the page loaded first, whose rows are already in place.
        View today = tab(main, 0);
        assertTrue(text(today, R.id.txtRefreshTime).startsWith("Last update on "));
        // The counts follow the row order in expected[0], starting with SO-48217.
        assertEquals(Arrays.asList("2 Items", "3 Items", "2 Items", "2 Items", "1 Items"), rows(today, R.id.tvItemCount));
        assertEquals("Oak Hollow Apartments", text(row(today, "SO-48214"), R.id.tvCustomerName));
    }

    @Test
    public void searchFiltersByJobNameOrderNumberOrPo() {
        MainActivity main = signInToOrders();
        View today = tab(main, 0);
        waitFor(() -> rows(today, R.id.tvOrderNumber).size() == 5);
        EditText search = main.findViewById(R.id.etSearch);
        // Lower-case "oak hollow" finds the job name, so matching ignores case. The two rows of
        // that job remain and the count drops to 2.
        search.setText("oak hollow");
        waitFor(() -> rows(today, R.id.tvOrderNumber).equals(numbers("SO-48214", "SO-48216")));
        assertEquals("Orders: 2", text(today, R.id.txtItemCount));
        // Part of an order number is enough to match.
        search.setText("48215");
        waitFor(() -> rows(today, R.id.tvOrderNumber).equals(numbers("SO-48215")));
        // A PO number matches as well, also typed in lower case.
        search.setText("po-7806");
        waitFor(() -> rows(today, R.id.tvOrderNumber).equals(numbers("SO-48217")));
        // Clearing the search restores all five rows and the count.
        search.setText("");
        waitFor(() -> rows(today, R.id.tvOrderNumber).size() == 5);
        assertEquals("Orders: 5", text(today, R.id.txtItemCount));
    }

    /**
     * Tapping the filter icon shows a popup window, and the application shadow returns the latest
     * one shown.
     */
    private static PopupWindow openFilter(View page) {
        page.findViewById(R.id.imgFilter).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static boolean checked(PopupWindow popup, int id) {
        return ((CheckBox) popup.getContentView().findViewById(id)).isChecked();
    }

    /**
     * Starts on the fifth tab, where all fifteen orders make the split between delivered and not
     * delivered visible.
     */
    @Test
    public void filterPopupShowsDeliveredOrNotDeliveredOrders() {
        View all = tab(signInToOrders(), 4);
        waitFor(() -> rows(all, R.id.tvOrderNumber).size() == 15);
        PopupWindow popup = openFilter(all);
        assertTrue(popup.isShowing() && checked(popup, R.id.chbAll));
        // Checking one choice closes the popup at once and filters the list already shown.
        popup.getContentView().findViewById(R.id.chbOrderDelivered).performClick();
        assertFalse(popup.isShowing());
        // Six of the fifteen are delivered, and they keep the order they had in the full list.
        waitFor(() -> rows(all, R.id.tvOrderNumber).equals(
                numbers("SO-48213", "SO-48192", "SO-48190", "SO-48150", "SO-48131", "SO-48077")));
        assertEquals("Orders: 6", text(all, R.id.txtItemCount));

        // When reopened, the popup still has Delivered checked and All cleared, so the choice
        // carries over between openings.
        popup = openFilter(all);
        assertTrue(checked(popup, R.id.chbOrderDelivered) && !checked(popup, R.id.chbAll));
        // Not delivered gives the other nine, so the two choices together cover all fifteen.
        popup.getContentView().findViewById(R.id.chbOrderNotDelivered).performClick();
        waitFor(() -> rows(all, R.id.tvOrderNumber).equals(numbers("SO-48240", "SO-48236", "SO-48233", "SO-48230",
                "SO-48216", "SO-48214", "SO-48215", "SO-48217", "SO-48195")));

        // All restores the fifteen rows, leaving the tab as it started.
        openFilter(all).getContentView().findViewById(R.id.chbAll).performClick();
        waitFor(() -> rows(all, R.id.tvOrderNumber).size() == 15);
    }

    /** Pulls the list down as a finger would, which starts the spinner and its refresh. */
    private static void pull(SwipeRefreshLayout swipe) {
        // Every event shares one down time. The pointer stays at x 100 while y goes 10, 60, 900,
        // which is a drag long enough for the release to start a refresh, as the assertion
        // confirms.
        long time = SystemClock.uptimeMillis();
        int[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 900},
                {MotionEvent.ACTION_UP, 900}};
        for (int[] move : moves) {
            // The arguments are down time, event time, action, x, y and meta state.
            swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, move[0], 100, move[1], 0));
        }
        assertTrue(swipe.isRefreshing());
        // Robolectric ends the spinner's view animation without the onAnimationEnd() call that
        // Android's drawing makes on the view, which is where the layout tells its listener.
        ReflectionHelpers.callInstanceMethod(swipe.getChildAt(1), "onAnimationEnd");
    }

    @Test
    public void swipeRefreshReloadsTheList() {
        View today = tab(signInToOrders(), 0);
        waitFor(() -> rows(today, R.id.tvOrderNumber).size() == 5);
        // Exactly one orders request was made for the first load, so a count of 2 after the pull
        // means the refresh alone sent one.
        assertEquals(1, server.hits(ORDERS));
        SwipeRefreshLayout swipe = today.findViewById(R.id.swipe_refresh_layout);
        pull(swipe);
        // Both must hold: the second request reached the server, and the spinner was turned off
        // once its answer was handled.
        waitFor(() -> server.hits(ORDERS) == 2 && !swipe.isRefreshing());
        assertEquals(5, rows(today, R.id.tvOrderNumber).size());
    }

    @Test
    public void aReloadKeepsTheSearchAndTheFilterInForce() {
        MainActivity main = signInToOrders();
        View today = tab(main, 0);
        waitFor(() -> rows(today, R.id.tvOrderNumber).size() == 5);
        SwipeRefreshLayout swipe = today.findViewById(R.id.swipe_refresh_layout);
        EditText search = main.findViewById(R.id.etSearch);
        search.setText("oak hollow");
        waitFor(() -> rows(today, R.id.tvOrderNumber).equals(numbers("SO-48214", "SO-48216")));
        // A reload while a search is typed must apply the search again to the new answer.
        pull(swipe);
        waitFor(() -> server.hits(ORDERS) == 2 && !swipe.isRefreshing());
        waitFor(() -> rows(today, R.id.tvOrderNumber).equals(numbers("SO-48214", "SO-48216")));
        assertEquals("Orders: 2", text(today, R.id.txtItemCount));

        // The search is cleared first, so the filter alone decides the rows: the one delivered
        // order on Today.
        search.setText("");
        openFilter(today).getContentView().findViewById(R.id.chbOrderDelivered).performClick();
        waitFor(() -> rows(today, R.id.tvOrderNumber).equals(numbers("SO-48213")));
        pull(swipe);
        // This pull is the third orders request, and the filter still leaves only SO-48213.
        waitFor(() -> server.hits(ORDERS) == 3 && !swipe.isRefreshing());
        waitFor(() -> rows(today, R.id.tvOrderNumber).equals(numbers("SO-48213")));
        // All is checked again so the tab ends showing all five orders.
        openFilter(today).getContentView().findViewById(R.id.chbAll).performClick();
        waitFor(() -> rows(today, R.id.tvOrderNumber).size() == 5);
    }

    @Test
    public void todayRefreshesAgainWhenTheAppComesBack() {
        LoginActivity login = signIn(CUSTOMER, CUSTOMER_PASSWORD);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The controller is kept so the test can drive the activity's lifecycle afterwards.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        View today = tab(main.get(), 0);
        waitFor(() -> rows(today, R.id.tvOrderNumber).size() == 5);
        assertEquals(1, server.hits(ORDERS));
        // Pausing and resuming acts as the app going away and coming back, and the resume alone
        // sends the Today request again.
        main.pause().resume();
        waitFor(() -> server.hits(ORDERS) == 2);
    }

    @Test
    public void withNoJobStoredTheTabAsksForOneAndSendsNothing() {
        LoginActivity login = signIn(CUSTOMER, CUSTOMER_PASSWORD);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The jobs are deleted between the login's answer and the building of MainActivity, so the
        // screen starts with none stored.
        Delete.table(GetCustomerShipToDB.class);
        started(login, MainActivity.class);
        // The tab shows the select-job toast instead of sending a request, which the zero hit
        // count confirms.
        waitFor(() -> context().getString(R.string.select_job).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.hits(ORDERS));
    }

    @Test
    public void aPullThatSendsNothingStopsItsSpinner() {
        MainActivity main = signInToOrders();
        List<View> pages = new ArrayList<>();
        // Every tab is loaded first, so each page exists and has rows before the jobs go.
        for (int position = 0; position < 5; position++) {
            View page = tab(main, position);
            waitFor(() -> !rows(page, R.id.tvOrderNumber).isEmpty());
            pages.add(page);
        }
        int sent = server.hits(ORDERS);
        // With no jobs stored a pull has nothing to send, so the spinner must already be off when
        // pull returns; there is no answer to wait for.
        Delete.table(GetCustomerShipToDB.class);
        for (View page : pages) {
            SwipeRefreshLayout swipe = page.findViewById(R.id.swipe_refresh_layout);
            pull(swipe);
            assertFalse(swipe.isRefreshing());
        }
        // None of the five pulls reached the server.
        assertEquals(sent, server.hits(ORDERS));
    }

    /** Leaves stored only the customer's school job, whose one order is eight days old. */
    private static void keepOnlyTheSchoolJob() {
        // Replaces every stored job with a single row for customer 2045 and job 3104, so tabs 0, 1
        // and 3 get empty answers.
        Delete.table(GetCustomerShipToDB.class);
        GetCustomerShipToDB school = new GetCustomerShipToDB();
        school.setCustomerId(2045);
        school.setJobId(3104);
        school.save();
    }

    @Test
    public void anEmptyAnswerShowsTheNoDataMessage() {
        LoginActivity login = signIn(CUSTOMER, CUSTOMER_PASSWORD);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        keepOnlyTheSchoolJob();
        View today = tab(started(login, MainActivity.class), 0);
        // The empty answer shows the no-data toast. One request was still sent, and the list has
        // no rows.
        waitFor(() -> context().getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.hits(ORDERS));
        assertEquals(0, rows(today, R.id.tvOrderNumber).size());
    }

    @Test
    public void anEmptyReloadTakesTheEarlierOrdersAway() {
        MainActivity main = signInToOrders();
        // Today, yesterday and future, where the school job has no orders.
        int[] positions = {0, 1, 3};
        for (int position : positions) {
            View page = tab(main, position);
            waitFor(() -> !rows(page, R.id.tvOrderNumber).isEmpty());
        }
        keepOnlyTheSchoolJob();
        // Selecting each tab again reloads it. The empty answer removes the rows shown before and
        // hides the count label.
        for (int position : positions) {
            View page = tab(main, position);
            waitFor(() -> rows(page, R.id.tvOrderNumber).isEmpty());
            assertEquals(View.INVISIBLE, page.findViewById(R.id.txtItemCount).getVisibility());
        }
    }

    @Test
    public void leavingBeforeTheAnswersArriveIsQuiet() {
        LoginActivity login = signIn(CUSTOMER, CUSTOMER_PASSWORD);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        // The intent is kept so a second MainActivity can be built from the same sign-in after the
        // server stops.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        View today = tab(main.get(), 0);
        waitFor(() -> rows(today, R.id.tvOrderNumber).size() == 5);
        // The answers for today, yesterday and future are now empty, which shows the no-data message.
        keepOnlyTheSchoolJob();
        // Today's pull is still in flight when the screen is left.
        pull(today.findViewById(R.id.swipe_refresh_layout));
        leaveBeforeTheAnswers(main);
        // Each tab's request now fails, which shows a toast.
        server.stop();
        // This second screen's requests fail because the server is stopped, and their failures are
        // handled only after it has been destroyed.
        leaveBeforeTheAnswers(Robolectric.buildActivity(MainActivity.class, intent).setup());
    }

    /** Has the other tabs send their requests, then leaves the screen before the answers come back. */
    private static void leaveBeforeTheAnswers(ActivityController<MainActivity> main) {
        // Tabs 1 to 4 are selected so each sends its request. Tab 0 has already sent its own.
        for (int position = 1; position < 5; position++) {
            tab(main.get(), position);
        }
        // The whole teardown runs before any answer is handled. waitForAnswers then lets every
        // call finish and idles the looper, so the handlers run against a destroyed activity, and
        // the test passes only if none of them throws.
        main.pause().stop().destroy();
        waitForAnswers();
    }

    @Test
    public void aRowOpensTheOrderDetail() {
        OrderDetailActivity detail = openDetail("SO-48213");
        assertEquals("PO-7781", text(detail, R.id.tvPoNumberValue));
        assertEquals("Riverside Medical Center", text(detail, R.id.tvJobAccount));
        assertEquals("Address: 1200 Riverside Dr, Houston,TX", text(detail, R.id.tvAddress));
        String today = day(0, "dd MMM yyyy");
        assertEquals(day(-2, "dd MMM yyyy") + " | 02:05 PM", text(detail, R.id.tvStatusOrderTime));
        assertEquals(today + " | 06:40 AM", text(detail, R.id.tvStatusEnrouteTime));
        assertEquals(today + " | 07:20 AM", text(detail, R.id.tvStatusArrivedTime));
        assertEquals(today + " | 08:05 AM", text(detail, R.id.tvStatusDeliveryTime));
        assertEquals(today + " 08:05 AM", text(detail, R.id.tvEstimatedDate));
        // At the delivered stage the date icon uses the active drawable and the right-hand check
        // is shown.
        assertEquals(R.drawable.order_delivered_active, background(detail.findViewById(R.id.imgDevliveryDate)));
        assertEquals(R.drawable.checked, background(detail.findViewById(R.id.imgOrderDeliveredCheckedRight)));
        assertEquals(Arrays.asList("1/2in x 4ft x 12ft Regular Drywall", "5/8in x 4ft x 12ft Type X Drywall",
                "All Purpose Joint Compound 4.5 gal"), rows(detail, R.id.tvOrderDesc));
        assertEquals(Arrays.asList("120 Qty", "60 Qty", "12 Qty"), rows(detail, R.id.tvItemCount));
        // The images and signature buttons are visible for this delivered order.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imgViewImages).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imgViewSignature).getVisibility());
    }

    @Test
    public void aTapRightAfterASearchOpensNoOtherOrder() {
        MainActivity main = signInToOrders();
        View future = tab(main, 3);
        waitFor(() -> rows(future, R.id.tvOrderNumber).size() == 4);
        // The row is captured while it still shows SO-48230.
        View first = row(future, "SO-48230");
        ((EditText) main.findViewById(R.id.etSearch)).setText("48240");
        // The row still shows SO-48230 until the list is drawn again.
        first.performClick();
        // The tap on the outdated row starts nothing, rather than opening whatever order the
        // filtered list now holds.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        waitFor(() -> rows(future, R.id.tvOrderNumber).equals(numbers("SO-48240")));
        row(future, "SO-48240").performClick();
        // The extra carries the order id from the answer, not the "SO-" number shown.
        assertEquals("11128334", shadowOf(main).getNextStartedActivity().getStringExtra("ORDER_ID"));
    }

    @Test
    public void aDetailLeftOtherwiseThanByUpStopsRefreshing() {
        MainActivity main = signInToOrders();
        View today = tab(main, 0);
        waitFor(() -> rows(today, R.id.tvOrderNumber).size() == 5);
        row(today, "SO-48213").performClick();
        // The timer period is set to 100 only while setup runs, so this detail's timer uses it.
        // The finally block restores the old value even if setup throws, which keeps other tests
        // unaffected.
        long period = Constant.periodTimer;
        Constant.periodTimer = 100;
        ActivityController<OrderDetailActivity> detail;
        try {
            detail = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        } finally {
            Constant.periodTimer = period;
        }
        // Two or more detail requests mean the timer has fired at least once after the first load.
        waitFor(() -> server.hits(DETAIL) >= 2);
        // Destroyed as on rotation, with no back or up first.
        detail.pause().stop().destroy();
        // A tick the timer posted just before is still run, and its requests answered.
        shadowOf(Looper.getMainLooper()).idle();
        waitForAnswers();
        // Hits are counted only after everything in flight has been answered, so any later hit
        // must come from a timer still running.
        int hits = server.hits(DETAIL);
        // Ten periods of the timer.
        long end = System.currentTimeMillis() + 1000;
        // waitFor keeps idling the main looper throughout, so any tick posted to it would run and
        // be counted.
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(hits, server.hits(DETAIL));
    }

    @Test
    public void photosPageThroughTheOrdersImages() {
        OrderDetailActivity detail = openDetail("SO-48213");
        detail.findViewById(R.id.imgViewImages).performClick();
        AllOrderImagesActivity images = started(detail, AllOrderImagesActivity.class);
        // The order has two photos, and the first one is shown.
        waitFor(() -> "1/2".equals(text(images, R.id.tvCount)));
        ViewPager pager = images.findViewById(R.id.viewpager);
        // Waits until both pages hold decoded bitmaps 64 pixels wide.
        waitFor(() -> photoWidths(pager).equals(Arrays.asList(64, 64)));
        assertTrue(server.hits("/photos/square-red.png") > 0 && server.hits("/photos/circle-blue.png") > 0);
        assertEquals(0, server.hits("/photos/triangle-green.png"));
        // Moving the pager updates the counter to the second photo.
        pager.setCurrentItem(1);
        waitFor(() -> "2/2".equals(text(images, R.id.tvCount)));
    }

    /** The width of the bitmap each page's PhotoView shows, once Glide has put it there. */
    private static List<Integer> photoWidths(ViewPager pager) {
        List<Integer> widths = new ArrayList<>();
        // Only pages whose drawable is a BitmapDrawable are counted, so a page still loading gives
        // a shorter list and the comparison keeps waiting.
        for (int i = 0; i < pager.getChildCount(); i++) {
            PhotoView photo = pager.getChildAt(i).findViewById(R.id.photo_view);
            if (photo.getDrawable() instanceof BitmapDrawable) {
                widths.add(((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
            }
        }
        return widths;
    }

    @Test
    public void signatureShowsSignerTimeAndImage() {
        OrderDetailActivity detail = openDetail("SO-48213");
        detail.findViewById(R.id.imgViewSignature).performClick();
        // The latest dialog must be a SignatureViewDialog specifically, not just any dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignatureViewDialog);
        View signature = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals("Carlos Ruiz", text(signature, R.id.tvHeader));
        // The signer's name comes first, then the signing time today in the row date format.
        assertEquals(day(0, "MM/dd/yyyy") + " 08:02:00 AM", text(signature, R.id.tvSignTime));
        Bitmap image = ((BitmapDrawable) ((ImageView) signature.findViewById(R.id.imgSignatureView)).getDrawable()).getBitmap();
        // The bitmap shown is 96 by 32 pixels.
        assertEquals(96, image.getWidth());
        assertEquals(32, image.getHeight());
    }

    @Test
    public void mapSheetCentresOnTheTruckOfAnEnrouteOrder() {
        View today = tab(signInToOrders(), 0);
        waitFor(() -> rows(today, R.id.tvOrderNumber).size() == 5);
        // Delivered SO-48213 hides its map icon, while en route SO-48214 shows one.
        assertEquals(View.INVISIBLE, row(today, "SO-48213").findViewById(R.id.imgMap).getVisibility());
        View map = row(today, "SO-48214").findViewById(R.id.imgMap);
        assertEquals(View.VISIBLE, map.getVisibility());
        map.performClick();
        // The map opens in a dialog, which is read back through the dialog shadow.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        BingMapsView mapView = sheet.findViewById(R.id.mapView);
        // The centre and the single pin lie on the same coordinates, at zoom 15 with one layer.
        assertEquals(29.7752, mapView.getCenter().getLatitude(), 1e-9);
        assertEquals(-95.4102, mapView.getCenter().getLongitude(), 1e-9);
        assertEquals(15, mapView.getZoom(), 0);
        assertEquals(1, mapView.getLayerManager().getLayers().size());
        assertEquals(1, mapView.getLayerManager().getLayers().get(0).getPushpins().size());
        Coordinate pin = mapView.getLayerManager().getLayers().get(0).getPushpins().get(0).getLocation();
        assertEquals(-95.4102, pin.getLongitude(), 1e-9);

        // A tap on SO-48216's map icon shows the location message as a toast.
        row(today, "SO-48216").findViewById(R.id.imgMap).performClick();
        assertEquals(context().getString(R.string.location_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsAndDetailShowTheStageTheOrderReached() {
        MainActivity main = signInToOrders();
        View today = tab(main, 0);
        waitFor(() -> rows(today, R.id.tvOrderNumber).size() == 5);
        // Each entry gives an order number, its status text and its date label prefix, one per
        // stage. icons holds the matching circle drawable for each stage in the same order.
        String[][] stages = {{"SO-48217", "Ordered", "Order Date: "}, {"SO-48214", "Enroute", "ETA: "},
                {"SO-48215", "Arrived", "Arrive Time: "}, {"SO-48213", "Delivered", "Delivered: "}};
        int[] icons = {R.drawable.green_circle, R.drawable.red_circle, R.drawable.yellow_circle, R.drawable.solidfill};
        for (int i = 0; i < stages.length; i++) {
            View row = row(today, stages[i][0]);
            assertEquals(stages[i][1], text(row, R.id.tvdStatus));
            assertTrue(text(row, R.id.tvdDate).startsWith(stages[i][2]));
            assertEquals(icons[i], background(row.findViewById(R.id.imgDeliveryStatus)));
        }

        // The en route order is opened to check how its detail shows a stage that is only partly
        // done.
        row(today, "SO-48214").performClick();
        OrderDetailActivity detail = started(main, OrderDetailActivity.class);
        waitFor(() -> text(detail, R.id.tvOrderIdValue).equals("SO-48214"));
        assertEquals("Detail - (Enroute)", ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle().toString());
        // En route is the active stage. Arrived shows its plain icon, with no check and an empty
        // time.
        assertEquals(R.drawable.order_processed_active, background(detail.findViewById(R.id.imgEnrouteDate)));
        assertEquals(R.drawable.order_arrived, background(detail.findViewById(R.id.imgArrivedDate)));
        assertEquals(0, background(detail.findViewById(R.id.imgOrderArrivedRight)));
        assertEquals("", text(detail, R.id.tvStatusArrivedTime));
        assertEquals(day(0, "dd MMM yyyy") + " 10:15 AM", text(detail, R.id.tvEstimatedDate));
        // The images and signature buttons are hidden for an order that is not yet delivered.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.imgViewImages).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.imgViewSignature).getVisibility());
    }

    @Test
    public void dateTextKeepsItsTimeButDropsMidnight() {
        MainActivity main = signInToOrders();
        View future = tab(main, 3);
        waitFor(() -> rows(future, R.id.tvOrderNumber).size() == 4);
        // A time of day is kept, but SO-48233's midnight time is dropped, leaving the date
        // followed by a space.
        assertEquals("Order Date: " + day(1, "MM/dd/yyyy") + " 08:00:00 AM", text(row(future, "SO-48230"), R.id.tvdDate));
        assertEquals("Order Date: " + day(2, "MM/dd/yyyy") + " ", text(row(future, "SO-48233"), R.id.tvdDate));
        View today = tab(main, 0);
        waitFor(() -> rows(today, R.id.tvOrderNumber).size() == 5);
        assertEquals("ETA: " + day(0, "MM/dd/yyyy") + " 10:15:00 AM", text(row(today, "SO-48214"), R.id.tvdDate));

        row(today, "SO-48217").performClick();
        OrderDetailActivity detail = started(main, OrderDetailActivity.class);
        waitFor(() -> text(detail, R.id.tvOrderIdValue).equals("SO-48217"));
        // The detail's estimated date drops a midnight time the same way, leaving a trailing
        // space.
        assertEquals(day(0, "dd MMM yyyy") + " ", text(detail, R.id.tvEstimatedDate));

        // A date shows in the zone it was written in.
        assertEquals("11/15/2023 03:43:20 AM", Constant.showDateAccordingStatus("/Date(1700000000000+0530)/"));
        // Unlike the row and detail text above, this method keeps a midnight time as 12:00:00 AM.
        assertEquals("11/15/2023 12:00:00 AM", Constant.showDateAccordingStatus("/Date(1700028000000-0600)/"));
    }
}
