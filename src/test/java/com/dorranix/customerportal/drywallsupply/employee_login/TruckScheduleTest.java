/*
 * Robolectric tests for the employee truck-schedule screen. Each test signs in, opens the schedule
 * from the navigation drawer and waits for a week to load. It then reads back the six day columns,
 * the day headers and the type-filter popup. The helpers openSchedule, showSchedule and loadWeek
 * have to run in that order. reload wraps any action that fetches a week again and waits until the
 * fragment tagged MONDAY is replaced. The filter ticks live in Constant's static sets, which are
 * cleared before every test so no test sees another's saved types.
 */
package com.dorranix.customerportal.drywallsupply.employee_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltavex.navigationdrawer.schedule.MainTruckScheduleFragment;
import com.dorranix.customerportal.AppTest;
import com.dorranix.customerportal.drywallsupply.R;
import com.dorranix.customerportal.drywallsupply.activities.LoginActivity;
import com.dorranix.customerportal.utils.Constant;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Native graphics makes draw() render real pixels, so the load bar's alpha can be read back from a
 * bitmap.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TruckScheduleTest extends AppTest {

    /**
     * COLUMNS and HEADERS share one index, 0 for Monday through 5 for Saturday. column(day),
     * list(day) and headers() all rely on that order.
     */
    private static final int[] COLUMNS = {R.id.fragment_container1, R.id.fragment_container2, R.id.fragment_container3,
            R.id.fragment_container4, R.id.fragment_container5, R.id.fragment_container6};
    private static final int[] HEADERS = {R.id.tvMon, R.id.tvTue, R.id.tvWed, R.id.tvThu, R.id.tvFri, R.id.tvSat};

    /**
     * main and schedule are looked up again whenever the activity is recreated or the location
     * changes, because the fragment instance is then a new one.
     */
    private EmployeeMainActivity main;
    private MainTruckScheduleFragment schedule;

    /** The type filter lives in static fields, which outlive an app run only in a test JVM. */
    @Before
    public void forgetTypeFilter() {
        // With both sets empty, the popup opens with every type ticked, as the filter tests expect
        // on their first click.
        Constant.filterHashSet.clear();
        Constant.savedFilterOnClickHashSet.clear();
    }

    @Test
    public void showsMondayToSaturdayWithEachTrucksLoadAndOrderCount() {
        openSchedule();
        // The schedule screen turns the activity to landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        assertEquals(weekHeaders(0), headers());
        for (int day = 0; day < 6; day++) {
            assertEquals(5, column(day).size());
        }
        // Today's orders are in today's column (tomorrow's in Monday's when today is Sunday); TRK-102 is partly loaded.
        assertEquals(sunday()
                ? Arrays.asList("FLT-201\n(0 Order)", "PGY-301\n(1 Order)", "TRK-101\n(0 Order)", "TRK-102\n(1 Order)", "Unscheduled\n(0 Order)")
                : Arrays.asList("FLT-201\n(2 Order)", "PGY-301\n(1 Order)", "TRK-101\n(3 Order)", "TRK-102\n(1 Order)", "Unscheduled\n(2 Order)"),
                column(todayColumn()));
        // Row 3 is TRK-102. A pixel near the left of its bar is fully opaque, while one near the
        // right edge has alpha 0x4D, so the fill stops short of the full width. Row 4
        // (Unscheduled) is transparent at the left, so it draws no fill.
        Bitmap bar = draw(row(todayColumn(), 3).findViewById(R.id.txtOrder));
        assertEquals(255, Color.alpha(bar.getPixel(2, 1)));
        assertEquals(0x4D, Color.alpha(bar.getPixel(bar.getWidth() - 3, 1)));
        assertEquals(0, Color.alpha(draw(row(todayColumn(), 4).findViewById(R.id.txtOrder)).getPixel(2, 1)));
    }

    @Test
    public void weekArrowsAndRefreshReloadTheColumnsNeverBeforeTheCurrentWeek() {
        openSchedule();
        // In the current week the previous arrow is hidden, so no earlier week can be reached.
        View previous = schedule.requireView().findViewById(R.id.previousWeek);
        assertEquals(View.GONE, previous.getVisibility());
        // Each arrow click is wrapped in reload, so the second click only happens after the first
        // week's columns are rebuilt. Two clicks end two weeks ahead.
        reload(() -> schedule.requireView().findViewById(R.id.nextWeek).performClick());
        reload(() -> schedule.requireView().findViewById(R.id.nextWeek).performClick());
        assertEquals(weekHeaders(2), headers());
        assertEquals(View.VISIBLE, previous.getVisibility());
        reload(previous::performClick);
        assertEquals(weekHeaders(1), headers());
        for (int day = 0; day < 6; day++) {
            assertEquals(5, column(day).size());
        }
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The calendar action stays hidden on this screen, while refresh reloads the same week and
        // leaves the headers unchanged.
        assertFalse(toolbar.getMenu().findItem(R.id.action_calender).isVisible());
        reload(() -> toolbar.getMenu().performIdentifierAction(R.id.action_refresh, 0));
        assertEquals(weekHeaders(1), headers());
        // Going back to the current week hides the previous arrow again.
        reload(previous::performClick);
        assertEquals(weekHeaders(0), headers());
        assertEquals(View.GONE, previous.getVisibility());
    }

    @Test
    public void typeFilterShowsTheSavedTypesAndCancelRestoresTheTicks() {
        openSchedule();
        View imgFilter = schedule.requireView().findViewById(R.id.imgFilter);
        imgFilter.performClick();
        // imgFilter stays disabled while the popup is open and is enabled again once Save is
        // clicked.
        assertFalse(imgFilter.isEnabled());
        CheckBox all = popup().findViewById(R.id.chkSelectAll);
        assertTrue(all.isChecked());
        assertEquals("[Flatbed=true, Piggyback=true, Boom Truck=true, Unscheduled=true]", ticks().toString());
        // Clicking Select All when it is ticked unticks every type row.
        all.performClick();
        assertEquals("[Flatbed=false, Piggyback=false, Boom Truck=false, Unscheduled=false]", ticks().toString());
        // Ticking a single type leaves Select All unticked, because not every type is ticked.
        tick("Flatbed");
        assertFalse(all.isChecked());
        popup().findViewById(R.id.btnSave).performClick();
        assertTrue(imgFilter.isEnabled());
        for (int day = 0; day < 6; day++) {
            // With only Flatbed saved, each day shows just the one Flatbed truck.
            assertEquals(Arrays.asList("FLT-201"), truckNumbers(column(day)));
        }

        // The ticks are changed and the cross closes the popup without saving. The columns keep
        // the saved filter, and reopening the popup shows the saved ticks, not the discarded ones.
        imgFilter.performClick();
        tick("Piggyback");
        tick("Flatbed");
        popup().findViewById(R.id.imgCross).performClick();
        assertEquals(Arrays.asList("FLT-201"), truckNumbers(column(0)));
        imgFilter.performClick();
        assertEquals("[Flatbed=true, Piggyback=false, Boom Truck=false, Unscheduled=false]", ticks().toString());
    }

    @Test
    public void typeFilterGroupsByTypeKeepsUnscheduledHoldsForTheNextWeekAndNoneShowsNothing() {
        openSchedule();
        View imgFilter = schedule.requireView().findViewById(R.id.imgFilter);
        imgFilter.performClick();
        // Unticking Flatbed and Piggyback leaves Boom Truck and Unscheduled, whose trucks are
        // TRK-101, TRK-102 and the Unscheduled row.
        tick("Flatbed");
        tick("Piggyback");
        popup().findViewById(R.id.btnSave).performClick();
        assertEquals(Arrays.asList("TRK-101", "TRK-102", "Unscheduled"), truckNumbers(column(todayColumn())));
        // The saved filter still applies after moving to the next week.
        reload(() -> schedule.requireView().findViewById(R.id.nextWeek).performClick());
        for (int day = 0; day < 6; day++) {
            assertEquals(Arrays.asList("TRK-101", "TRK-102", "Unscheduled"), truckNumbers(column(day)));
        }
        imgFilter.performClick();
        popup().findViewById(R.id.chkSelectAll).performClick();
        popup().findViewById(R.id.btnSave).performClick();
        // Once a filter has been saved, ticking every type lists the trucks grouped by type (TRK
        // first, then FLT, PGY, Unscheduled). This differs from the order on the first load.
        assertEquals(Arrays.asList("TRK-101", "TRK-102", "FLT-201", "PGY-301", "Unscheduled"), truckNumbers(column(0)));
        imgFilter.performClick();
        // Select All is ticked after the previous save, so clicking it unticks every type; saving
        // that leaves every column empty.
        popup().findViewById(R.id.chkSelectAll).performClick();
        popup().findViewById(R.id.btnSave).performClick();
        for (int day = 0; day < 6; day++) {
            assertEquals(0, column(day).size());
        }
    }

    @Test
    public void typeFilterOpensBeforeTheFirstLoadAndShowsATypeThatIsNewAfterAChangeOfLocation() {
        // The location is stored before sign-in so the schedule loads location 12.
        Constant.setRecieveDataPreferences(context(), "SELECT_LOCATION_ID", "12");
        main = signInTo(EmployeeMainActivity.class, EMPLOYEE, EMPLOYEE_PASSWORD);
        showSchedule();
        View imgFilter = schedule.requireView().findViewById(R.id.imgFilter);
        // The popup opened before the first load has no type rows; it is closed, then the week is
        // loaded.
        imgFilter.performClick();
        assertEquals(0, typeBoxes().size());
        popup().findViewById(R.id.imgCross).performClick();
        loadWeek();
        imgFilter.performClick();
        // After the load, the popup lists only the types of location 12, which include no
        // Piggyback.
        assertEquals("[Flatbed=true, Boom Truck=true, Unscheduled=true]", ticks().toString());
        popup().findViewById(R.id.imgCross).performClick();

        // Houston Yard also has a Piggyback, which the saved ticks don't name.
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_change_location, 0);
        // ProgressDialog is excluded so the wait ends on the location chooser, not on a loading
        // dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog locations = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Houston Yard", shadowOf(locations).getItems()[0]);
        shadowOf(locations).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing a location puts a new schedule fragment in the frame, so it is looked up and
        // loaded again.
        schedule = (MainTruckScheduleFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        loadWeek();
        schedule.requireView().findViewById(R.id.imgFilter).performClick();
        // The new Piggyback type appears unticked, while the saved types keep their ticks.
        assertEquals("[Flatbed=true, Piggyback=false, Boom Truck=true, Unscheduled=true]", ticks().toString());
    }

    @Test
    public void typeRowsScrolledInThePopupKeepTheirOwnTicks() {
        openSchedule();
        schedule.requireView().findViewById(R.id.imgFilter).performClick();
        tick("Piggyback");
        RecyclerView types = popup().findViewById(R.id.filterRecycleView);
        // The height of one bound row is used as the popup's whole height below.
        int rowHeight = types.getChildAt(0).getHeight();
        // A popup one row high, keeping no rows aside: scrolling through it binds the rows' check boxes to other types.
        types.setItemViewCacheSize(0);
        // Measuring and laying out the list at 1000 by one row tall leaves room for a single
        // visible row.
        types.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rowHeight, View.MeasureSpec.EXACTLY));
        types.layout(0, 0, 1000, rowHeight);
        // Scrolling down three rows and back up three rebinds each recycled check box to another
        // type and then to its own.
        for (int i = 0; i < 3; i++) {
            types.scrollBy(0, rowHeight);
        }
        for (int i = 0; i < 3; i++) {
            types.scrollBy(0, -rowHeight);
        }
        popup().findViewById(R.id.btnSave).performClick();
        // A TreeMap sorts the keys, so the string does not depend on hash order. Only Piggyback,
        // the one type unticked, is false.
        assertEquals("{Boom Truck=true, Flatbed=true, Piggyback=false, Unscheduled=true}", new TreeMap<>(Constant.filterHashSet).toString());
    }

    @Test
    public void searchFindsTrucksByNumber() {
        openSchedule();
        EditText search = schedule.requireView().findViewById(R.id.edSearch);
        // The lowercase "trk-10" matches both TRK-101 and TRK-102, so the search ignores case and
        // matches part of the number.
        search.setText("trk-10");
        // Idling the main looper runs the filtering queued by the text change.
        shadowOf(Looper.getMainLooper()).idle();
        for (int day = 0; day < 6; day++) {
            assertEquals(Arrays.asList("TRK-101", "TRK-102"), truckNumbers(column(day)));
        }
        search.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the search brings back all five rows.
        assertEquals(5, column(0).size());
    }

    @Test
    public void aWeekStartingOnMondayInTheLocaleStillShowsMondayToSaturday() {
        Locale locale = Locale.getDefault();
        // The UK week starts on Monday. The headers and columns must still come out Monday to
        // Saturday, and finally restores the default locale so later tests are unaffected.
        Locale.setDefault(Locale.UK);
        try {
            openSchedule();
            assertEquals(weekHeaders(0), headers());
            for (int day = 0; day < 6; day++) {
                assertEquals(5, column(day).size());
            }
            reload(() -> schedule.requireView().findViewById(R.id.nextWeek).performClick());
            assertEquals(weekHeaders(1), headers());
            // Saturday of the next week still holds all five trucks.
            assertEquals(5, column(5).size());
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** The stand-in has no schedules for a location without trucks; changing the stored location between loads gives weeks without and with schedules. */
    @Test
    public void aWeekWithNoSchedulesShowsEmptyColumns() {
        // Location 13 has no schedules: a toast says no record was found and every column is
        // empty. Changing the stored location before each reload then alternates full and empty
        // weeks.
        openSchedule("13");
        assertEquals("Record Not Found.", ShadowToast.getTextOfLatestToast());
        for (int day = 0; day < 6; day++) {
            assertEquals(0, column(day).size());
        }
        Constant.setRecieveDataPreferences(context(), "SELECT_LOCATION_ID", "11");
        reload(() -> schedule.requireView().findViewById(R.id.nextWeek).performClick());
        for (int day = 0; day < 6; day++) {
            assertEquals(5, column(day).size());
        }
        Constant.setRecieveDataPreferences(context(), "SELECT_LOCATION_ID", "13");
        reload(() -> schedule.requireView().findViewById(R.id.nextWeek).performClick());
        for (int day = 0; day < 6; day++) {
            assertEquals(0, column(day).size());
        }
    }

    @Test
    public void leavingTheScheduleBeforeItsAnswerArrives() {
        openSchedule();
        // The arrow click starts a week request. The test then cancels the progress dialog and
        // navigates away before the answer arrives.
        schedule.requireView().findViewById(R.id.nextWeek).performClick();
        // Back closes the progress dialog, then the drawer opens View Orders.
        ShadowDialog.getLatestDialog().cancel();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_view_orders, 0);
        // The drawer's fragment swap is run now, so the schedule is gone before the pending
        // answers are delivered.
        main.getSupportFragmentManager().executePendingTransactions();
        // The late answer arrives after the screen is left. The frame must still hold the View
        // Orders fragment.
        waitForAnswers();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof EmployeeOrderFragment);
    }

    @Test
    public void theScheduleComesBackWhenTheActivityIsRecreated() {
        Constant.setRecieveDataPreferences(context(), "SELECT_LOCATION_ID", "11");
        LoginActivity login = signIn(EMPLOYEE, EMPLOYEE_PASSWORD);
        // Sign-in starts the main activity. Building it from that intent through an
        // ActivityController makes recreate() available.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        ActivityController<EmployeeMainActivity> controller =
                Robolectric.buildActivity(EmployeeMainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        main = controller.get();
        showSchedule();
        loadWeek();
        // After recreate the fragment manager restores the schedule as a new fragment, which is
        // fetched and loaded again.
        controller.recreate();
        main = controller.get();
        schedule = (MainTruckScheduleFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        loadWeek();
        assertEquals(weekHeaders(0), headers());
        for (int day = 0; day < 6; day++) {
            assertEquals(5, column(day).size());
        }
    }

    @Test
    public void tappingATruckListsItsOrdersOfThatDayAndTappingAgainClosesThem() {
        openSchedule();
        // Tapping TRK-102 expands its row. Its text then gains that day's orders, which are the
        // lines containing "PO #".
        row(todayColumn(), 3).performClick();
        waitFor(() -> column(todayColumn()).get(3).contains("PO #"));
        assertEquals("TRK-102\n(1 Order) " + (sunday()
                ? "SO-48230 | PO #: PO-7821 Riverside Medical Center Bright Walls Construction Scheduled"
                : "SO-48214 | PO #: PO-7790 Oak Hollow Apartments Bright Walls Construction Enroute"), column(todayColumn()).get(3));
        // A second tap collapses the row back to the truck number and order count.
        row(todayColumn(), 3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("TRK-102\n(1 Order)", column(todayColumn()).get(3));
    }

    @Test
    public void aTruckWithNoOrdersShowsTheMessage() {
        openSchedule();
        // On Monday of the next week, PGY-301 has no orders.
        reload(() -> schedule.requireView().findViewById(R.id.nextWeek).performClick());
        assertEquals("PGY-301\n(0 Order)", column(0).get(1));
        row(0, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a truck with no orders only shows a toast; the row text stays the same.
        assertEquals("No orders are scheduled on this truck.", ShadowToast.getTextOfLatestToast());
        assertEquals("PGY-301\n(0 Order)", column(0).get(1));
    }

    /**
     * Location 11 has trucks scheduled in every week the tests visit.
     */
    private void openSchedule() {
        openSchedule("11");
    }

    private void openSchedule(String locationId) {
        // The location is stored before sign-in, so the first load already uses it.
        Constant.setRecieveDataPreferences(context(), "SELECT_LOCATION_ID", locationId);
        main = signInTo(EmployeeMainActivity.class, EMPLOYEE, EMPLOYEE_PASSWORD);
        showSchedule();
        loadWeek();
    }

    private void showSchedule() {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_truck_schedule, 0);
        shadowOf(Looper.getMainLooper()).idle();
        schedule = (MainTruckScheduleFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The first load of a schedule screen waits a second; this waits for its day columns. */
    private void loadWeek() {
        // The old MONDAY fragment, possibly null, is kept so the wait ends only on a newly created
        // one.
        Fragment monday = main.getSupportFragmentManager().findFragmentByTag("MONDAY");
        // Advancing the clock by one second lets the delayed first load start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MONDAY") != null
                && main.getSupportFragmentManager().findFragmentByTag("MONDAY") != monday);
    }

    /** Runs what reloads the week and waits for the new day columns. */
    private void reload(Runnable action) {
        // The current MONDAY fragment is captured before the action runs. Checking afterwards
        // could miss a replacement that happens during run().
        Fragment monday = main.getSupportFragmentManager().findFragmentByTag("MONDAY");
        action.run();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MONDAY") != monday);
    }

    private RecyclerView list(int day) {
        // The last child of a day container is the list whose rows are tapped. column() reads
        // every child.
        ViewGroup container = main.findViewById(COLUMNS[day]);
        return (RecyclerView) container.getChildAt(container.getChildCount() - 1);
    }

    /** The rows a day column shows, from every list in it. */
    private List<String> column(int day) {
        ViewGroup container = main.findViewById(COLUMNS[day]);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            // Each child of a container is cast to a RecyclerView, so a container holding any
            // other view fails here.
            rows.addAll(EmployeeOrdersTest.rows((RecyclerView) container.getChildAt(i)));
        }
        return rows;
    }

    private View row(int day, int index) {
        // column() is called only for what it does to the lists, before a child view is taken.
        column(day);
        return list(day).getChildAt(index);
    }

    private static List<String> truckNumbers(List<String> rows) {
        List<String> numbers = new ArrayList<>();
        for (String row : rows) {
            // The text before the first newline is the truck number; for example, "TRK-102\n(1
            // Order)" becomes "TRK-102".
            numbers.add(row.split("\n")[0]);
        }
        return numbers;
    }

    private List<String> headers() {
        List<String> texts = new ArrayList<>();
        for (int id : HEADERS) {
            texts.add(((TextView) schedule.requireView().findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Mon..Sat of the week that is weeks away from the current one (which starts on Sunday). */
    private static List<String> weekHeaders(int weeks) {
        Calendar day = Calendar.getInstance();
        // This moves back to the Sunday that starts the week, then ahead 7 days per week. For a
        // Wednesday (DAY_OF_WEEK 4) with weeks 0, it adds 1 - 4 = -3. The loop then adds one day
        // before each format, giving Monday through Saturday.
        day.add(Calendar.DATE, 1 - day.get(Calendar.DAY_OF_WEEK) + 7 * weeks);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            day.add(Calendar.DATE, 1);
            // The US locale fixes English day names, for example "Mon 03/02", whatever the default
            // locale is.
            texts.add(new SimpleDateFormat("EEE MM/dd", Locale.US).format(day.getTime()));
        }
        return texts;
    }

    private static boolean sunday() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
    }

    private static int todayColumn() {
        // Monday (2) maps to 0 and Saturday (7) to 5. Sunday (1) would be -1 and is clamped to 0,
        // the Monday column.
        return Math.max(0, Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY);
    }

    private View popup() {
        return schedule.getPopupWindow().getContentView();
    }

    /** The type rows of the filter popup, as label=ticked. */
    private List<String> ticks() {
        List<String> ticks = new ArrayList<>();
        for (CheckBox box : typeBoxes()) {
            // Each entry reads like "Flatbed=true", in the popup's row order.
            ticks.add(box.getText() + "=" + box.isChecked());
        }
        return ticks;
    }

    private void tick(String type) {
        for (CheckBox box : typeBoxes()) {
            // Every box whose label matches is clicked, so each call toggles that type once.
            if (box.getText().toString().equals(type)) {
                box.performClick();
            }
        }
    }

    private List<CheckBox> typeBoxes() {
        RecyclerView types = popup().findViewById(R.id.filterRecycleView);
        // rows() is called only for what it does to the popup list, before its children are read.
        EmployeeOrdersTest.rows(types);
        List<CheckBox> boxes = new ArrayList<>();
        for (int i = 0; i < types.getChildCount(); i++) {
            boxes.add((CheckBox) types.getChildAt(i));
        }
        return boxes;
    }

    private static Bitmap draw(View view) {
        // ARGB_8888 keeps an alpha channel for Color.alpha to read. createBitmap throws if the
        // view has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
