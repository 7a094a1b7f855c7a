/*
 * Customer home, with a navigation drawer over a single fragment container. onCreate first points
 * SSLRetrofitClient at the customer API, then builds the drawer, and on a fresh start only it puts
 * the order list in the container. displayView swaps the drawer screens above the order list, and
 * a back-stack listener re-checks View Orders whenever the stack empties. logout is static and
 * shared: it reports the logout to the server, then goToLogin clears the stored preferences and
 * restarts the task at the login screen.
 */
package com.dorranix.customerportal.drywallsupply.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dorranix.customerportal.DQTApplication;
import com.dorranix.customerportal.checknetwork.NetworkAvailablity;
import com.dorranix.customerportal.drywallsupply.R;
import com.dorranix.customerportal.drywallsupply.fragment.ChangePasswordFragment;
import com.dorranix.customerportal.drywallsupply.fragment.ManageAccountFragment;
import com.dorranix.customerportal.drywallsupply.fragment.NotificationFragment;
import com.dorranix.customerportal.drywallsupply.fragment.OrderListFragment;
import com.dorranix.customerportal.model.requestmodel.SaveUserLoginInfoReq;
import com.dorranix.customerportal.model.responsemodel.UpdateNotificationInfoResp;
import com.dorranix.customerportal.retrofitapi.RetrofitClient;
import com.dorranix.customerportal.retrofitapi.RetrofitException;
import com.dorranix.customerportal.utils.Constant;
import com.google.android.material.navigation.NavigationView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Customer home: View Orders first, the other drawer screens on the back stack above it.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Before any fragment (restored ones too) reaches SSLRetrofitClient.
        DQTApplication.useCustomerApi(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // syncState matches the toolbar's drawer icon to whether the drawer is currently open or
        // closed.
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // The stack also empties during displayView's own pop; that method then sets its
                // own checked item afterwards, which overrides the check made here.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    navigationView.setCheckedItem(R.id.nav_view_orders);
                }
            }
        });

        // On recreation the fragment manager restores the shown fragment and the back stack
        // itself, so replacing the container here would discard the restored screen.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, new OrderListFragment())
                    .commit();
            navigationView.setCheckedItem(R.id.nav_view_orders);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        // Returns false so the drawer does not mark Logout as selected, and the current screen
        // keeps its check mark.
        if (item.getItemId() == R.id.nav_logout) {
            logout(this);
            return false;
        }
        displayView(item.getItemId());
        return true;
    }

    /**
     * View Orders is the bottom screen; a drawer screen goes on the back stack above it, in place
     * of the one shown before.
     */
    private void displayView(int navId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Pops every entry synchronously before adding the new screen, so the stack never holds
        // more than one drawer screen and back always returns to View Orders.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        Fragment fragment = null;
        switch (navId) {
            case R.id.nav_manage_accounts:
                fragment = new ManageAccountFragment();
                break;
            case R.id.nav_notifications:
                fragment = new NotificationFragment();
                break;
            case R.id.nav_user_settings:
                fragment = new ChangePasswordFragment();
                break;
        }
        // Only the ids listed above add a screen; any other id, View Orders included, leaves the
        // emptied stack in place and only moves the check mark.
        if (fragment != null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.frame_container, fragment)
                    .addToBackStack(null)
                    .commit();
        }
        navigationView.setCheckedItem(navId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_logout:
                logout(this);
                return true;
            case R.id.action_settings:
                // The toolbar's settings item opens the same change-password screen as the
                // drawer's user settings entry.
                displayView(R.id.nav_user_settings);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tells the server the user logged out, then ends the session whatever the answer; the
     * employee home logs out the same way.
     */
    public static void logout(final Activity activity) {
        // Without a network nothing is sent and the session is kept, so the user stays logged in.
        if (!NetworkAvailablity.checkNetworkStatus(activity)) {
            Constant.displayToast("Turn on mobile data or connect to Wi-Fi to access this feature");
            return;
        }
        SaveUserLoginInfoReq saveUserLoginInfoReq = new SaveUserLoginInfoReq();
        // The stored value must be numeric text, or Integer.parseInt throws before any request is
        // sent. The request marks this access as logged out by sending IsLogIn as the string
        // "false".
        saveUserLoginInfoReq.setAccessReqID(Integer.parseInt(Constant.getStringPreferences(activity, "ACCESS_REQ_ID")));
        saveUserLoginInfoReq.setIsLogIn("false");

        final ProgressDialog progressDialog = new ProgressDialog(activity, R.style.MyDialogTheme);
        progressDialog.setMessage(Constant.PROCESSING_REQUEST);
        progressDialog.show();

        // Sends through RetrofitClient, not the customer SSLRetrofitClient that onCreate sets up.
        RetrofitClient.getAPIService().SaveUserLoginInfo(saveUserLoginInfoReq).enqueue(new Callback<UpdateNotificationInfoResp>() {
            @Override
            public void onResponse(Call<UpdateNotificationInfoResp> call, Response<UpdateNotificationInfoResp> response) {
                if (response.isSuccessful()) {
                    Constant.displayToast(response.body().getMessage());
                } else {
                    try {
                        RetrofitException error = RetrofitException.httpError(RetrofitClient.ROOT_URL, response, RetrofitClient.getClient());
                        Constant.showExceptionLog(error);
                        Constant.displayToast(error.getMessage());
                    } catch (Exception e) {
                        Constant.showExceptionLog(e);
                    }
                }
                // The dialog is cancelled before goToLogin finishes the activity that owns it.
                progressDialog.cancel();
                goToLogin(activity);
            }

            @Override
            public void onFailure(Call<UpdateNotificationInfoResp> call, Throwable t) {
                Constant.showExceptionLog(new Exception(t));
                Constant.displayToast(t.getMessage());
                progressDialog.cancel();
                goToLogin(activity);
            }
        });
    }

    private static void goToLogin(Activity activity) {
        // The stored string preferences are cleared first, before the login screen can read them.
        Constant.clearStringPreferences(activity);
        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK empties the whole task, including the customer or employee
        // home, so pressing back on the login screen cannot return to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; otherwise it pops a drawer screen or, from View
        // Orders, finishes this activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
