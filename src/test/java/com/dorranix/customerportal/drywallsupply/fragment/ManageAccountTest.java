/*
 * Tests for the customer's manage-accounts screen, which lists job sites with a check box each.
 * The tests tick sites under search filters, toggle Select All and save. They check the job ids
 * the server receives, the ShipTo rows stored locally through DBFlow, and the today tab's count.
 * rows() lays the list out tall before reading it, and ticks() and tick() call it first so every
 * row has a child view.
 */
package com.dorranix.customerportal.drywallsupply.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorranix.customerportal.AppTest;
import com.dorranix.customerportal.dbflow.GetCustomerShipToDB;
import com.dorranix.customerportal.drywallsupply.R;
import com.dorranix.customerportal.drywallsupply.activities.MainActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ManageAccountTest extends AppTest {

    private MainActivity main;

    @Test
    public void savesTheTickedSitesAndTheOrderTabsFollow() {
        main = signInTo(MainActivity.class, CUSTOMER, CUSTOMER_PASSWORD);
        View screen = open();
        // The sites are listed by name. Oak Hollow and Riverside start ticked.
        assertEquals(List.of("Cypress Creek School", "Oak Hollow Apartments", "Riverside Medical Center", "Westpark Office Tower"), rows(screen));
        assertEquals(List.of(false, true, true, false), ticks(screen));

        ((EditText) screen.findViewById(R.id.etSearch)).setText("oak");
        waitFor(() -> rows(screen).size() == 1);
        // Row 0 of the filtered list is the one match, so these two clicks untick Oak Hollow and
        // tick Westpark. The ticks survive when the search is cleared.
        tick(screen, 0);
        ((EditText) screen.findViewById(R.id.etSearch)).setText("PARK");
        waitFor(() -> rows(screen).equals(List.of("Westpark Office Tower")));
        tick(screen, 0);
        ((EditText) screen.findViewById(R.id.etSearch)).setText("");
        waitFor(() -> rows(screen).size() == 4);
        assertEquals(List.of(false, false, true, true), ticks(screen));
        screen.findViewById(R.id.imgSave).performClick();

        waitFor(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 0);
        // The server receives the ticked ids as a comma-separated string.
        assertEquals("3101,3103", server.jobIds(CUSTOMER));
        // The local table is updated to the saved sites, and the today tab's count then ends with
        // " 4".
        waitFor(() -> storedJobs().equals(List.of(3101, 3103)));
        waitFor(() -> todayCount().endsWith(" 4"));
    }

    @Test
    public void selectAllFollowsTheTicksAndNothingTickedSendsNothing() {
        main = signInTo(MainActivity.class, CUSTOMER, CUSTOMER_PASSWORD);
        View screen = open();
        CheckBox all = screen.findViewById(R.id.chbSelectAll);
        tick(screen, 0);
        // Ticking row 0 adds a third tick out of four, so Select All stays off. Ticking row 3
        // completes the set and turns it on.
        assertFalse(all.isChecked());
        tick(screen, 3);
        assertTrue(all.isChecked());

        all.performClick();
        assertEquals(List.of(false, false, false, false), ticks(screen));
        screen.findViewById(R.id.imgSave).performClick();
        // Saving with nothing ticked shows the select_job toast, and the server keeps its previous
        // ids.
        assertEquals(main.getString(R.string.select_job), ShadowToast.getTextOfLatestToast());
        assertEquals("3101,3102", server.jobIds(CUSTOMER));

        all.performClick();
        assertEquals(List.of(true, true, true, true), ticks(screen));
        screen.findViewById(R.id.imgSave).performClick();
        waitFor(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 0);
        // With all four ticked, the server gets every id; the local check sorts them, so order
        // does not matter there.
        assertEquals("3104,3102,3101,3103", server.jobIds(CUSTOMER));
        assertEquals(List.of(3101, 3102, 3103, 3104), storedJobs());
    }

    @Test
    public void namesWithSpareSpacesGetTheirLetters() {
        // The server's data is changed through reflection before sign-in, so the names arrive with
        // a leading space and a doubled space.
        JsonObject data = ReflectionHelpers.getField(server, "data");
        for (JsonElement job : data.getAsJsonArray("ShipTo")) {
            String name = job.getAsJsonObject().get("JobName").getAsString();
            if (name.equals("Oak Hollow Apartments")) {
                job.getAsJsonObject().addProperty("JobName", "Oak  Hollow Apartments");
            } else if (name.equals("Cypress Creek School")) {
                job.getAsJsonObject().addProperty("JobName", " Cypress Creek School");
            }
        }
        main = signInTo(MainActivity.class, CUSTOMER, CUSTOMER_PASSWORD);
        View screen = open();

        assertEquals(List.of(" Cypress Creek School", "Oak  Hollow Apartments", "Riverside Medical Center", "Westpark Office Tower"), rows(screen));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The initials skip the extra spaces: " Cypress Creek School" gives "CC", and "Oak  Hollow
        // Apartments" gives "OH".
        assertEquals("CC", ((TextView) list.getChildAt(0).findViewById(R.id.tvLogo)).getText().toString());
        assertEquals("OH", ((TextView) list.getChildAt(1).findViewById(R.id.tvLogo)).getText().toString());
    }

    @Test
    public void leavingBeforeTheSaveAnswerKeepsTheAppRunning() {
        main = signInTo(MainActivity.class, CUSTOMER, CUSTOMER_PASSWORD);
        View screen = open();
        tick(screen, 0);
        screen.findViewById(R.id.imgSave).performClick();
        // The screen is left right after the save request is sent. The late answer must still
        // reach the server and leave the order list showing.
        main.getSupportFragmentManager().popBackStackImmediate();

        waitForAnswers();
        assertEquals("3104,3102,3101", server.jobIds(CUSTOMER));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof OrderListFragment);
    }

    private String todayCount() {
        Fragment orders = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        for (Fragment tab : orders.getChildFragmentManager().getFragments()) {
            // Tabs without a view yet are skipped. If none has one, the empty string fails
            // endsWith, so the wait keeps polling.
            if (tab instanceof TodayOrderFragment && tab.getView() != null) {
                return ((TextView) tab.getView().findViewById(R.id.txtItemCount)).getText().toString();
            }
        }
        return "";
    }

    private View open() {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_manage_accounts, 0);
        // Half a second of looper time lets the drawer's fragment swap and the list's first load
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(fragment instanceof ManageAccountFragment);
        waitFor(() -> !rows(fragment.getView()).isEmpty());
        return fragment.getView();
    }

    /** The rows shown, laid out afresh and tall enough for all of them (the host screen is small). */
    private static List<String> rows(View screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // A zero measure spec is UNSPECIFIED. Laying out at 1000 by 5000 then gives every row a
        // child view, where the small host screen would show only some.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvJobAccount)).getText().toString());
        }
        return names;
    }

    private static List<Boolean> ticks(View screen) {
        // The count comes from rows(), which lays out the list, so getChildAt finds a view for
        // each shown row.
        int shown = rows(screen).size();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        List<Boolean> ticks = new ArrayList<>();
        for (int i = 0; i < shown; i++) {
            ticks.add(((CheckBox) list.getChildAt(i).findViewById(R.id.checkbox)).isChecked());
        }
        return ticks;
    }

    private static void tick(View screen, int row) {
        rows(screen);
        ((RecyclerView) screen.findViewById(R.id.recycler_view)).getChildAt(row).findViewById(R.id.checkbox).performClick();
    }

    private static List<Integer> storedJobs() {
        List<Integer> ids = new ArrayList<>();
        for (GetCustomerShipToDB job : new Select().from(GetCustomerShipToDB.class).queryList()) {
            ids.add(job.getJobId());
        }
        // Sorting by natural order makes the comparison independent of the order the query returns
        // rows in.
        ids.sort(null);
        return ids;
    }
}
