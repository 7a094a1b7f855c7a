/*
 * Exercises the employee screen after sign-in: choosing a location, the day's order list, search,
 * the status filter, the calendar, swipe refresh and the drawer that switches between orders and
 * the truck schedule. Each test keeps its signed-in screen in main, and the helpers text, rows and
 * list always read whichever fragment currently sits in the frame container. Orders load
 * asynchronously, so assertions wait for the "(Items count N)" label to reach the expected number.
 * openOrdersAt presets the stored location so the test can go straight to the list.
 */
package com.dorranix.customerportal.drywallsupply.employee_login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltavex.navigationdrawer.schedule.MainTruckScheduleFragment;
import com.dorranix.customerportal.AppTest;
import com.dorranix.customerportal.drywallsupply.R;
import com.dorranix.customerportal.drywallsupply.activities.OrderDetailActivity;
import com.dorranix.customerportal.utils.Constant;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class EmployeeOrdersTest extends AppTest {

    /**
     * The employee screen under test, assigned by the sign-in at the start of each test and read
     * by every helper below.
     */
    private EmployeeMainActivity main;

    @Test
    public void firstStartAsksForALocationAndTheDrawerChangesItAndOpensTheScreens() {
        main = signInTo(EmployeeMainActivity.class, EMPLOYEE, EMPLOYEE_PASSWORD);
        // With no stored location, the first start shows a list dialog; picking Katy Branch stores
        // "12" and loads one order.
        pickLocation("Katy Branch");
        assertEquals("12", Constant.getRecieveDataPreferences(main, "SELECT_LOCATION_ID"));
        waitFor(() -> text(R.id.txtItemCount).equals("(Items count 1)"));
        assertEquals(Arrays.asList("Lone Star Interiors Delivered Memorial Retail Plaza SO-48224 | PO #: LS-5509"), rows());

        // Changing location from the drawer shows the same dialog again; Houston Yard stores "11"
        // and reloads nine orders.
        drawer(R.id.nav_change_location);
        pickLocation("Houston Yard");
        assertEquals("11", Constant.getRecieveDataPreferences(main, "SELECT_LOCATION_ID"));
        waitFor(() -> text(R.id.txtItemCount).equals("(Items count 9)"));

        drawer(R.id.nav_truck_schedule);
        assertTrue(screen() instanceof MainTruckScheduleFragment);
        assertEquals("Truck Schedule", main.getSupportActionBar().getTitle());
        // The search box serves the orders screen and is hidden while the truck schedule is shown.
        assertEquals(View.GONE, main.findViewById(R.id.etSearch).getVisibility());
        drawer(R.id.nav_view_orders);
        assertTrue(screen() instanceof EmployeeOrderFragment);
        assertEquals("View Orders", main.getSupportActionBar().getTitle());
        waitFor(() -> text(R.id.txtItemCount).equals("(Items count 9)"));
    }

    @Test
    public void viewOrdersListsTodaysOrdersOfTheLocationAndOpensOne() {
        // The list opens on today's date, so the date header and the refresh time are both
        // compared with the current day in US format.
        openOrdersAt("11");
        Calendar now = Calendar.getInstance();
        assertEquals("Order Date: " + format("MMM dd, yyyy", now), text(R.id.txtOrderDate));
        assertTrue(text(R.id.txtRefreshTime), text(R.id.txtRefreshTime).startsWith("Last update:" + format("MM/dd/yyyy", now)));
        List<String> rows = rows();
        assertEquals(9, rows.size());
        assertEquals("Bright Walls Construction Ordered Riverside Medical Center SO-48217 | PO #: PO-7806", rows.get(0));
        assertEquals("Bright Walls Construction Scheduled Westpark Office Tower SO-48218 | PO #: PO-7810", rows.get(8));

        // Clicking the ninth and last row opens the order detail, passing that row's order id as
        // the ORDER_ID extra.
        list().getChildAt(8).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("11128306", detail.getStringExtra("ORDER_ID"));
    }

    @Test
    public void calendarPicksAnotherDayAndReloadsForIt() {
        openOrdersAt("11");
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_calender).isVisible());
        // performIdentifierAction runs the calendar item's handler directly, and that handler
        // shows a date picker dialog.
        toolbar.getMenu().performIdentifierAction(R.id.action_calender, 0);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Confirming tomorrow in the picker reloads the list for that date, for which exactly two
        // orders are expected.
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> text(R.id.txtItemCount).equals("(Items count 2)"));
        assertEquals(format("MMM dd, yyyy", tomorrow), text(R.id.txtOrderDate));
        assertEquals(Arrays.asList(
                "Bright Walls Construction Scheduled Riverside Medical Center SO-48230 | PO #: PO-7821",
                "Lone Star Interiors Scheduled Memorial Retail Plaza SO-48231 | PO #: LS-5512"), rows());
    }

    @Test
    public void searchFiltersByJobOrderPoAndStatus() {
        openOrdersAt("11");
        EditText search = main.findViewById(R.id.etSearch);
        // The lower-case terms "riverside" and "so-48221" must match rows showing Riverside and
        // SO-48221, so matching ignores case.
        search.setText("riverside");
        waitFor(() -> text(R.id.txtItemCount).equals("(Items count 3)"));
        search.setText("so-48221");
        waitFor(() -> text(R.id.txtItemCount).equals("(Items count 1)"));
        assertTrue(rows().get(0).contains("SO-48221"));
        search.setText("LS-5507");
        // Only the first row is checked for the PO number, so the wait is on that row's text
        // rather than on a count.
        waitFor(() -> rows().get(0).contains("LS-5507"));
        search.setText(" Enroute");
        waitFor(() -> text(R.id.txtItemCount).equals("(Items count 3)"));
        for (String row : rows()) {
            assertTrue(row, row.contains(" Enroute "));
        }
        // Clearing the search brings back all nine orders of the day.
        search.setText("");
        waitFor(() -> text(R.id.txtItemCount).equals("(Items count 9)"));
        assertEquals(9, rows().size());
    }

    @Test
    public void leavingViewOrdersBeforeAnEmptyAnswerArrives() {
        // Location "99" gives an empty list. A reload then starts, and the drawer moves to the
        // truck schedule before that empty answer is handled; the late answer must neither throw
        // nor bring back the orders screen.
        openOrdersAt("99");
        assertEquals("(Items count 0)", text(R.id.txtItemCount));
        SwipeRefreshLayout swipe = screen().requireView().findViewById(R.id.swipe_refresh_layout);
        // Starts a reload the same way the swipe test does.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_truck_schedule, 0);
        // Applies the fragment switch now, so the reload's answer is handled after the orders
        // screen is gone.
        main.getSupportFragmentManager().executePendingTransactions();
        waitForAnswers();
        assertTrue(screen() instanceof MainTruckScheduleFragment);
    }

    @Test
    public void statusFilterShowsDeliveredOrNotDelivered() {
        openOrdersAt("11");
        // Each filter call opens the popup and ticks one box; Delivered must leave only the two
        // rows whose status is Delivered.
        filter(R.id.chbOrderDelivered);
        waitFor(() -> text(R.id.txtItemCount).equals("(Items count 2)"));
        assertEquals("Delivered", text(R.id.txtFilterOption));
        for (String row : rows()) {
            assertTrue(row, row.contains(" Delivered "));
        }
        filter(R.id.chbOrderNotDelivered);
        waitFor(() -> text(R.id.txtItemCount).equals("(Items count 7)"));
        for (String row : rows()) {
            assertTrue(row, !row.contains("Delivered"));
        }
        // The box just clicked reads as checked, so the popup shows which filter is active.
        assertTrue(((CheckBox) latestPopup().findViewById(R.id.chbOrderNotDelivered)).isChecked());
        filter(R.id.chbAll);
        waitFor(() -> text(R.id.txtItemCount).equals("(Items count 9)"));
    }

    @Test
    public void swipeRefreshReloadsTheOrders() {
        openOrdersAt("11");
        RecyclerView.Adapter<?> before = list().getAdapter();
        SwipeRefreshLayout swipe = screen().requireView().findViewById(R.id.swipe_refresh_layout);
        long t = SystemClock.uptimeMillis();
        // Sends a drag down from y 100 to 1500 in steps of 100: fourteen MOVE events from 100 to
        // 1400, then UP at 1500. The pull goes far enough to pass the trigger distance and leave
        // the layout refreshing.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 100; y <= 1500; y += 100) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, y < 1500 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, 100, y, 0));
        }
        assertTrue(swipe.isRefreshing());
        // The spinner calls the listener when its animation ends, and Robolectric draws no frames to end it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // A new adapter instance together with a stopped spinner shows that the reload finished
        // and replaced the list contents.
        waitFor(() -> list().getAdapter() != before && !swipe.isRefreshing());
        assertEquals(9, rows().size());
    }

    /**
     * Stores the location before sign-in so the screen opens straight on that location's orders.
     * The wait ends as soon as any count label appears, whatever its number.
     */
    private void openOrdersAt(String locationId) {
        Constant.setRecieveDataPreferences(context(), "SELECT_LOCATION_ID", locationId);
        main = signInTo(EmployeeMainActivity.class, EMPLOYEE, EMPLOYEE_PASSWORD);
        waitFor(() -> text(R.id.txtItemCount).startsWith("(Items count"));
    }

    private void pickLocation(String name) {
        // A ProgressDialog is also an AlertDialog and can be the latest dialog while loading, so
        // the wait skips it and takes only a showing list dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        assertArrayEquals(new CharSequence[]{"Houston Yard", "Katy Branch"}, items);
        // Clicks by position in the dialog's list, so the names must be in the order asserted just
        // above.
        shadowOf(dialog).clickOnItem(Arrays.asList(items).indexOf(name));
        waitFor(() -> screen() instanceof EmployeeOrderFragment);
    }

    private void drawer(int itemId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        // Idles the main looper so the drawer's fragment change and title update finish before the
        // caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void filter(int checkBoxId) {
        screen().requireView().findViewById(R.id.imgFilter).performClick();
        latestPopup().findViewById(checkBoxId).performClick();
    }

    private View latestPopup() {
        return shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
    }

    private Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private String text(int id) {
        // Returns "" while there is no fragment or no view yet, so waitFor conditions can poll
        // during a fragment switch without throwing.
        View view = screen() == null || screen().getView() == null ? null : screen().requireView().findViewById(id);
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    private RecyclerView list() {
        return screen().requireView().findViewById(R.id.recycler_view);
    }

    private List<String> rows() {
        return rows(list());
    }

    /** The rows a list shows, each as its visible texts; lays the list out first (Robolectric draws no frames). */
    static List<String> rows(RecyclerView list) {
        // RecyclerView creates child views only for rows inside its height, so the list is laid
        // out 1000 by 20000 pixels to fit every row these tests expect.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The trailing space left by the last text is trimmed, giving rows such as "Lone Star
            // Interiors Delivered Memorial Retail Plaza SO-48224 | PO #: LS-5509".
            rows.add(texts(list.getChildAt(i)).trim());
        }
        return rows;
    }

    private static String texts(View view) {
        // A hidden or gone view adds nothing, and neither do its children, so rows hold only the
        // fields on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        } else if (view instanceof TextView) {
            // Every text ends with one space, so a status such as Delivered sits between spaces
            // inside a row, which the filter and search checks rely on.
            return ((TextView) view).getText() + " ";
        } else if (view instanceof ViewGroup) {
            StringBuilder all = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
            return all.toString();
        }
        return "";
    }

    private static String format(String pattern, Calendar day) {
        // Locale.US keeps the MMM month abbreviation in English whatever the default locale is.
        return new SimpleDateFormat(pattern, Locale.US).format(day.getTime());
    }
}
