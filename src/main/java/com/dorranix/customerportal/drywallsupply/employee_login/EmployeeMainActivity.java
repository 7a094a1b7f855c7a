/*
 * Employee home, with a drawer that switches a single container between the location's order list
 * and the truck schedule. onCreate points SSLRetrofitClient at the customer API, then on a fresh
 * start it either shows the orders or first fetches the employee's locations for a pick. A chosen
 * location is stored, and the screen recorded in currentNavId is rebuilt so it starts over with
 * the new id. Logout goes through MainActivity.logout, which the customer home also uses.
 */
package com.dorranix.customerportal.drywallsupply.employee_login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.beltavex.navigationdrawer.schedule.MainTruckScheduleFragment;
import com.beltavex.navigationdrawer.schedule.VehicleScheduleFragment;
import com.dorranix.customerportal.DQTApplication;
import com.dorranix.customerportal.checknetwork.NetworkAvailablity;
import com.dorranix.customerportal.drywallsupply.R;
import com.dorranix.customerportal.drywallsupply.activities.MainActivity;
import com.dorranix.customerportal.employee_model.response.GroupLocationRes;
import com.dorranix.customerportal.retrofitapi.RequestInterface;
import com.dorranix.customerportal.retrofitapi.RetrofitClient;
import com.dorranix.customerportal.retrofitapi.RetrofitException;
import com.dorranix.customerportal.utils.Constant;
import com.google.android.material.navigation.NavigationView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Employee home: the orders of the chosen location and the truck schedule. The location is kept
 * as SELECT_LOCATION_ID; without one, the employee picks it first.
 */
public class EmployeeMainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private EditText etSearch;
    private RequestInterface mApiInterface;
    /**
     * Records the screen last shown by displayView. It starts at View Orders, so the first
     * location pick, made before any screen is shown, opens the order list.
     */
    private int currentNavId = R.id.nav_view_orders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Before any fragment (restored ones too) reaches SSLRetrofitClient.
        DQTApplication.useCustomerApi(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The order list's search box; the truck schedule has its own.
        etSearch = findViewById(R.id.etSearch);

        mApiInterface = RetrofitClient.getAPIService();

        if (savedInstanceState == null) {
            // On a first start with no stored location, the list dialog cannot be cancelled, so
            // the user must choose before any screen appears.
            if (TextUtils.isEmpty(Constant.getRecieveDataPreferences(this, "SELECT_LOCATION_ID"))) {
                getGroupLocation(false);
            } else {
                displayView(R.id.nav_view_orders);
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.nav_change_location:
                // Change Location and Logout return false so the checked drawer item stays on the
                // current screen. From here the location dialog can be dismissed, which leaves the
                // stored location unchanged.
                getGroupLocation(true);
                return false;
            case R.id.nav_logout:
                MainActivity.logout(this);
                return false;
        }
        displayView(item.getItemId());
        return true;
    }

    private void displayView(int navId) {
        // Ids other than the two screens leave fragment null, and then nothing changes: not
        // currentNavId, not the search text, not the container.
        Fragment fragment = null;
        switch (navId) {
            case R.id.nav_view_orders:
                fragment = new EmployeeOrderFragment();
                // The toolbar search box is shown only with the order list.
                etSearch.setVisibility(View.VISIBLE);
                break;
            case R.id.nav_truck_schedule:
                fragment = new MainTruckScheduleFragment();
                etSearch.setVisibility(View.GONE);
                break;
        }
        if (fragment != null) {
            currentNavId = navId;
            // The search box is emptied on every switch, including the reload after a new location
            // is picked.
            etSearch.setText("");
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The truck schedule adds its day columns to this fragment manager; they leave with it.
            for (Fragment added : fragmentManager.getFragments()) {
                if (added instanceof VehicleScheduleFragment) {
                    transaction.remove(added);
                }
            }
            // The removals and the replace share one transaction, so the old screen and any
            // schedule day columns leave in a single commit.
            transaction.replace(R.id.frame_container, fragment);
            transaction.commit();
            navigationView.setCheckedItem(navId);
        }
    }

    /**
     * Lists the employee's locations; the chosen one is stored and the current screen reloads
     * for it.
     */
    private void getGroupLocation(final boolean cancelable) {
        // With no network only the toast appears; on a first start this leaves the container empty
        // until a drawer item is picked.
        if (!NetworkAvailablity.checkNetworkStatus(EmployeeMainActivity.this)) {
            Constant.displayToast("Turn on mobile data or connect to Wi-Fi to access this feature");
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(EmployeeMainActivity.this, R.style.MyDialogTheme);
        progressDialog.setMessage(Constant.PROCESSING_REQUEST);
        progressDialog.show();

        // Both ids come from the stored login preferences and go to the server unchanged, as
        // strings.
        String userId = Constant.getStringPreferences(EmployeeMainActivity.this, "EMPLOYEE_USER_ID");
        String custId = Constant.getStringPreferences(EmployeeMainActivity.this, "CUSTOMER_CUSID");
        mApiInterface.getGroupLocation(userId, custId).enqueue(new Callback<GroupLocationRes>() {
            @Override
            public void onResponse(Call<GroupLocationRes> call, Response<GroupLocationRes> response) {
                // The dialog is cancelled before anything else in onResponse, so it also closes
                // when the reply is an error.
                progressDialog.cancel();
                if (response.isSuccessful()) {
                    GroupLocationRes groupLocationRes = response.body();
                    Constant.showLog("Locations", "" + groupLocationRes.getLocations());
                    // The picker opens only for a "success" status with at least one location;
                    // otherwise the server's message is shown and the stored location is
                    // unchanged.
                    if (groupLocationRes.getStatus().equalsIgnoreCase("success")
                            && groupLocationRes.getLocations() != null
                            && !groupLocationRes.getLocations().isEmpty()) {
                        showLocationDialog(groupLocationRes.getLocations(), cancelable);
                    } else {
                        Constant.displayToast(groupLocationRes.getMessage());
                    }
                } else {
                    try {
                        RetrofitException error = RetrofitException.httpError(RetrofitClient.ROOT_URL, response, RetrofitClient.getClient());
                        Constant.showExceptionLog(error);
                        Constant.displayToast(error.getMessage());
                    } catch (Exception e) {
                        Constant.showExceptionLog(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<GroupLocationRes> call, Throwable t) {
                Constant.showExceptionLog(new Exception(t));
                Constant.displayToast(t.getMessage());
                progressDialog.cancel();
            }
        });
    }

    private void showLocationDialog(final List<GroupLocationRes.Location> locations, boolean cancelable) {
        // The names are copied into an array in list order, so the clicked index which points at
        // the same entry in locations.
        String[] locationNames = new String[locations.size()];
        for (int i = 0; i < locations.size(); i++) {
            locationNames[i] = locations.get(i).getLocationName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(EmployeeMainActivity.this);
        builder.setTitle(R.string.select_location_lbl);
        // cancelable is false on a first start, so neither back nor a touch outside the list can
        // close it.
        builder.setCancelable(cancelable);
        builder.setItems(locationNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id is stored as text, for example location 12 becomes "12", matching how
                // onCreate reads it back as a string preference.
                Constant.setRecieveDataPreferences(EmployeeMainActivity.this, "SELECT_LOCATION_ID",
                        "" + locations.get(which).getLocationId());
                dialog.dismiss();
                // Rebuilds the current screen with a fresh fragment, so it starts over after the
                // location changes.
                displayView(currentNavId);
            }
        });
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Employees have no user settings screen.
        menu.findItem(R.id.action_settings).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_logout) {
            MainActivity.logout(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; otherwise it finishes this activity, because
        // displayView adds nothing to the back stack.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
