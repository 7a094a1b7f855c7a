/*
 * Shows the order list for every customer and job stored in the local GetCustomerShipToDB table.
 * The list is fetched from the server when the tab becomes visible, with a progress dialog, or on
 * pull-to-refresh, with only the swipe spinner. fetchJobIdAndCallApi gathers the ids and checks
 * the network, then getOrderList builds a fresh AllOrderAdapter from each successful non-empty
 * reply. The search box in the host activity and the filter popup both narrow that adapter through
 * its Filter. The chosen popup option lives in a static field and is reapplied after each load
 * whenever the search box is empty.
 */
package com.dorranix.customerportal.drywallsupply.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorranix.customerportal.FragmentLifecycle;
import com.dorranix.customerportal.checknetwork.NetworkAvailablity;
import com.dorranix.customerportal.dbflow.GetCustomerShipToDB;
import com.dorranix.customerportal.drywallsupply.R;
import com.dorranix.customerportal.drywallsupply.adapter.AllOrderAdapter;
import com.dorranix.customerportal.drywallsupply.inteface.ItemCountListener;
import com.dorranix.customerportal.model.responsemodel.GetOrderListRageDate;
import com.dorranix.customerportal.retrofitapi.RequestInterface;
import com.dorranix.customerportal.retrofitapi.RetrofitClient;
import com.dorranix.customerportal.retrofitapi.RetrofitException;
import com.dorranix.customerportal.retrofitapi.SSLRetrofitClient;
import com.dorranix.customerportal.utils.Constant;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllOrderFragment extends Fragment implements TextWatcher, FragmentLifecycle {

    private RecyclerView recyclerView;
    private EditText etSearch;
    private Context context;
    private AllOrderAdapter adapter;
    private RequestInterface mSSLApiInterface;
    private TextView txtItemCount;
    private TextView txtTabName;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView imgFilter;
    /**
     * Static, so the chosen option outlives this fragment instance and is shared by every
     * instance. It holds All, Delivered or Not Delivered, and All means no filter.
     */
    private static String txtFilterOption = "All";
    private HashSet<String> setCustomerCode = new HashSet<>();
    /**
     * Refilled from the local table on each load.
     */
    private HashSet<String> setCustomerId = new HashSet<>();
    /**
     * The sets drop repeated ids, since several stored rows can share a customer or job id.
     */
    private HashSet<String> setJobId = new HashSet<>();

    /**
     * Assigned only by loads that show a dialog; a pull-to-refresh load leaves it as it was.
     */
    ProgressDialog progressDialog;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.all_order_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        populateRecyclerView(view);
        // Orders are requested through the SSL client, while error replies are parsed with
        // RetrofitClient's client.
        mSSLApiInterface = SSLRetrofitClient.getAPIService();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void populateRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        //setting RecyclerView size
        recyclerView.setHasFixedSize(true);
        //setting the layout manager of type LinearLayout
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // The search box is in the activity layout, not this fragment's view, so it is found
        // through getActivity. Each keystroke reaches onTextChanged below.
        etSearch = getActivity().findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(this);

        // Setup refresh listener which triggers new data loading
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // A pull loads without a progress dialog, since the swipe spinner already shows the load.
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener());
        // Configure the refreshing colors
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimary, R.color.colorPrimary);

        txtItemCount = view.findViewById(R.id.txtItemCount);
        txtTabName = view.findViewById(R.id.txtTabName);
        txtTabName.setText(getString(R.string.all_order_lbl));

        imgFilter = view.findViewById(R.id.imgFilter);
        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loading is tied to the tab becoming visible, so each return to this tab refetches with a
        // dialog. The getActivity check skips calls made while the fragment is detached.
        if (isVisibleToUser) {
            try {
                if (getActivity() != null) {
                    //webapi for list of order
                    fetchJobIdAndCallApi(true);
                    Constant.isComingDashsboard = false;
                }
            } catch (Exception e) {
                Constant.showExceptionLog(e);
            }
        }
    }

    // defining callback for swipe refresh layout
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener() {
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    fetchJobIdAndCallApi(false);

                } catch (Exception e) {
                    Constant.showExceptionLog(e);
                }

            }

        };
    }

    private void fetchJobIdAndCallApi(boolean isProgressEnable) {

        // Reads every stored job row on the calling thread. With none stored, no request is made
        // and the user is asked to select a job.
        List<GetCustomerShipToDB> jobsList = new Select().from(GetCustomerShipToDB.class).queryList();

        if (jobsList.size() != 0) {
            setCustomerId.clear();
            setJobId.clear();
            for (int i = 0; i < jobsList.size(); i++) {
                setCustomerId.add("" + jobsList.get(i).getCustomerId());
                setJobId.add("" + jobsList.get(i).getJobId());
            }

            // The ids are sent comma-joined in the set's iteration order, which HashSet does not
            // fix. For example, rows (customer 5, job 10) and (5, 11) give customerId "5" and
            // jobId "10,11" or "11,10".
            String customerId = TextUtils.join(",", setCustomerId);
            String jobId = TextUtils.join(",", setJobId);

            Constant.showLog("TB", customerId + " , " + jobId);

            // When offline, only the spinner needs stopping, since the dialog is created later, in
            // getOrderList.
            if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
                try {
                    getOrderList(customerId, jobId, isProgressEnable);

                } catch (Exception e) {
                    Constant.showExceptionLog(e);
                }
            } else {
                swipeRefreshLayout.setRefreshing(false);
                Constant.displayToast("Turn on mobile data or connect to Wi-Fi to access this feature");
            }
        } else {
            // With no stored jobs, no request is made, so a pull-to-refresh spinner stops here.
            swipeRefreshLayout.setRefreshing(false);
            Constant.displayToast(getString(R.string.select_job));
        }
    }

    private void getOrderList(String customerId, String jobId, boolean isProgressEnable) {

        // Only a visible-tab load shows a blocking dialog; a refresh relies on the swipe spinner.
        if (isProgressEnable) {
            progressDialog = new ProgressDialog(getActivity(), R.style.MyDialogTheme);
            progressDialog.setMessage(Constant.PROCESSING_REQUEST);
            progressDialog.show();
        }
        // This call's dialog; a later load may put another in the field before this one answers.
        final ProgressDialog dialog = progressDialog;

        mSSLApiInterface.getOrderListAccordingDateRange(customerId, jobId, true, true, "All")
                .enqueue(new Callback<List<GetOrderListRageDate>>() {
                    @Override
                    public void onResponse(Call<List<GetOrderListRageDate>> call, Response<List<GetOrderListRageDate>> response) {
                        // The user has left the screen: there is nothing to show the answer on.
                        if (!isAdded()) return;

                        int statusCode = response.code();

                        if (response.isSuccessful()) {

                            if (response.body().size() != 0) {
                                List<GetOrderListRageDate> orderList = response.body();
                                Constant.showLog("All Response", orderList.toString());

                                try {

                                    //display item count of order per tab
                                    if (orderList.size() != 0) {
                                        txtItemCount.setVisibility(View.VISIBLE);
                                        // The count shown first is the full list size; for
                                        // example, 12 orders give the item_count_msg text followed
                                        // by 12. Later filtering updates it through the listener
                                        // below.
                                        txtItemCount.setText(getResources().getString(R.string.item_count_msg) + " " + orderList.size());
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The adapter reports its visible count through this listener.
                                // Zero hides the label instead of showing a count of 0.
                                adapter = new AllOrderAdapter(context, orderList, new ItemCountListener() {
                                    @Override
                                    public void setItemCount(int count) {
                                        try {
                                            //display item count of order per tab
                                            if (count != 0) {
                                                txtItemCount.setVisibility(View.VISIBLE);
                                                txtItemCount.setText(getResources().getString(R.string.item_count_msg) + " " + count);
                                            } else txtItemCount.setVisibility(View.INVISIBLE);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                // A new adapter on every load; the search text, or else the
                                // filter option, that was in force applies to it too.
                                recyclerView.setAdapter(adapter);
                                // Search text wins over the popup option. With search text 123 and
                                // Delivered stored, only 123 is applied to the new adapter.
                                if (etSearch.getText().length() != 0)
                                    adapter.getFilter().filter(etSearch.getText().toString());
                                else if (!txtFilterOption.equalsIgnoreCase("All"))
                                    adapter.getFilter().filter(txtFilterOption);
                            } else {
                                // An adapter over the empty answer takes the rows away.
                                adapter = new AllOrderAdapter(context, response.body(), count -> { });
                                recyclerView.setAdapter(adapter);
                                txtItemCount.setVisibility(View.INVISIBLE);
                                Constant.displayToast(getString(R.string.no_data));
                            }
                        } else {

                            try {

                                // A non-2xx reply becomes a RetrofitException against the SSL root
                                // URL, so the server's error can be logged and toasted. The list
                                // keeps whatever adapter it had.
                                RetrofitException errorResponse = RetrofitException.httpError(SSLRetrofitClient.ROOT_URL,
                                        response, RetrofitClient.getClient());
                                Constant.showExceptionLog(errorResponse);
                                Constant.displayToast(errorResponse.getMessage());

                                Constant.showLog("Error", errorResponse.getMessage());

                            } catch (Exception e) {
                                Constant.showExceptionLog(e);
                            }
                        }

                        //to stop progress and refresh in recyclerview
                        if (isProgressEnable) dialog.cancel();
                        // The spinner is stopped only if a pull started it, whatever the reply
                        // was.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    }

                    @Override
                    public void onFailure(Call<List<GetOrderListRageDate>> call, Throwable t) {
                        // The failure is logged before the attachment check, so it is recorded
                        // even after the user has left.
                        Constant.showExceptionLog(new Exception(t));
                        // The user has left the screen: there is no activity to show the toast on.
                        if (!isAdded()) return;
                        Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                        Constant.showLog("Error", t.getMessage());
                        //to stop progress and refresh in recyclerview
                        if (isProgressEnable) dialog.cancel();
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Typing before the first successful load does nothing, since the adapter is still
            // null. Each keystroke filters the current adapter with the full box text.
            if (adapter != null)
                adapter.getFilter().filter(s.toString());
        } catch (Exception e) {
            Constant.showExceptionLog(e);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // findItem returns null if the menu has no action_logout item, so that item must already
        // be in the menu passed here.
        menu.findItem(R.id.action_logout).setVisible(true);
    }

    public void showPopupWindow() {

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_filter, null);
        // The last argument makes the popup focusable, so it takes input while open; it drops down
        // under the filter icon.
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAsDropDown(imgFilter);

        CheckBox chbAll, chbOrderDelivered, chbOrderNotDelivered;

        chbAll = layout.findViewById(R.id.chbAll);
        chbOrderDelivered = layout.findViewById(R.id.chbOrderDelivered);
        chbOrderNotDelivered = layout.findViewById(R.id.chbOrderNotDelivered);

        // The box for the stored option is checked, so the popup opens showing the filter in
        // force.
        if (txtFilterOption.equalsIgnoreCase("All")) {
            chbAll.setChecked(true);
        } else if (txtFilterOption.equalsIgnoreCase("Delivered")) {
            chbOrderDelivered.setChecked(true);
        } else if (txtFilterOption.equalsIgnoreCase("Not Delivered")) {
            chbOrderNotDelivered.setChecked(true);
        }

        // Without a loaded adapter no click listeners are set. Picking an option then only toggles
        // its box, and the stored option stays unchanged.
        if (adapter != null) {

            chbAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // All clears the narrowing by filtering with an empty string rather than the
                    // word All.
                    adapter.getFilter().filter("");
                    txtFilterOption = "All";
                }
            });

            chbOrderDelivered.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // A popup choice replaces any search-text filtering on the adapter, while the
                    // search box keeps its text.
                    adapter.getFilter().filter("Delivered");
                    txtFilterOption = "Delivered";
                }
            });

            chbOrderNotDelivered.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    adapter.getFilter().filter("Not Delivered");
                    txtFilterOption = "Not Delivered";
                }
            });
        }

    }

    @Override
    public void onResumeFragment() {

    }

    @Override
    public void onPauseFragment() {

    }
}
