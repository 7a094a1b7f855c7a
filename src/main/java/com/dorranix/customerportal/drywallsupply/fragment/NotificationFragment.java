/*
 * Shows and edits the user's three notification settings (new order, en route, delivered) as
 * checkboxes, plus a master "all" box. When the activity is created, getNotificationInfo loads the
 * saved flags from the server and sets the boxes, and setAllCheckedCheckBox recolors them. Each
 * click updates the boxes locally and posts updateNotification one second later, which sends the
 * box states as they are at that moment. Both network calls read ACCESS_REQ_ID and TOKEN from
 * string preferences and show a progress dialog that their callbacks cancel.
 */
package com.dorranix.customerportal.drywallsupply.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.dorranix.customerportal.checknetwork.NetworkAvailablity;
import com.dorranix.customerportal.drywallsupply.R;
import com.dorranix.customerportal.drywallsupply.activities.MainActivity;
import com.dorranix.customerportal.model.requestmodel.UpdateNotificationInfo;
import com.dorranix.customerportal.model.responsemodel.GetNotificationInfoRes;
import com.dorranix.customerportal.model.responsemodel.NotificationInfo;
import com.dorranix.customerportal.model.responsemodel.UpdateNotificationInfoResp;
import com.dorranix.customerportal.retrofitapi.RequestInterface;
import com.dorranix.customerportal.retrofitapi.RetrofitClient;
import com.dorranix.customerportal.retrofitapi.RetrofitException;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.dorranix.customerportal.utils.Constant.PROCESSING_REQUEST;
import static com.dorranix.customerportal.utils.Constant.displayToast;
import static com.dorranix.customerportal.utils.Constant.getStringPreferences;
import static com.dorranix.customerportal.utils.Constant.showExceptionLog;

/**
 * The fragment is the click listener for all four checkboxes, so onClick tells them apart by view
 * id.
 */
public class NotificationFragment extends Fragment implements View.OnClickListener{

    /**
     * Assigned in onActivityCreated, so neither network method may run before that point.
     */
    private RequestInterface mApiInterface;
    /**
     * chbAll is the master box and is never sent to the server. The other three map one-to-one to
     * the new order, en route and delivered flags.
     */
    private CheckBox chbAll, chbOrder, chbETA, chbDelivery;

    public NotificationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is not invoked, and the logout and settings items
        // would not be toggled.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notification, container, false);

        // Each box routes its clicks to onClick. Later setChecked calls do not fire this listener,
        // so only user taps trigger a server update.
        chbAll = view.findViewById(R.id.chbAll);
        chbAll.setOnClickListener(this);
        chbOrder = view.findViewById(R.id.chbOrder);
        chbOrder.setOnClickListener(this);
        chbETA = view.findViewById(R.id.chbETA);
        chbETA.setOnClickListener(this);
        chbDelivery = view.findViewById(R.id.chbDelivery);
        chbDelivery.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Notifications");
        // Must be set before getNotificationInfo runs below, because that method uses it
        // immediately.
        mApiInterface = RetrofitClient.getAPIService();

        // With no connection no request is made, and the boxes keep their layout defaults.
        if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
            try {
                // Catches exceptions thrown while building the request, such as parseInt rejecting
                // a non-numeric id. Failures of the call itself arrive in onFailure instead.
                getNotificationInfo();
            }catch (Exception e) {
                showExceptionLog(e);
            }
        }
        else {
            displayToast("Turn on mobile data or connect to Wi-Fi to access this feature");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // While this screen is visible, logout is shown and settings is hidden.
        MenuItem logoutMenu = menu.findItem(R.id.action_logout);
        logoutMenu.setVisible(true);
        MenuItem settingMenu = menu.findItem(R.id.action_settings);
        settingMenu.setVisible(false);
    }

    private void updateNotification() {
        // The id is stored as a string, so parseInt throws NumberFormatException if it is not
        // numeric.
        int accessReqId = Integer.parseInt(getStringPreferences(getActivity(), "ACCESS_REQ_ID"));
        String token = getStringPreferences(getActivity(), "TOKEN");

        // Only the three individual flags go into the request body. They are read from the boxes
        // when this method runs, one second after the click.
        UpdateNotificationInfo notificationInfo = new UpdateNotificationInfo();
        notificationInfo.setAccessReqID(accessReqId);
        notificationInfo.setNewOrderNotification(chbOrder.isChecked());
        notificationInfo.setEnrouteNotification(chbETA.isChecked());
        notificationInfo.setDeliveredNotification(chbDelivery.isChecked());

        final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.MyDialogTheme);
        progressDialog.setMessage(PROCESSING_REQUEST);
        progressDialog.show();

        // The token travels alongside the body. Retrofit runs the call asynchronously and delivers
        // the callbacks on the main thread.
        mApiInterface.updateNotificationInfo(notificationInfo, token).enqueue(new Callback<UpdateNotificationInfoResp>() {
            @Override
            public void onResponse(Call<UpdateNotificationInfoResp> call, Response<UpdateNotificationInfoResp> response) {
                // Both branches show the server's message, so a non-"success" status differs only
                // in the text the user sees.
                if (response.isSuccessful()) {
                    UpdateNotificationInfoResp updateNotificationInfoResp = response.body();
                    String status = updateNotificationInfoResp.getStatus();
                    if (status.equalsIgnoreCase("success")) {
                        displayToast(updateNotificationInfoResp.getMessage());
                    } else {
                        displayToast(updateNotificationInfoResp.getMessage());
                    }
                } else {
                    try {
                        // A non-2xx reply is wrapped in a RetrofitException built from the root
                        // URL, the response and the client. It is then logged and its message is
                        // toasted.
                        RetrofitException error = RetrofitException.httpError(RetrofitClient.ROOT_URL, response, RetrofitClient.getClient());
                        showExceptionLog(error);
                        displayToast(error.getMessage());
                    } catch (Exception e) {
                        showExceptionLog(e);
                    }
                }
                // Runs after either branch, including when building the error throws, because that
                // exception is caught above.
                progressDialog.cancel();
            }

            @Override
            public void onFailure(Call<UpdateNotificationInfoResp> call, Throwable t) {
                // Handles network or conversion failures. The Throwable is wrapped so that
                // showExceptionLog receives an Exception.
                showExceptionLog(new Exception(t));
                displayToast(t.getMessage());
                progressDialog.cancel();
            }
        });
    }

    private void getNotificationInfo() {
        int accessReqId = Integer.parseInt(getStringPreferences(getActivity(), "ACCESS_REQ_ID"));
        final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.MyDialogTheme);
        progressDialog.setMessage(PROCESSING_REQUEST);
        progressDialog.show();

        String token = getStringPreferences(getActivity(), "TOKEN");

        // The argument order differs from updateNotificationInfo: the token comes first and the id
        // is passed as its own parameter.
        mApiInterface.getNotification(token, accessReqId).enqueue(new Callback<GetNotificationInfoRes>() {
            @Override
            public void onResponse(Call<GetNotificationInfoRes> call, Response<GetNotificationInfoRes> response) {
                // Stops if the fragment was detached while the request was in flight, before any
                // view or resource is touched.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    GetNotificationInfoRes getNotificationInfoRes = response.body();
                    String message = getNotificationInfoRes.getMessage();
                    // The server signals an empty result with this exact message, compared
                    // case-insensitively. In that case the boxes stay untouched and only the
                    // message is shown.
                    if (!message.equalsIgnoreCase("No Records Found.")){
                        displayToast(message);
                        List<NotificationInfo> notificationInfo = getNotificationInfoRes.getNotificationInfo();
                        // Only the first entry of the list is read, and each of its three flags
                        // drives one checkbox.
                        boolean isNewOrderNotification = notificationInfo.get(0).isNewOrderNotification();
                        boolean isETANotification = notificationInfo.get(0).isEnrouteNotification();
                        boolean isDeliveryNotification = notificationInfo.get(0).isDeliveredNotification();

                        chbOrder.setChecked(isNewOrderNotification);
                        chbETA.setChecked(isETANotification);
                        chbDelivery.setChecked(isDeliveryNotification);
                        // Example: flags true, true, true check chbAll. Flags true, false, true
                        // leave chbAll as it was, and the call below then clears it through the
                        // two-checked branch.
                        if (isNewOrderNotification && isETANotification && isDeliveryNotification) {
                            chbAll.setChecked(true);
                        }
                        // Recolors the boxes to match the states just set.
                        setAllCheckedCheckBox();
                    } else {
                        displayToast(message);
                    }
                } else {
                        try {
                            RetrofitException error = RetrofitException.httpError(RetrofitClient.ROOT_URL, response, RetrofitClient.getClient());
                            showExceptionLog(error);
                            displayToast(error.getMessage());
                        } catch (Exception e) {
                            showExceptionLog(e);
                        }
                    }
                progressDialog.cancel();
            }

            @Override
            public void onFailure(Call<GetNotificationInfoRes> call, Throwable t) {
                showExceptionLog(new Exception(t));
                displayToast(t.getMessage());
                progressDialog.cancel();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // This runs after the CheckBox has already toggled itself, so isChecked returns the new
        // state.
        switch (view.getId()) {
            case R.id.chbAll:
                // Checking the master box checks and highlights all three boxes. Unchecking it
                // clears all three and makes all four backgrounds transparent.
                if (chbAll.isChecked()) {
                    chbOrder.setChecked(chbAll.isChecked());
                    chbETA.setChecked(chbAll.isChecked());
                    chbDelivery.setChecked(chbAll.isChecked());

                    chbAll.setBackgroundColor(getResources().getColor(R.color.select_chkbox_color));
                    chbOrder.setBackgroundColor(getResources().getColor(R.color.select_chkbox_color));
                    chbETA.setBackgroundColor(getResources().getColor(R.color.select_chkbox_color));
                    chbDelivery.setBackgroundColor(getResources().getColor(R.color.select_chkbox_color));
                } else {
                    chbOrder.setChecked(chbAll.isChecked());
                    chbETA.setChecked(chbAll.isChecked());
                    chbDelivery.setChecked(chbAll.isChecked());

                    chbAll.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    chbOrder.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    chbETA.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    chbDelivery.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }
                break;

            // A change to one individual box only requires the master box and the colors to be
            // recomputed.
            case R.id.chbOrder:
            case R.id.chbETA:
            case R.id.chbDelivery:
                setAllCheckedCheckBox();
                break;
        }

        // Every click reaches this point whichever box was tapped, so each click schedules its own
        // update request.
        if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
            try {
                // Because of the one-second delay, the request reads the boxes as they are when it
                // fires. With several quick clicks, every request sends the latest state.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update if the fragment was detached during the delay, because
                        // updateNotification needs getActivity and the views.
                        if (!isAdded()) return;
                        updateNotification();
                    }
                }, 1000);
            }catch (Exception e) {
                showExceptionLog(e);
            }
        }
        else {
            displayToast("Turn on mobile data or connect to Wi-Fi to access this feature");
        }
    }

    private void setAllCheckedCheckBox() {
        // First colors each individual box by its own state. The branches below then set the
        // master box, and some of them repaint the same colors.
        int order = chbOrder.isChecked() ? getResources().getColor(R.color.select_chkbox_color) : getResources().getColor(android.R.color.transparent);
        chbOrder.setBackgroundColor(order);
        int eta = chbETA.isChecked() ? getResources().getColor(R.color.select_chkbox_color) : getResources().getColor(android.R.color.transparent);
        chbETA.setBackgroundColor(eta);
        int delivery = chbDelivery.isChecked() ? getResources().getColor(R.color.select_chkbox_color) : getResources().getColor(android.R.color.transparent);
        chbDelivery.setBackgroundColor(delivery);

        // Branch order matters: the all-three case must be tested before the two-of-three cases,
        // which would also match it.
        if (chbOrder.isChecked() && chbETA.isChecked() && chbDelivery.isChecked()) {
            chbAll.setChecked(true);

            chbAll.setBackgroundColor(getResources().getColor(R.color.select_chkbox_color));
            chbOrder.setBackgroundColor(getResources().getColor(R.color.select_chkbox_color));
            chbETA.setBackgroundColor(getResources().getColor(R.color.select_chkbox_color));
            chbDelivery.setBackgroundColor(getResources().getColor(R.color.select_chkbox_color));
        }else if (chbOrder.isChecked() && chbETA.isChecked()) {
            chbOrder.setBackgroundColor(getResources().getColor(R.color.select_chkbox_color));
            chbETA.setBackgroundColor(getResources().getColor(R.color.select_chkbox_color));

            chbAll.setChecked(false);
            chbAll.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        } else if (chbETA.isChecked() && chbDelivery.isChecked()) {
            chbETA.setBackgroundColor(getResources().getColor(R.color.select_chkbox_color));
            chbDelivery.setBackgroundColor(getResources().getColor(R.color.select_chkbox_color));

            chbAll.setChecked(false);
            chbAll.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        } else if (chbOrder.isChecked() && chbDelivery.isChecked()) {
            chbOrder.setBackgroundColor(getResources().getColor(R.color.select_chkbox_color));
            chbDelivery.setBackgroundColor(getResources().getColor(R.color.select_chkbox_color));

            chbAll.setChecked(false);
            chbAll.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        } else if (!chbOrder.isChecked() && !chbETA.isChecked() && !chbDelivery.isChecked()) {
            chbAll.setChecked(false);
            chbAll.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            chbOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
            chbETA.setBackgroundColor(getResources().getColor(R.color.transparent));
            chbDelivery.setBackgroundColor(getResources().getColor(R.color.transparent));
        }

    }

}
