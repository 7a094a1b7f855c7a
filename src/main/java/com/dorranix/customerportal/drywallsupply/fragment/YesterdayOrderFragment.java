/*
 * Shows the signed-in customer's orders from yesterday in a list that can be searched and filtered
 * by delivery status. Each time the tab becomes visible, or the user pulls to refresh,
 * getJobIdAndCallAPI reads every saved ship-to row from the local DBFlow table. It joins the
 * distinct customer and job ids into comma-separated strings and, when the network is up,
 * getYesterdayOrderList asks the server for the "Yesterday" range. A successful answer replaces
 * the adapter and reapplies the current search text or else the static filter option. Typing in
 * the activity's search box and choices in the filter popup both drive the adapter's filter. The
 * nested comparators order orders by day, job name or status, and can be chained.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorranix.customerportal.FragmentLifecycle;
import com.dorranix.customerportal.checknetwork.NetworkAvailablity;
import com.dorranix.customerportal.dbflow.GetCustomerShipToDB;
import com.dorranix.customerportal.drywallsupply.R;
import com.dorranix.customerportal.drywallsupply.adapter.YesterdayOrderAdapter;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements TextWatcher so the activity-level search box can call back into this fragment
 * directly. It is registered as that listener in populateRecyclerView.
 */
public class YesterdayOrderFragment extends Fragment implements TextWatcher, FragmentLifecycle {
    private Context context;
    private ProgressDialog progressDialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private EditText etSearch;

    private YesterdayOrderAdapter adapter;
    /**
     * Holds the last non-empty answer from the server; an empty answer leaves it unchanged.
     */
    private List<GetOrderListRageDate> getOrderRangeDateResponse;

    /**
     * Refilled from the ship-to table on each load.
     */
    private HashSet<String> setCustomerCode = new HashSet<>();
    /**
     * Sets, so a customer or job id shared by several ship-to rows is sent to the server once.
     * HashSet iteration order is unspecified, so the joined strings may list ids in any order.
     */
    private HashSet<String> setCustomerId = new HashSet<>();
    private HashSet<String> setJobId = new HashSet<>();

    private ArrayList<String> arrayList;
    private RequestInterface mSSLApiInterface;
    private ImageView imgFilter;
    private TextView txtItemCount,txtTabName;
    /**
     * Static, so one value is shared by every instance of this fragment and outlives a single
     * view. It holds "All", "Delivered" or "Not Delivered", as set from the filter popup.
     */
    private static String txtFilterOption = "All";


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building the layout manager and the adapters; set before any view is created.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the logout item stays in its
        // default state.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.all_order_fragment, container, false);

    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The API interface must be set before any load enqueues a call, since
        // getYesterdayOrderList uses it without a check.
        populateRecyclerView(view);
        mSSLApiInterface = SSLRetrofitClient.getAPIService();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPauseFragment() {
    }

    @Override
    public void onResumeFragment() {
    }

    private void populateRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The search box belongs to the activity's layout, not this fragment's view, so it is
        // looked up through getActivity(). A new listener is added each time this view is created.
        etSearch = getActivity().findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(this);
        //swipe refresh
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener());
        txtItemCount = view.findViewById(R.id.txtItemCount);
        txtTabName = view.findViewById(R.id.txtTabName);
        txtTabName.setText(getString(R.string.yesterday_delivery_lbl));
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimary, R.color.colorPrimary);
        //filter icon click
        imgFilter = view.findViewById(R.id.imgFilter);
        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow();
            }
        });
    }

    /**
     * Loads with a progress dialog each time the tab turns visible, so switching back to this tab
     * always fetches fresh data.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // API call
            try {
                if (getActivity() != null) {
                    // The load is posted to the UI thread, so the DBFlow query and the view
                    // updates in getJobIdAndCallAPI run there.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getJobIdAndCallAPI(true);
                        }
                    });
                }
            } catch (Exception e) {
                Constant.showExceptionLog(e);
            }
        }
    }

    /**
     * Refresh path: it loads without a progress dialog, because the swipe spinner already shows
     * progress.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener() {
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    getJobIdAndCallAPI(false);
                } catch (Exception e) {
                    Constant.showExceptionLog(e);
                }
            }
        };
    }

    /**
     * Rebuilds the id lists from the ship-to table on every load. For example, rows (customer 5,
     * job 10) and (customer 5, job 11) give customerIds "5" and jobIds "10,11", with the jobs in
     * either order.
     */
    private void getJobIdAndCallAPI(boolean isProgressBar) {
        List<GetCustomerShipToDB> list = new Select().from(GetCustomerShipToDB.class).queryList();
        if (list.size() != 0) {
            setCustomerId.clear();
            setJobId.clear();
            for (int i = 0; i < list.size(); i++) {
                // The empty-string prefix turns each id into a String whatever its type.
                setCustomerId.add("" + list.get(i).getCustomerId());
                setJobId.add("" + list.get(i).getJobId());
            }
            String customerIds = TextUtils.join(",", setCustomerId);
            String jobIds = TextUtils.join(",", setJobId);
            Constant.showLog("TB", customerIds + " , " + jobIds);
            // When offline, getYesterdayOrderList is not entered, so no dialog is shown. Only the
            // refresh spinner needs stopping.
            if (NetworkAvailablity.checkNetworkStatus(getActivity())) {

                getYesterdayOrderList(customerIds, jobIds, isProgressBar);
            } else {
                swipeRefreshLayout.setRefreshing(false);
                Constant.displayToast("Turn on mobile data or connect to Wi-Fi to access this feature");
            }
        } else {
            // No request is made, so a pull-to-refresh spinner stops here.
            swipeRefreshLayout.setRefreshing(false);
            Constant.displayToast(getString(R.string.select_job));
        }
    }

    private void getYesterdayOrderList(String customerIds, String jobIds, final boolean isProgressBar) {
        if (isProgressBar) {
            // A new dialog is created per call. The cancel calls in the callbacks rely on
            // isProgressBar matching this branch, otherwise the dialog could be null.
            progressDialog = new ProgressDialog(getActivity(), R.style.MyDialogTheme);
            progressDialog.setMessage(Constant.PROCESSING_REQUEST);
            progressDialog.show();
        }
        // This call's dialog; a later load may put another in the field before this one answers.
        final ProgressDialog dialog = progressDialog;
        // Both id strings go to the server as built above; the range name "Yesterday" picks the
        // day.
        Call<List<GetOrderListRageDate>> call = mSSLApiInterface.getOrderListAccordingDateRange(customerIds, jobIds, true, true, "Yesterday");
        call.enqueue(new Callback<List<GetOrderListRageDate>>() {
            @Override
            public void onResponse(Call<List<GetOrderListRageDate>> call, Response<List<GetOrderListRageDate>> response) {
                // The user has left the screen: there is nothing to show the answer on.
                if (!isAdded()) return;
                response.code();
                if (response.isSuccessful()) {
                    Constant.showLog("Today Response", "" + response.code());
                    // body() may be null on a successful response with no content, which would
                    // throw here. An empty list clears the list and its count and shows the no-data
                    // toast.
                    if (response.body().size() != 0) {
                        getOrderRangeDateResponse = response.body();
                        Constant.showLog("Today Response", getOrderRangeDateResponse.toString());
                        try {
                            // Sets the count from the unfiltered answer. The adapter's callback
                            // below may overwrite it once a filter runs.
                            if (getOrderRangeDateResponse.size() != 0) {
                                txtItemCount.setVisibility(View.VISIBLE);
                                txtItemCount.setText(getResources().getString(R.string.item_count_msg) + " " + getOrderRangeDateResponse.size());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A fresh adapter replaces any earlier one; the search text, or else the
                        // filter option, that was in force is applied to it below.
                        adapter = new YesterdayOrderAdapter(context, getOrderRangeDateResponse, YesterdayOrderFragment.this, new ItemCountListener() {
                            @Override
                            public void setItemCount(int total) {
                                try {
                                    if (total != 0) {
                                        txtItemCount.setVisibility(View.VISIBLE);
                                        txtItemCount.setText(getResources().getString(R.string.item_count_msg) + " " + total);
                                    } else
                                        txtItemCount.setVisibility(View.INVISIBLE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        recyclerView.setAdapter(adapter);
                        // Search text takes precedence over the filter option. With text "abc" and
                        // option "Delivered", only "abc" is applied. With an empty box and option
                        // "All", no filter runs and every row is shown.
                        if (etSearch.getText().length() != 0)
                            adapter.getFilter().filter(etSearch.getText().toString());
                        else if (!txtFilterOption.equalsIgnoreCase("All"))
                            adapter.getFilter().filter(txtFilterOption);
                    } else {
                        // An adapter over the empty answer takes the rows away.
                        adapter = new YesterdayOrderAdapter(context, response.body(), YesterdayOrderFragment.this, count -> { });
                        recyclerView.setAdapter(adapter);
                        txtItemCount.setVisibility(View.INVISIBLE);
                        Constant.displayToast(getString(R.string.no_data));
                    }
                } else {
                    try {
                        // Builds an exception from the HTTP error response, using the SSL root URL
                        // and the plain client, and shows its message as a toast. If building it
                        // throws, that failure is only logged.
                        RetrofitException errorsBody = RetrofitException.httpError(SSLRetrofitClient.ROOT_URL, response, RetrofitClient.getClient());
                        Constant.showExceptionLog(errorsBody);
                        Constant.displayToast(errorsBody.getMessage());
                        Constant.showLog("Error", errorsBody.getMessage());

                    } catch (Exception e) {
                        Constant.showExceptionLog(e);
                    }

                }
                // Cancels the dialog captured for this call, not whatever the field holds now.
                if (isProgressBar)
                    dialog.cancel();
                // Reached on both the success and error branches, so a pull-to-refresh spinner
                // always stops once an answer arrives.
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void onFailure(Call<List<GetOrderListRageDate>> call, Throwable t) {
                // Logged before the isAdded check, so failures are recorded even after the user
                // has left the screen.
                Constant.showExceptionLog(new Exception(t));
                // The user has left the screen: there is no activity to show the toast on.
                if (!isAdded()) return;
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                Constant.showLog("Error", t.getMessage());
                if (isProgressBar)
                    dialog.cancel();
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
            }
        });

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Filters on each keystroke. Before the first answer the adapter is null and typing only
     * changes the box. That text is applied when data arrives, by the check after the adapter is
     * set.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        try {
            if (adapter != null)
                adapter.getFilter().filter(s.toString());
        } catch (Exception e) {
            Constant.showExceptionLog(e);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Makes the activity's logout item visible while this fragment's menu is in use.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem menuItem = menu.findItem(R.id.action_logout);
        menuItem.setVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // for comparing two dates
    public class OrderDateComparator implements Comparator<GetOrderListRageDate> {
        @Override
        public int compare(GetOrderListRageDate order1, GetOrderListRageDate order2) {
            int status = -1;
            try {
                // For a value of length n, this keeps characters 6 to n-3. The part before the
                // first '-' is then parsed as epoch milliseconds. For example, if the kept text is
                // "1600000000000-0500", millis1 is 1600000000000.
                String order_date1 = order1.getOrderDate().substring(6, order1.getOrderDate().length() - 2);
                String order_date2 = order2.getOrderDate().substring(6, order2.getOrderDate().length() - 2);

                String[] separated1 = order_date1.split("-");
                String[] separated2 = order_date2.split("-");
                long millis1 = Long.valueOf(separated1[0]);
                long millis2 = Long.valueOf(separated2[0]);
                // Formatting as "yyyy/MM/dd" makes string order match date order, because the
                // fields are fixed-width and largest first.
                String getOrderDateTime = Constant.getOrderDateComparator(millis1, "yyyy/MM/dd");
                String getOrderDateTime2 = Constant.getOrderDateComparator(millis2, "yyyy/MM/dd");
                // Compares the formatted "yyyy/MM/dd" strings, so orders of the same day compare
                // equal. The result is reversed: a later day returns -1 and sorts first.
                if (getOrderDateTime.compareTo(getOrderDateTime2) > 0) {
                    status = -1;
                } else if (getOrderDateTime.compareTo(getOrderDateTime2) < 0) {
                    status = 1;
                } else {

                    // Reached only when the two strings are equal, so compareTo gives 0 and status
                    // ends as 0.
                    status = getOrderDateTime.compareTo(getOrderDateTime2);
                    if (status == 0) {
                        status = 0;
                    } else
                        status = -3;
                }

            } catch (Exception e) {
                Constant.showExceptionLog(e);
                // Any null date, short string or bad number is logged, and the pair is reported as
                // -2, as if the first order sorts ahead.
                status = -2;
            }
            return status;
        }
    }

    /**
     * Ascending by job name, using String's case-sensitive order, so "Zeta" sorts before "alpha".
     * A null job name on the first order throws.
     */
    public class ShipToComparator implements Comparator<GetOrderListRageDate> {

        @Override
        public int compare(GetOrderListRageDate o1, GetOrderListRageDate o2) {
            return o1.getJobName().compareTo(o2.getJobName());
        }
    }

    /**
     * Ascending by status text, with the same case-sensitive String order and the same behaviour
     * on null as ShipToComparator.
     */
    public class StatusComparator implements Comparator<GetOrderListRageDate> {

        @Override
        public int compare(GetOrderListRageDate o1, GetOrderListRageDate o2) {
            return o1.getStatus().compareTo(o2.getStatus());
        }
    }

    /**
     * Tries each comparator in the order given, and the first non-zero result decides. For
     * example, chaining date then ship-to puts later days first and sorts same-day orders by job
     * name.
     */
    public class OrderChainedComparator implements Comparator<GetOrderListRageDate> {

        private List<Comparator<GetOrderListRageDate>> listComparators;

        @SafeVarargs
        public OrderChainedComparator(Comparator<GetOrderListRageDate>... comparators) {
            // Arrays.asList keeps the order the comparators were passed in, which is the tie-break
            // order.
            this.listComparators = Arrays.asList(comparators);
        }

        @Override
        public int compare(GetOrderListRageDate obj1, GetOrderListRageDate obj2) {
            for (Comparator<GetOrderListRageDate> comparator : listComparators) {
                int result = comparator.compare(obj1, obj2);
                if (result != 0) {
                    return result;
                }
            }
            return 0;
        }
    }

    /**
     * Opens the filter popup under the filter icon, with the box for the current option ticked. If
     * no adapter exists yet, the popup still shows, but its boxes get no click handlers and
     * tapping them does nothing.
     */
    public void showPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.custom_filter, null);
        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        boolean focusable = true;
        // The last constructor argument is passed as true, which makes the popup focusable.
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);
        popupWindow.showAsDropDown(imgFilter);
        CheckBox chbAll = popupView.findViewById(R.id.chbAll);
        CheckBox chbOrderDelivered = popupView.findViewById(R.id.chbOrderDelivered);
        CheckBox chbOrderNotDelivered = popupView.findViewById(R.id.chbOrderNotDelivered);
        if (txtFilterOption.equalsIgnoreCase("All")) {
            chbAll.setChecked(true);
        } else if (txtFilterOption.equalsIgnoreCase("Delivered")) {
            chbOrderDelivered.setChecked(true);
        } else if (txtFilterOption.equalsIgnoreCase("Not Delivered")) {
            chbOrderNotDelivered.setChecked(true);
        }
        if (adapter == null) {
            return;
        }
        chbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // "All" clears the filter with an empty string. Each choice filters the current
                // adapter, then records the option so the next load reapplies it when the search
                // box is empty.
                adapter.getFilter().filter("");
                txtFilterOption = "All";
            }
        });
        chbOrderDelivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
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
