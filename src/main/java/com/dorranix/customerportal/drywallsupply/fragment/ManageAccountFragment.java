/*
 * Shows the stored customer's ship-to jobs in a list where the user can tick jobs and submit them.
 * After the view exists, and if the network check passes, a request delayed by 500 ms loads the
 * list into jsonResponse and installs a new adapter. The search field and the select-all checkbox
 * both work through that adapter. Save copies each ticked row into a local GetCustomerShipToDB
 * record, joins the job ids into a comma list and posts it with stored account values and the FCM
 * token, which is fetched when the activity is created. The fields adapter and jsonResponse stay
 * null until the first load succeeds, and fcmToken stays empty until Firebase answers.
 */
package com.dorranix.customerportal.drywallsupply.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorranix.customerportal.checknetwork.NetworkAvailablity;
import com.dorranix.customerportal.dbflow.GetCustomerShipToDB;
import com.dorranix.customerportal.drywallsupply.R;
import com.dorranix.customerportal.drywallsupply.activities.MainActivity;
import com.dorranix.customerportal.drywallsupply.adapter.ManageAccountRecyclerViewAdapter;
import com.dorranix.customerportal.model.requestmodel.SaveCustomerJobsInfo;
import com.dorranix.customerportal.model.responsemodel.GetCustomerShipTo;
import com.dorranix.customerportal.model.responsemodel.UpdateNotificationInfoResp;
import com.dorranix.customerportal.retrofitapi.RequestInterface;
import com.dorranix.customerportal.retrofitapi.RetrofitClient;
import com.dorranix.customerportal.retrofitapi.RetrofitException;
import com.dorranix.customerportal.retrofitapi.SSLRetrofitClient;
import com.dorranix.customerportal.utils.Constant;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManageAccountFragment extends Fragment implements TextWatcher {
    /**
     * mSSLApiInterface loads the ship-to list and mApiInterface saves the selected jobs; both are
     * assigned in onActivityCreated.
     */
    private RequestInterface mSSLApiInterface,mApiInterface;
    private RecyclerView recyclerView;
    /**
     * Holds the list from the last successful load. The adapter's selection keys are read as
     * indexes into it.
     */
    private List<GetCustomerShipTo> jsonResponse;
    /**
     * Stays null until a non-empty list arrives, so the click handlers and the text watcher guard
     * against null or catch the failure.
     */
    private ManageAccountRecyclerViewAdapter adapter;
    private Context context;
    private CheckBox checkBoxSelectAll;
    private EditText etSearch;
    private Button imgSave;
    /**
     * If the user saves before the Firebase callback has stored a token, the request is sent with
     * this empty string as the device id.
     */
    private String fcmToken = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the layout manager and the adapter can be built later.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call makes the fragment receive onCreateOptionsMenu, where logout is shown and
        // settings is hidden.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_manageaccounts, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast assumes the host is MainActivity, because the title is set on that activity's
        // support action bar.
        MainActivity mainActivity = (MainActivity)getActivity();
        ActionBar actionBar = mainActivity.getSupportActionBar();
        actionBar.setTitle("Manage Accounts");
        this.mSSLApiInterface = SSLRetrofitClient.getAPIService();
        mApiInterface = RetrofitClient.getAPIService();
        // The token request starts here, before any save can happen, but its result arrives
        // asynchronously.
        getFCmToken();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkBoxSelectAll = view.findViewById(R.id.chbSelectAll);
        // This runs after checkBoxSelectAll is bound, because onClickEvent installs its listener
        // on that field.
        populateRecyclerView(view);
        onClickEvent(view);

    }

    /**
     * Besides setting up the list, this binds the search and save views, attaches their listeners
     * and schedules the first load.
     */
    private void populateRecyclerView(View view) {
        etSearch = view.findViewById(R.id.etSearch);
        imgSave = view.findViewById(R.id.imgSave);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration separator = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        separator.setDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.nav_line_devider));
        recyclerView.addItemDecoration(separator);
        // The fragment itself is the watcher, so every edit reaches onTextChanged below.
        etSearch.addTextChangedListener(this);
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before a list has loaded there is no adapter, so a tap on save does nothing.
                if (adapter!=null){
                    // Keys are row positions and values say whether the row is ticked. Entries
                    // whose value is false are skipped below.
                    SparseBooleanArray selectedItems = adapter.getSelectedIds();
                    if (selectedItems.size() > 0) {
                        StringBuilder jobNo = new StringBuilder();
                        String JobId = "";
                        for (int i = 0; i < selectedItems.size(); i++) {
                            if (selectedItems.valueAt(i)) {

                                jobNo.append(jsonResponse.get(selectedItems.keyAt(i)).getJobNumber()+"\n");
                                // Each ticked row is copied field by field into a new local record
                                // and saved before the network call, so the records are stored
                                // even if the later request fails.
                                GetCustomerShipToDB getCustomerShipToDB = new GetCustomerShipToDB();
                                getCustomerShipToDB.setAddress(jsonResponse.get(selectedItems.keyAt(i)).getAddress());
                                getCustomerShipToDB.setAddress2(jsonResponse.get(selectedItems.keyAt(i)).getAddress2());
                                getCustomerShipToDB.setCity(jsonResponse.get(selectedItems.keyAt(i)).getCity());
                                getCustomerShipToDB.setCustomerCode(jsonResponse.get(selectedItems.keyAt(i)).getCustomerCode());
                                getCustomerShipToDB.setCustomerId(jsonResponse.get(selectedItems.keyAt(i)).getCustomerId());
                                getCustomerShipToDB.setCustomerName(jsonResponse.get(selectedItems.keyAt(i)).getCustomerName());
                                getCustomerShipToDB.setJobId(jsonResponse.get(selectedItems.keyAt(i)).getJobId());
                                getCustomerShipToDB.setJobName(jsonResponse.get(selectedItems.keyAt(i)).getJobName());
                                getCustomerShipToDB.setJobNumber(jsonResponse.get(selectedItems.keyAt(i)).getJobNumber());
                                getCustomerShipToDB.setState(jsonResponse.get(selectedItems.keyAt(i)).getState());
                                getCustomerShipToDB.setZip(jsonResponse.get(selectedItems.keyAt(i)).getZip());
                                getCustomerShipToDB.save();

                                // Each id is added after a comma, so ticking rows with job ids 12
                                // and 40 gives ",12,40".
                                JobId = JobId+","+jsonResponse.get(selectedItems.keyAt(i)).getJobId();
                            }
                        }
                        // Strips the leading comma, so ",12,40" becomes "12,40". If every entry
                        // holds false, JobId stays empty and is still sent.
                        if (!TextUtils.isEmpty(JobId) && JobId.startsWith(",")){
                            JobId = JobId.substring(1,JobId.length());
                        }
                        Constant.showLog("JobId",JobId);
                        SaveCustomerJobsInfo(JobId);
                    } else {
                        // This is reached only when the selection holds no entries at all.
                        Constant.displayToast(getString(R.string.select_job));
                    }
                }
            }
        });
       // When the network check fails, only a toast is shown: no load is attempted and the adapter
       // stays null.
       if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
           // The new Handler is bound to the current thread's looper, which here is the main
           // thread, so the load runs there after 500 ms. Any exception thrown while starting it
           // is logged.
           new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                   try {
                       getCustomerShipTo();
                   } catch (Exception e) {
                       Constant.showExceptionLog(e);
                   }
               }
           }, 500);
       } else {
            Constant.displayToast("Turn on mobile data or connect to Wi-Fi to access this feature");
        }
    }

    private void onClickEvent(View view) {
        checkBoxSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Ticking marks every index from 0 to size-1. Unticking, or ticking before any
                    // load, calls removeSelection, and the catch below logs the failure if the
                    // adapter is still null.
                    if (checkBoxSelectAll.isChecked()&&jsonResponse!=null) {
                        for (int i = 0; i < jsonResponse.size(); i++) {
                            adapter.checkCheckBox(i, true);
                        }
                    } else {
                        adapter.removeSelection();
                    }

                } catch (Exception e) {
                    Constant.showExceptionLog(e);
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Both items are looked up by id in a menu inflated outside this fragment. findItem
        // returns null if an id is absent.
        MenuItem logout = menu.findItem(R.id.action_logout);
        logout.setVisible(true);
        MenuItem settings = menu.findItem(R.id.action_settings);
        settings.setVisible(false);

    }

    /**
     * This loads the ship-to list for the stored CUSTOMER_CUSID and DEFAULT_JOBID and installs a
     * new adapter for it. The progress dialog is cancelled on every path, whether the request
     * succeeds, returns an error or fails; an answer that comes after the user left is dropped.
     */
    private void getCustomerShipTo() {
        final ProgressDialog pd = new ProgressDialog(getActivity(), R.style.MyDialogTheme);
        pd.setMessage(Constant.PROCESSING_REQUEST);
        pd.show();
        // Both values come from stored preferences under these keys and are passed straight to the
        // request.
        String customerCusID = Constant.getStringPreferences(getActivity(), "CUSTOMER_CUSID");
        String defaultJobID = Constant.getStringPreferences(getActivity(), "DEFAULT_JOBID");

        mSSLApiInterface.getCustomerShipTo(customerCusID,defaultJobID).enqueue(new Callback<List<GetCustomerShipTo>>() {
            @Override
            public void onResponse(Call<List<GetCustomerShipTo>> call, Response<List<GetCustomerShipTo>> response) {
                // Once the fragment is detached, this returns before touching the views or the
                // context.
                if (!isAdded()) return;

                int statusCode = response.code();
                if (response.isSuccessful()) {
                    jsonResponse = response.body();
                    // With an empty list, any earlier adapter stays installed and only a no-data
                    // toast appears, even though jsonResponse now points to the empty list.
                    if (jsonResponse.size() != 0) {
                        Constant.showLog("Response",jsonResponse.toString());
                        adapter = new ManageAccountRecyclerViewAdapter(context, jsonResponse,checkBoxSelectAll);
                        recyclerView.setAdapter(adapter);
                    }else {
                        Constant.displayToast(getString(R.string.no_data));
                    }
                } else {
                    try {
                        // Builds an exception from the raw error response so it can be logged and
                        // shown. A failure while building it is caught and logged.
                        RetrofitException error = RetrofitException.httpError(SSLRetrofitClient.ROOT_URL, response, RetrofitClient.getClient());
                        Constant.showExceptionLog(error);
                        Constant.displayToast(error.getMessage());
                        Constant.showLog("Error", error.getMessage());
                    } catch (Exception e) {
                        Constant.showExceptionLog(e);
                    }
                }
                pd.cancel();
            }

            @Override
            public void onFailure(Call<List<GetCustomerShipTo>> call, Throwable t) {
                // The Throwable is wrapped because the logging helper takes an Exception.
                Exception exception = new Exception(t);
                Constant.showExceptionLog(exception);
                Constant.displayToast(t.getMessage());
                Constant.showLog("Error", t.getMessage());
                pd.cancel();
            }

        });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing before a list has loaded hits a null adapter. The resulting exception is logged
        // instead of crashing.
        try{
            // Empty text goes to the filter too, which shows the full list again.
            adapter.getFilter().filter(s.toString());
        }catch (Exception e){
            Constant.showExceptionLog(e);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Reads the stored account values and posts the joined job ids. Integer.parseInt throws
     * NumberFormatException when a stored id is not a decimal integer, and nothing in this method
     * catches it.
     */
    private void SaveCustomerJobsInfo(String JobId) {
        int AccessReqID = Integer.parseInt(Constant.getStringPreferences(getActivity(), "ACCESS_REQ_ID"));
        String token = Constant.getStringPreferences(getActivity(), "TOKEN");

        SaveCustomerJobsInfo jobsInfoRequest = new SaveCustomerJobsInfo();

        String EmailId = Constant.getStringPreferences(getActivity(), "EMAIL_ID");
        int DistributorId = Integer.parseInt(Constant.getStringPreferences(getActivity(), "DISTRIBUTOR_ID"));
        int CustomerId = Integer.parseInt(Constant.getStringPreferences(getActivity(), "CUSTOMER_CUSID"));

        jobsInfoRequest.setAccessReqID(AccessReqID);
        jobsInfoRequest.setEmail(EmailId);
        jobsInfoRequest.setDQTCustID(DistributorId);
        jobsInfoRequest.setCustomersCustID(CustomerId);
        jobsInfoRequest.setJobID(JobId);
        jobsInfoRequest.setMobileDeviceID(fcmToken);
        // The device type is fixed as "GCM", and the Firebase token from getFCmToken is sent as
        // the device id.
        jobsInfoRequest.setMobileDeviceType("GCM");
        final ProgressDialog pd = new ProgressDialog(getActivity(), R.style.MyDialogTheme);
        pd.setMessage(Constant.PROCESSING_REQUEST);
        pd.show();
        // This uses the plain client rather than the SSL one that loads the list. The stored token
        // is passed with the request body.
        mApiInterface.SaveCustomerJobsInfo(jobsInfoRequest, token).enqueue(new Callback<UpdateNotificationInfoResp>() {
            @Override
            public void onResponse(Call<UpdateNotificationInfoResp> call, Response<UpdateNotificationInfoResp> response) {
                // After detachment the answer is ignored, so getActivity cannot be null when
                // popBackStack runs below.
                if (!isAdded()) return;

                if (response.isSuccessful()) {
                        UpdateNotificationInfoResp updateNotificationInfoResp = response.body();
                    // The status is compared case-insensitively. On "success" the server message
                    // is shown and this fragment is popped to return to the previous screen; any
                    // other status shows the message and stays here.
                    if (updateNotificationInfoResp.getStatus().equalsIgnoreCase("success")) {
                        Constant.displayToast(updateNotificationInfoResp.getMessage());
                        getActivity().getSupportFragmentManager().popBackStack();
                    } else {
                        Constant.displayToast(updateNotificationInfoResp.getMessage());
                    }
                } else {
                    try {
                        // The error is built against RetrofitClient.ROOT_URL, which matches the
                        // client used for this call.
                        RetrofitException error = RetrofitException.httpError(RetrofitClient.ROOT_URL, response, RetrofitClient.getClient());
                        Constant.showExceptionLog(error);
                        Constant.displayToast(error.getMessage());
                    } catch (Exception e) {
                        Constant.showExceptionLog(e);
                    }
                }
                pd.cancel();

            }

            @Override
            public void onFailure(Call<UpdateNotificationInfoResp> call, Throwable t) {
                Exception exception = new Exception(t);
                Constant.showExceptionLog(exception);
                Constant.displayToast(t.getMessage());
                pd.cancel();

            }
        });

    }

    private void getFCmToken(){
        // The request is asynchronous, and the listener runs later on completion.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // On failure the exception is logged and fcmToken keeps its previous
                        // value, which is the empty string if no token has been stored yet.
                        if (!task.isSuccessful()) {
                            Constant.showLog("getInstanceId failed",task.getException()+"");
                            return;
                        }

                        // Get new Instance ID token
                        fcmToken = task.getResult().getToken();
                        Constant.showLog("Token",fcmToken);
                    }
                });
    }
}
