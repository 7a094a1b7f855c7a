/*
 * Shows the future deliveries for every ship-to job saved in the local database, with text search
 * and a delivery-status filter. A load starts in one of two ways: when the fragment becomes
 * visible, with a progress dialog, or on pull-to-refresh, without one. fetchJobIdAndCallApi
 * collects customer and job ids from the DBFlow table, and getFutureOrderList sends them to the
 * SSL API. Each non-empty answer builds a new adapter, and the current search text or filter
 * option is applied to it again. The search box belongs to the activity and the filter option is a
 * static field, so both outlive this fragment's view. Typed text and popup choices both reach the
 * same adapter filter.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorranix.customerportal.FragmentLifecycle;
import com.dorranix.customerportal.checknetwork.NetworkAvailablity;
import com.dorranix.customerportal.dbflow.GetCustomerShipToDB;
import com.dorranix.customerportal.drywallsupply.R;
import com.dorranix.customerportal.drywallsupply.adapter.FutureOrderAdapter;
import com.dorranix.customerportal.drywallsupply.inteface.ItemCountListener;
import com.dorranix.customerportal.model.responsemodel.GetOrderListRageDate;
import com.dorranix.customerportal.retrofitapi.RequestInterface;
import com.dorranix.customerportal.retrofitapi.RetrofitClient;
import com.dorranix.customerportal.retrofitapi.RetrofitException;
import com.dorranix.customerportal.retrofitapi.SSLRetrofitClient;
import com.dorranix.customerportal.utils.Constant;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FutureOrderFragment extends Fragment implements TextWatcher, FragmentLifecycle {
    private HashSet<String> setCustomerCode = new HashSet<>();
    /**
     * Sets drop duplicate ids before they are joined. Both are cleared at the start of every load
     * that finds ship-to rows.
     */
    private HashSet<String> setCustomerId = new HashSet<>();
    private HashSet<String> setJobId = new HashSet<>();
    private FutureOrderAdapter adapter;
    /**
     * Holds the last non-empty answer; an empty answer does not overwrite it.
     */
    private List<GetOrderListRageDate> getOrderRangeDateResponse;
    private RequestInterface mSSLApiInterface;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private EditText etSearch;
    private ArrayList<String> arrayList;
    private Context context;
    private TextView txtItemCount, txtTabName;
    private ImageView imgFilter;
    /**
     * Static, so the chosen filter is shared by every instance and survives the fragment being
     * recreated. It is only ever set to "All", "Delivered" or "Not Delivered" in this class.
     */
    private static String txtFilterOption = "All";
    /**
     * Holds the dialog made by the most recent loading call; a refresh does not replace it.
     */
    ProgressDialog progressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building the layout manager and adapters, which happens after attach.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.all_order_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        populateRecyclerView(view);
        // The API used by getFutureOrderList for every load, whether it comes from the visibility
        // hint or from a pull.
        mSSLApiInterface = SSLRetrofitClient.getAPIService();
    }

    private void populateRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        // fetch id from activity and set listener for search view
        etSearch = getActivity().findViewById(R.id.etSearch);
        // Every change to the activity's search box reaches this fragment through onTextChanged.
        etSearch.addTextChangedListener(this);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // A pull calls fetchJobIdAndCallApi(false), so no progress dialog is shown. The spinner is
        // stopped when the call ends or when no call is made.
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener());
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimary, R.color.colorPrimary);

        txtItemCount = view.findViewById(R.id.txtItemCount);

        txtTabName = view.findViewById(R.id.txtTabName);
        txtTabName.setText(getString(R.string.future_deliver_lbl));

        imgFilter = view.findViewById(R.id.imgFilter);
        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });
    }


    /**
     * This is the load trigger for a visible tab: each time the fragment becomes visible and has
     * an activity, a load runs with the progress dialog. Becoming hidden does nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // If we are becoming visible, then...
        if (isVisibleToUser && getActivity() != null) {
            try {
                fetchJobIdAndCallApi(true);
            } catch (Exception e) {
                Constant.showExceptionLog(e);
            }

        }
    }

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

    /**
     * Reads all ship-to rows, keeps the distinct customer ids and the distinct job ids, and joins
     * each set with commas. For example, rows (customer 10, job 5) and (customer 10, job 7) give
     * the customer string "10" and a job string holding 5 and 7 in HashSet order, which is not
     * fixed. The two strings are sent as separate lists, not as pairs.
     */
    private void fetchJobIdAndCallApi(boolean isShowLoading) {
        List<GetCustomerShipToDB> shipToList = new Select().from(GetCustomerShipToDB.class).queryList();
        if (shipToList.size() != 0) {
            setCustomerId.clear();
            setJobId.clear();
            for (int i = 0; i < shipToList.size(); i++) {
                // Prefixing with "" turns each id into its text form before it is added to the
                // set.
                setCustomerId.add("" + shipToList.get(i).getCustomerId());
                setJobId.add("" + shipToList.get(i).getJobId());
            }
            String strCustomerId = TextUtils.join(",", setCustomerId);
            String strJobId = TextUtils.join(",", setJobId);

            Constant.showLog("TB", strCustomerId + " , " + strJobId);

            if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
                try {
                    getFutureOrderList(strCustomerId, strJobId, isShowLoading);
                }catch (Exception e){
                    Constant.showExceptionLog(e);
                }

            } else {
                // No call is queued, so no callback will stop the refresh spinner; it is stopped
                // here instead.
                swipeRefreshLayout.setRefreshing(false);
                Constant.displayToast("Turn on mobile data or connect to Wi-Fi to access this feature");
            }
        } else {
            // No request is made, so a pull-to-refresh spinner stops here.
            swipeRefreshLayout.setRefreshing(false);
            Constant.displayToast(getString(R.string.select_job));
        }

    }

    /**
     * isShowLoading decides both whether a dialog is created here and whether the callback cancels
     * one.
     */
    private void getFutureOrderList(String customerId, String jobId, boolean isShowLoading) {
        if (isShowLoading) {
            progressDialog = new ProgressDialog(getActivity(), R.style.MyDialogTheme);
            progressDialog.setMessage(Constant.PROCESSING_REQUEST);
            progressDialog.show();
        }
        // This call's dialog; a later load may put another in the field before this one answers.
        final ProgressDialog dialog = progressDialog;
        Call<List<GetOrderListRageDate>> listCall = mSSLApiInterface.getOrderListAccordingDateRange(customerId, jobId, true,
                true, "Future");
        listCall.enqueue(new Callback<List<GetOrderListRageDate>>() {
            @Override
            public void onResponse(Call<List<GetOrderListRageDate>> call, Response<List<GetOrderListRageDate>> response) {
                // The user has left the screen: there is nothing to show the answer on.
                if (!isAdded()) return;

                int statusCode = response.code();
                if (response.isSuccessful()) {
                    Constant.showLog("Future Response", statusCode + "");
                    // A null body on success throws NullPointerException here, before the dialog
                    // is cancelled.
                    if (response.body().size() != 0) {
                        // The count shown first is the size of the full answer before any search
                        // or filter is applied.
                        getOrderRangeDateResponse = response.body();
                        Constant.showLog("Future Response", getOrderRangeDateResponse.toString());
                        try {
                            if (getOrderRangeDateResponse.size() != 0) {
                                txtItemCount.setVisibility(View.VISIBLE);
                                txtItemCount.setText(getResources().getString(R.string.item_count_msg) + " " + getOrderRangeDateResponse.size());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The adapter reports its filtered row count through this listener. A
                        // non-zero count is shown on the label and zero hides the label.
                        adapter = new FutureOrderAdapter(context, getOrderRangeDateResponse, new ItemCountListener() {
                            @Override
                            public void setItemCount(int length) {

                                try {
                                    if (length != 0) {
                                        txtItemCount.setVisibility(View.VISIBLE);
                                        txtItemCount.setText(getResources().getString(R.string.item_count_msg) + " " + length);
                                    } else {
                                        txtItemCount.setVisibility(View.INVISIBLE);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        recyclerView.setAdapter(adapter);
                        // The search text, or else the filter option, that was in force applies
                        // to the new adapter too.
                        if (etSearch.getText().length() != 0)
                            adapter.getFilter().filter(etSearch.getText().toString());
                        else if (!txtFilterOption.equalsIgnoreCase("All"))
                            adapter.getFilter().filter(txtFilterOption);
                    } else {
                        // An adapter over the empty answer takes the rows away.
                        adapter = new FutureOrderAdapter(context, response.body(), count -> { });
                        recyclerView.setAdapter(adapter);
                        // The count label is hidden and a toast reports that there is no data.
                        txtItemCount.setVisibility(View.INVISIBLE);
                        Constant.displayToast(getString(R.string.no_data));
                    }

                } else {
                    try {
                        // HTTP errors are logged and shown as a toast, and the list on screen is
                        // left as it was.
                        RetrofitException error = RetrofitException.httpError(SSLRetrofitClient.ROOT_URL, response,
                                RetrofitClient.getClient());
                        Constant.showExceptionLog(error);
                        String errorMessage = error.getMessage();
                        Constant.displayToast(errorMessage);
                        Constant.showLog("Error", errorMessage);
                    } catch (Exception e) {
                        Constant.showExceptionLog(e);
                    }
                }

                // Cancelled only when this call created the dialog.
                if (isShowLoading) {
                    dialog.cancel();
                }
                // The refresh spinner is stopped on both the success and the error path once the
                // answer is handled.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<List<GetOrderListRageDate>> call, Throwable t) {
                // Logged before the isAdded check, so failures are still recorded after the user
                // has left.
                Constant.showExceptionLog(new Exception(t));
                // The user has left the screen: there is no activity to show the toast on.
                if (!isAdded()) return;
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                Constant.showLog("Error", t.getMessage());

                if (isShowLoading) {
                    dialog.cancel();
                }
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
            if (adapter != null) {
                // Before the first successful load the adapter is null and typing filters nothing.
                // The text is still applied when a later load builds an adapter.
                adapter.getFilter().filter(s.toString());
            }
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
        // Only the logout item is changed here; other menu items keep their current state.
        menu.findItem(R.id.action_logout).setVisible(true);
    }

    @Override
    public void onResumeFragment() {
    }

    @Override
    public void onPauseFragment() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Shows a drop-down under the filter icon with three checkboxes, and the one matching
     * txtFilterOption is checked when it opens. Tapping a box dismisses the popup, filters the
     * current adapter and stores the choice for later loads.
     */
    public void showPopupWindow() {
        LayoutInflater layoutInflater
                = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.custom_filter, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAsDropDown(imgFilter);

        CheckBox chbAll = popupView.findViewById(R.id.chbAll);
        CheckBox chbDelivered = popupView.findViewById(R.id.chbOrderDelivered);
        CheckBox chbNotDelivered = popupView.findViewById(R.id.chbOrderNotDelivered);

        switch (txtFilterOption) {
            case "All":
                chbAll.setChecked(true);
                break;
            case "Delivered":
                chbDelivered.setChecked(true);
                break;
            case "Not Delivered":
                chbNotDelivered.setChecked(true);
                break;
        }

        // With no adapter yet, the boxes get no listeners, so a tap neither filters nor changes
        // txtFilterOption.
        if (adapter != null) {
            chbAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // "All" is expressed as an empty filter string, while the other two options
                    // pass their own label.
                    adapter.getFilter().filter("");
                    txtFilterOption = "All";

                }
            });
            chbDelivered.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    adapter.getFilter().filter("Delivered");
                    txtFilterOption = "Delivered";

                }
            });
            chbNotDelivered.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    adapter.getFilter().filter("Not Delivered");
                    txtFilterOption = "Not Delivered";

                }
            });
        }

    }
}
