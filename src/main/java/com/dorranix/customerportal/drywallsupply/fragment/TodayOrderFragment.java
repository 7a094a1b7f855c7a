/*
 * Shows today's orders for every customer and job kept in the local ship-to table, and reloads
 * them on pull-to-refresh and on a fixed-rate timer while the page is shown. getJobIdAndCallAPI
 * gathers the stored ids into comma-joined strings and checks the network. getTodayOrderList then
 * sends the request, and its callback builds a fresh TodayOrderAdapter each time. The activity's
 * search box and the filter popup both drive that adapter's one filter, and the popup keeps its
 * choice in a static field that each new adapter picks up again. setUserVisibleHint and onResume
 * start the timer, and onPause and onPauseFragment cancel it.
 */
package com.dorranix.customerportal.drywallsupply.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorranix.customerportal.DQTApplication;
import com.dorranix.customerportal.FragmentLifecycle;
import com.dorranix.customerportal.checknetwork.NetworkAvailablity;
import com.dorranix.customerportal.dbflow.GetCustomerShipToDB;
import com.dorranix.customerportal.drywallsupply.R;
import com.dorranix.customerportal.drywallsupply.adapter.TodayOrderAdapter;
import com.dorranix.customerportal.drywallsupply.inteface.ItemCountListener;
import com.dorranix.customerportal.model.responsemodel.GetOrderListRageDate;
import com.dorranix.customerportal.retrofitapi.RequestInterface;
import com.dorranix.customerportal.retrofitapi.RetrofitClient;
import com.dorranix.customerportal.retrofitapi.RetrofitException;
import com.dorranix.customerportal.retrofitapi.SSLRetrofitClient;
import com.dorranix.customerportal.utils.Constant;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * TextWatcher routes every edit of the activity's search box to onTextChanged. FragmentLifecycle
 * lets the host call onPauseFragment and onResumeFragment when the page is switched.
 */
public class TodayOrderFragment extends Fragment implements TextWatcher, FragmentLifecycle {

    private ArrayList<String> arrayList;
    private RecyclerView recyclerView;
    /**
     * Null until the first successful response, so onTextChanged and showPopupWindow check it
     * first. Each load replaces it with a new adapter.
     */
    private TodayOrderAdapter adapter;
    /**
     * Only auto refreshes create a dialog here. A swipe refresh leaves the field holding whatever
     * dialog the last auto refresh made.
     */
    private ProgressDialog progressDialog;
    /**
     * Looked up in the activity rather than in this fragment's view, so the search box is outside
     * this fragment's layout.
     */
    private EditText etSearch;
    /**
     * Static, so the choice outlives this instance and its view. The code sets it only to "All",
     * "Delivered" or "Not Delivered".
     */
    private static String txtFilterOption = "All"; // Keep All Option default
    /**
     * Replaced only by a non-empty answer. An empty answer builds its adapter straight from the
     * response body.
     */
    private List<GetOrderListRageDate> getOrderRangeDateResponse;
    private ImageView imgFilter;
    private TextView txtItemCount, txtRefreshTime, txtTabName;
    /**
     * Set in onAttach. It is used for the layout manager and for every adapter built in the
     * callback.
     */
    private Context context;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Timer refreshTimer;
    /**
     * Built in onViewCreated right after the views are wired. Every order request goes through it.
     */
    private RequestInterface mSSLApiInterface;
    /**
     * Refilled from the stored ship-to rows on each load. Being sets, repeated ids are joined only
     * once.
     */
    private HashSet<String> setCustomerCode = new HashSet<>(), setCustomerId = new HashSet<>(), setJobId = new HashSet<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.all_order_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and listeners are set up first. No data is loaded here: the first list comes from
        // the timer or a swipe.
        populateRecyclerView(view);
        mSSLApiInterface = SSLRetrofitClient.getAPIService();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Finds the list, labels, swipe layout and filter icon, and hooks this fragment up as the
     * search watcher, the swipe listener and the popup trigger.
     */
    private void populateRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        // The list's own size does not depend on its contents, so adapter changes need no
        // re-measure of the RecyclerView.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // Each call of this method adds this fragment as one more watcher on the activity's box.
        etSearch = getActivity().findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(this);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener());
        txtItemCount = view.findViewById(R.id.txtItemCount);
        txtRefreshTime = view.findViewById(R.id.txtRefreshTime);
        txtTabName = view.findViewById(R.id.txtTabName);
        txtTabName.setText(getString(R.string.today_delivery_lbl));
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimary, R.color.colorPrimary);
        imgFilter = view.findViewById(R.id.imgFilter);
        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });
    }

    /**
     * The pager calls this when the page's visibility changes, and only the visible case acts. The
     * timer's first run comes after Constant.delayTimer ms, then again every Constant.periodTimer
     * ms. Each run loads with isAutoRefresh true, so a progress dialog is shown.
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                if (DQTApplication.getContext() != null) {
                    // A new Timer is made each time the page becomes visible, or the app returns
                    // to it (onResume), in place of any earlier one. onPause and onPauseFragment
                    // cancel it, and a cancelled Timer cannot be rescheduled.
                    if (refreshTimer != null)
                        refreshTimer.cancel();
                    refreshTimer = new Timer();
                    // TimerTask.run executes on the Timer's own background thread, not the main
                    // thread.
                    refreshTimer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            // periodic refresh must run on the UI thread
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        // True makes getTodayOrderList show and later close a
                                        // progress dialog.
                                        getJobIdAndCallAPI(true);
                                    } catch (Exception e) {
                                        Constant.showExceptionLog(e);
                                    }

                                }
                            });
                        }
                    }, Constant.delayTimer, //delay in milliseconds before task is to be executed
                            Constant.periodTimer); //time in milliseconds between successive task executions.
                }
            } catch (Exception e) {
                Constant.showExceptionLog(e);
            }
        }
    }

    /**
     * Left empty. Restarting the timer is done by setUserVisibleHint and onResume instead.
     */
    @Override
    public void onResumeFragment() {

    }

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener() {
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // False means no progress dialog, since the swipe spinner already shows the
                    // load.
                    getJobIdAndCallAPI(false);
                } catch (Exception e) {
                    Constant.showExceptionLog(e);
                }

            }
        };
    }

    /**
     * Queries all stored ship-to rows on the calling thread, which here is always the main thread.
     * It then sends the request or stops with a toast. With no stored rows, no request is made.
     */
    private void getJobIdAndCallAPI(boolean isAutoRefresh) {
        List<GetCustomerShipToDB> getCustomerShipToDBList = new Select().from(GetCustomerShipToDB.class).queryList();
        if (getCustomerShipToDBList.size() != 0) {
            // Emptied before refilling, so ids from rows no longer stored drop out of the next
            // request.
            setCustomerId.clear();
            setJobId.clear();
            for (int i = 0; i < getCustomerShipToDBList.size(); i++) {
                setCustomerId.add("" + getCustomerShipToDBList.get(i).getCustomerId());
                setJobId.add("" + getCustomerShipToDBList.get(i).getJobId());
            }
            // Joined in HashSet iteration order, so the order is arbitrary. Customer and job
            // strings are sent as two separate lists, not as pairs. For example, rows (7, 12) and
            // (7, 15) give customerId "7" and jobId "12,15" or "15,12".
            String customerId = TextUtils.join(",", setCustomerId);
            String jobId = TextUtils.join(",", setJobId);
            Constant.showLog("TB", customerId + " , " + jobId);
            // Offline, the request is skipped, the swipe spinner is stopped and a toast is shown
            // instead.
            if (NetworkAvailablity.checkNetworkStatus(getActivity()))
                getTodayOrderList(customerId, jobId, isAutoRefresh);
            else {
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
     * Sends the joined ids with the fixed arguments true, true and "Today". The answer is handled
     * asynchronously in the callback below.
     */
    private void getTodayOrderList(String customerId, String jobId, final boolean isAutoRefresh) {
        if (isAutoRefresh) {
            // The dialog is shown before the call is queued and is closed in whichever callback
            // runs.
            progressDialog = new ProgressDialog(getActivity(), R.style.MyDialogTheme);
            progressDialog.setMessage(Constant.PROCESSING_REQUEST);
            progressDialog.show();
        }
        // This call's dialog; a later load may put another in the field before this one answers.
        final ProgressDialog dialog = progressDialog;
        Call<List<GetOrderListRageDate>> getOrderResponseCall = mSSLApiInterface.
                getOrderListAccordingDateRange(customerId, jobId, true, true, "Today");

        // Retrofit on Android delivers both callbacks on the main thread, so they may touch views
        // directly.
        getOrderResponseCall.enqueue(new Callback<List<GetOrderListRageDate>>() {
            @Override
            public void onResponse(Call<List<GetOrderListRageDate>> call, Response<List<GetOrderListRageDate>> response) {
                // The user has left the screen: there is nothing to show the answer on.
                if (!isAdded()) return;
                int statusCode = response.code();
                // Only 2xx codes take this branch. Any other code goes to the RetrofitException
                // branch below.
                if (response.isSuccessful()) {
                    Constant.showLog("Today Response", response.code() + "");
                    // An empty body clears the list, its count and refresh time, and shows a
                    // toast.
                    if (response.body().size() != 0) {
                        getOrderRangeDateResponse = response.body();
                        Constant.showLog("Today Response", getOrderRangeDateResponse.toString());
                        try {
                            if (getOrderRangeDateResponse.size() != 0) {
                                txtItemCount.setVisibility(View.VISIBLE);
                                // Shows the unfiltered total. The adapter's count listener later
                                // replaces it once a filter runs.
                                txtItemCount.setText(getResources().getString(R.string.item_count_msg) + " " + getOrderRangeDateResponse.size());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String refreshTimeMsg = "Last update on " + "<b>" + Constant.getRefreshTime() + "</b> ";
                        // Html.fromHtml renders the time in bold, followed by a separator.
                        txtRefreshTime.setText(Html.fromHtml(refreshTimeMsg + " | "));

                        // The adapter reports its item count through this listener. A count of
                        // zero hides both the count and the refresh time.
                        adapter = new TodayOrderAdapter(context, getOrderRangeDateResponse, TodayOrderFragment.this, new ItemCountListener() {
                            @Override
                            public void setItemCount(int itemCount) {
                                try {
                                    if (itemCount != 0) {
                                        txtItemCount.setVisibility(View.VISIBLE);
                                        txtRefreshTime.setVisibility(View.VISIBLE);
                                        txtItemCount.setText(getResources().getString(R.string.item_count_msg) + " " + itemCount);
                                    } else {
                                        txtItemCount.setVisibility(View.INVISIBLE);
                                        txtRefreshTime.setVisibility(View.INVISIBLE);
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
                        adapter = new TodayOrderAdapter(context, response.body(), TodayOrderFragment.this, count -> { });
                        // No filter is reapplied here, because there are no rows to filter.
                        recyclerView.setAdapter(adapter);
                        txtItemCount.setVisibility(View.INVISIBLE);
                        txtRefreshTime.setVisibility(View.INVISIBLE);
                        Constant.displayToast(getString(R.string.no_data));
                    }
                } else {
                    try {
                        // Builds an error from the unsuccessful response. Its message is logged
                        // and shown as a toast.
                        RetrofitException error = RetrofitException.httpError(SSLRetrofitClient.ROOT_URL, response, RetrofitClient.getClient());
                        Constant.showExceptionLog(error);
                        Constant.displayToast(error.getMessage());
                        Constant.showLog("Error", error.getMessage());

                    } catch (Exception e) {
                        Constant.showExceptionLog(e);
                    }
                }
                // Closes the dialog captured for this call, not the field, which a later load may
                // have replaced.
                if (isAutoRefresh)
                    dialog.cancel();
                // Runs on success, empty and error answers alike, so a swipe spinner always stops
                // once an answer arrives.
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<List<GetOrderListRageDate>> call, Throwable t) {
                // Logged before the isAdded check, so failures are recorded even after the user
                // has left.
                Constant.showExceptionLog(new Exception(t));
                // The user has left the screen: there is no activity to show the toast on.
                if (!isAdded()) return;
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                Constant.showLog("Error", t.getMessage());
                // Same clean-up as in onResponse: this call's dialog is closed and the spinner
                // stopped.
                if (isAutoRefresh)
                    dialog.cancel();
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    /**
     * Filters on the whole current text at each keystroke. Text typed before the first answer is
     * applied when that answer builds its adapter.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        try {
            if (adapter != null)
                adapter.getFilter().filter(charSequence.toString());
        } catch (Exception e) {
            Constant.showExceptionLog(e);
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Order Date Sort Comparator
     */
    public class OrderDateComparator implements Comparator<GetOrderListRageDate> {

        /**
         * Drops the first six and last two characters of each order date. It takes the text before
         * the first "-" as a millisecond count and formats it as "yyyy/MM/dd". For example, a
         * 26-character value keeps characters 6 through 23 before the split.
         */
        @Override
        public int compare(GetOrderListRageDate e1, GetOrderListRageDate e2) {
            try {
                String e1OrderDate = e1.getOrderDate().substring(6, e1.getOrderDate().length() - 2);
                String e2OrderDate = e2.getOrderDate().substring(6, e2.getOrderDate().length() - 2);
                String[] e1OrderDateArr = e1OrderDate.split("-");
                String[] e2OrderDateArr = e2OrderDate.split("-");

                String date1 = Constant.getOrderDateComparator(Long.valueOf(e1OrderDateArr[0]), "yyyy/MM/dd");
                String date2 = Constant.getOrderDateComparator(Long.valueOf(e2OrderDateArr[0]), "yyyy/MM/dd");
                // Returns -1 when the first date is the later day, which puts later days first.
                // The comparison is on the "yyyy/MM/dd" text, so orders of one day compare equal.
                if (date1.compareTo(date2) > 0)
                    return -1;
                else if (date1.compareTo(date2) < 0)
                    return 1;
                else if (date1.compareTo(date2) == 0)
                    return 0;
                else
                    return -3;
            } catch (Exception e) {
                Constant.showExceptionLog(e);
                // Any parse or format failure logs the error and reports the first order as
                // sorting before the second.
                return -2;
            }
        }

    }

    /**
     * Order Status Sort Comparator
     */
    public class StatusComparator implements Comparator<GetOrderListRageDate> {

        @Override
        public int compare(GetOrderListRageDate e1, GetOrderListRageDate e2) {
            // Ascending by the natural order of the status values.
            return e1.getStatus().compareTo(e2.getStatus());
        }
    }

    /**
     * Order ShipTo Sort Comparator
     */
    public class ShipToComparator implements Comparator<GetOrderListRageDate> {

        @Override
        public int compare(GetOrderListRageDate e1, GetOrderListRageDate e2) {
            // Ascending by job name, using the value's natural order.
            return e1.getJobName().compareTo(e2.getJobName());
        }
    }

    /**
     * Order Chained Sort Comparator
     */
    public class OrderChainedComparator implements Comparator<GetOrderListRageDate> {
        /**
         * A fixed-size list over the varargs array. The order given to the constructor is the
         * order of precedence.
         */
        private List<Comparator<GetOrderListRageDate>> listComparators;

        @SafeVarargs
        public OrderChainedComparator(Comparator<GetOrderListRageDate>... comparators) {
            this.listComparators = Arrays.asList(comparators);
        }

        @Override
        public int compare(GetOrderListRageDate emp1, GetOrderListRageDate emp2) {
            // The first non-zero result decides. For example, with (date, status), two orders on
            // the same day compare 0 by date, so their statuses decide.
            for (Comparator<GetOrderListRageDate> comparator : listComparators) {
                int result = comparator.compare(emp1, emp2);
                if (result != 0) {
                    return result;
                }
            }
            // Orders that tie on every comparator compare as equal.
            return 0;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Makes visible the logout item that the host's menu already holds.
        MenuItem logoutMenu = menu.findItem(R.id.action_logout);
        logoutMenu.setVisible(true);
    }

    @Override
    public void onPauseFragment() {
        // The host calls this when the page is switched away from, so the timer does not load
        // while hidden.
        if (refreshTimer != null)
            refreshTimer.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here as well as in onPauseFragment stops the timer both on tab switches and
        // when the activity is paused; onResume starts it again on the shown page.
        if (refreshTimer != null)
            refreshTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only if a timer was started earlier and this page is the one shown.
        // setUserVisibleHint then replaces the cancelled timer with a new one.
        if (refreshTimer != null && getUserVisibleHint())
            setUserVisibleHint(true);
    }

    /**
     * Shows a drop-down of three status checkboxes. One is pre-checked from txtFilterOption, and a
     * tap filters the current adapter and stores the choice.
     */
    public void showPopupWindow() {
        //Create a View object yourself through inflater
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, since the PopupWindow supplies the window it sits in.
        View popupView = inflater.inflate(R.layout.custom_filter, null);

        //Specify the length and width through constants
        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;

        //Make Inactive Items Outside Of PopupWindow
        boolean focusable = true;

        //Create a window with our parameters
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);

        //Set the location of the window on the screen
        popupWindow.showAsDropDown(imgFilter);
        CheckBox chbAll = popupView.findViewById(R.id.chbAll);
        CheckBox chbOrderDelivered = popupView.findViewById(R.id.chbOrderDelivered);
        CheckBox chbOrderNotDelivered = popupView.findViewById(R.id.chbOrderNotDelivered);

        // Only one box is pre-checked, matched case-insensitively. Any other stored value would
        // leave all three unchecked.
        if (txtFilterOption.equalsIgnoreCase("All"))
            chbAll.setChecked(true);
        else if (txtFilterOption.equalsIgnoreCase("Delivered"))
            chbOrderDelivered.setChecked(true);
        else if (txtFilterOption.equalsIgnoreCase("Not Delivered"))
            chbOrderNotDelivered.setChecked(true);

        // With no adapter yet, no listeners are set, so a tap only toggles the box and stores
        // nothing.
        if (adapter != null) {
            chbAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    // "All" sends an empty string to the filter but is stored as "All". onResponse
                    // reapplies only options other than "All". This status filter and the search
                    // text share one filter, so whichever ran last is in force.
                    adapter.getFilter().filter("");
                    txtFilterOption = "All";
                }
            });
            chbOrderDelivered.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    // The stored value is the same text that is sent to the filter, so onResponse
                    // can reapply it unchanged.
                    adapter.getFilter().filter("Delivered");
                    txtFilterOption = "Delivered";
                }
            });
            chbOrderNotDelivered.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    adapter.getFilter().filter("Not Delivered");
                    txtFilterOption = "Not Delivered";
                }
            });
        }

    }
}
