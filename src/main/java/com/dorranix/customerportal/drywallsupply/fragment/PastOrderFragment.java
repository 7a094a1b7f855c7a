/*
 * Shows the past-delivery order list in a tab. When the tab becomes visible, or the user pulls to
 * refresh, it reads every stored ship-to row, joins their customer and job ids into
 * comma-separated strings and asks the SSL API for "Past" orders. Each successful answer builds a
 * new PastOrderAdapter. The adapter's filter is driven both by the activity's search box, through
 * onTextChanged, and by the filter popup, whose choice is kept in the static txtFilterOption. The
 * adapter reports its visible row count back through ItemCountListener, which updates the count
 * label. The nested comparators order orders by day, status and job name, and
 * OrderChainedComparator applies them one after another.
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
import android.widget.Button;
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
import com.dorranix.customerportal.drywallsupply.adapter.PastOrderAdapter;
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
 * Implements TextWatcher so that typing in the activity's search box reaches the adapter filter;
 * the FragmentLifecycle hooks are left empty.
 */
public class PastOrderFragment extends Fragment implements TextWatcher,FragmentLifecycle
{
    private RecyclerView recyclerView;
    private PastOrderAdapter adapter;
    private EditText etSearch;
    /**
     * Set in onAttach and used for the layout manager and each new adapter, so it must not be read
     * before the fragment is attached.
     */
    private Context context;
    private Button selectButton;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView txtItemCount,txtTabName;
    /**
     * Holds the most recent dialog only; each request keeps its own reference to the dialog it
     * opened.
     */
    ProgressDialog progressDialog;
    private RequestInterface mSSLApiInterface;
    private ImageView imgFilter;
    /**
     * Static, so every instance of this fragment shares one value and it outlives a recreated view
     * in the same process; the popup sets it to "All", "Delivered" or "Not Delivered".
     */
    private static String txtFilterOption = "All";// Default filter option
    private HashSet<String> setCustomerCode = new HashSet<String>();
    /**
     * Refilled from the stored ship-to list on each load.
     */
    private HashSet<String> setCustomerId = new HashSet<String>();
    /**
     * Because these are sets, a repeated id is sent once; the joined string follows hash iteration
     * order, not the order of the stored rows.
     */
    private HashSet<String> setJobId = new HashSet<String>();
    private ArrayList<String> arrayList;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which is where the logout item is shown.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context mContext)
    {
        super.onAttach(mContext);
        context = mContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.all_order_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        populateRecyclerView(view);
        // Loads use this client, so a load only works after onViewCreated has run.
        mSSLApiInterface = SSLRetrofitClient.getAPIService();
    }

    private void populateRecyclerView(View view)
    {

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager lm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(lm);
        // The search box belongs to the activity's layout, not this fragment's view, so it is
        // looked up through getActivity.
        etSearch = getActivity().findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(this);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // A pull-to-refresh reloads without a progress dialog, because the swipe spinner already
        // shows progress.
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener());
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimary, R.color.colorPrimary);

        txtItemCount = view.findViewById(R.id.txtItemCount);
        txtTabName = view.findViewById(R.id.txtTabName);
        txtTabName.setText(getString(R.string.past_delivery_lbl));
        imgFilter = view.findViewById(R.id.imgFilter);
        // The popup reads and changes the same filter state that a reload applies to each new
        // adapter.
        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        // A load starts only when the hint turns true while the fragment has an activity; any
        // exception is logged rather than thrown, so a failed load leaves the tab as it was.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null)
        {
            try
            {
                getJobIdAndCallAPI(true);
            }
            catch (Exception e)
            {
                Constant.showExceptionLog(e);
            }
        }
    }

    /**
     * The listener returned here calls the same load path as tab selection, but passes false so no
     * progress dialog is opened.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener() {

        return new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh() {
                try {
                    getJobIdAndCallAPI(false);
                }
                catch (Exception e)
                {
                    Constant.showExceptionLog(e);
                }
            }
        };
    }

    /**
     * isProgressRequired is true for tab selection and false for pull-to-refresh; a request goes
     * out only when at least one ship-to row is stored and the network is up.
     */
    private void getJobIdAndCallAPI(boolean isProgressRequired)
    {
        // All stored ship-to rows are read on every load, so a change to the stored jobs takes
        // effect on the next tab visit or refresh.
        List<GetCustomerShipToDB> getViewCustomerShipToList = new Select()
                .from(GetCustomerShipToDB.class)
                .queryList();// Return all List

        // Checking that any ship-to job is stored.
        if (getViewCustomerShipToList.size() != 0)
        {
            setCustomerId.clear();
            setJobId.clear();
            for (int position=0;position < getViewCustomerShipToList.size(); position++)
            {
                // Appending "" turns each id into text. For rows with customer ids 12, 12, 15 and
                // job ids 3, 4, 3, the sets become {12, 15} and {3, 4}, which are sent as "12,15"
                // and "3,4" in hash order.
                String cust_id = getViewCustomerShipToList.get(position).getCustomerId() + "";
                setCustomerId.add(cust_id);
                String job_id = getViewCustomerShipToList.get(position).getJobId() + "";
                setJobId.add(job_id);
            }
            String customerId = TextUtils.join(",",setCustomerId);
            String job_id = TextUtils.join(",", setJobId);

            Constant.showLog("TB",customerId+" , "+job_id);
            // When offline, only the spinner is stopped; no dialog has been opened yet, so there
            // is nothing to dismiss.
            if (NetworkAvailablity.checkNetworkStatus(getActivity()))
            {
                getOrderList(customerId, job_id, isProgressRequired);
            }
            else
            {
                swipeRefreshLayout.setRefreshing(false);
                Constant.displayToast("Turn on mobile data or connect to Wi-Fi to access this feature");
            }
        }
        else
        {
            // No request is made, so a pull-to-refresh spinner stops here.
            swipeRefreshLayout.setRefreshing(false);
            Constant.displayToast(getString(R.string.select_job));

        }
    }

    //Get Past Order
    private void getOrderList(String customerId, String jobId, boolean isProgressDialogRequired)
    {
        if (isProgressDialogRequired) {
            // The dialog uses the activity as its window owner, so it is only created when the
            // hint check found one.
            progressDialog = new ProgressDialog(getActivity(), R.style.MyDialogTheme);
            progressDialog.setMessage(Constant.PROCESSING_REQUEST);
            progressDialog.show();
        }
        // This call's dialog; a later load may put another in the field before this one answers.
        final ProgressDialog dialog = progressDialog;
        //Call Past Order Service.
        Call<List<GetOrderListRageDate>> call = mSSLApiInterface.getOrderListAccordingDateRange( customerId, jobId, true, true, "Past");
        // enqueue runs the request off the main thread and delivers both callbacks on the main
        // thread, where the views are touched.
        call.enqueue(new Callback<List<GetOrderListRageDate>>()
        {
            @Override
            public void onResponse(Call<List<GetOrderListRageDate>> call, final Response<List<GetOrderListRageDate>> response)
            {
                // The user has left the screen: there is nothing to show the answer on.
                if (!isAdded()) return;
                int responseCode = response.code();
                // isSuccessful covers HTTP codes 200 to 299; any other code falls through to the
                // error branch below.
                if (response.isSuccessful())
                {
                    Constant.showLog("Post Response", response.code() + "");
                    // A successful response with an empty list clears the list and its count and
                    // shows a no-data toast.
                    if (response.body().size() != 0)
                    {
                        List<GetOrderListRageDate> getOrderListRageDate = response.body();
                        Constant.showLog("Post Response", "" + getOrderListRageDate.size());
                        try
                        {
                            // The label first shows the full count; if a filter is applied just
                            // below, the adapter's callback replaces it with the filtered count.
                            if (getOrderListRageDate.size() != 0) {
                                txtItemCount.setVisibility(View.VISIBLE);
                                txtItemCount.setText(getResources().getString(R.string.item_count_msg) + " " + getOrderListRageDate.size());
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // The adapter calls this listener with the number of rows left after
                        // filtering; zero makes the label INVISIBLE, which keeps its space in the
                        // layout.
                        adapter = new PastOrderAdapter(context, getOrderListRageDate, new ItemCountListener() {
                            @Override
                            public void setItemCount(int itemCount) {
                                try {
                                    if (itemCount != 0) {
                                        txtItemCount.setVisibility(View.VISIBLE);
                                        txtItemCount.setText(getResources().getString(R.string.item_count_msg) + " " + itemCount);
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
                        adapter = new PastOrderAdapter(context, response.body(), count -> { });
                        recyclerView.setAdapter(adapter);
                        txtItemCount.setVisibility(View.INVISIBLE);
                        Constant.displayToast(getString(R.string.no_data));
                    }
                }
                else
                {
                    try
                    {
                            // Builds an exception from the error response, and its message becomes
                            // the toast; a failure while building it is only logged.
                            RetrofitException error = RetrofitException.httpError(SSLRetrofitClient.ROOT_URL, response, RetrofitClient.getClient());
                            Constant.showExceptionLog(error);
                            Constant.displayToast(error.getMessage());
                            Constant.showLog("Error", error.getMessage());
                    }
                    catch (Exception e)
                    {
                        Constant.showExceptionLog(e);
                    }
                }
                // Cancels the dialog this call opened, not whatever progressDialog holds now.
                if (isProgressDialogRequired)
                {
                    dialog.cancel();
                }
                // The spinner is stopped on every answer, successful or not, so a refresh never
                // stays spinning after a response.
                if (swipeRefreshLayout.isRefreshing())
                {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<List<GetOrderListRageDate>> call, Throwable t)
            {
                // The failure is logged before the attached check, so it is recorded even after
                // the user has left.
                Constant.showExceptionLog(new Exception(t));
                // The user has left the screen: there is no activity to show the toast on.
                if (!isAdded()) return;
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                Constant.showLog("Error", t.getMessage());
                if (isProgressDialogRequired) {
                    dialog.cancel();
                }
                if (swipeRefreshLayout.isRefreshing())
                {
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        try
        {
            if (adapter != null) {
                // Each keystroke refilters the current adapter. Before the first answer arrives
                // there is no adapter, so typing then has no effect until the load reapplies the
                // text.
                adapter.getFilter().filter(s.toString());
            }
        }
        catch (Exception e)
        {
            Constant.showExceptionLog(e);
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // Makes the logout action visible while this fragment adds to the options menu.
        menu.findItem(R.id.action_logout).setVisible(true);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResumeFragment() {

    }

    @Override
    public void onPauseFragment() {

    }

    public void showPopupWindow()
    {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the popup's own size is the WRAP_CONTENT given to the window
        // below.
        View popupView = inflater.inflate(R.layout.custom_filter, null);

        // The last argument makes the popup focusable, so it takes input focus while it is shown.
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);

        popupWindow.showAsDropDown(imgFilter);
        final CheckBox chbAll = popupView.findViewById(R.id.chbAll);
        final CheckBox chbOrderDelivered = popupView.findViewById(R.id.chbOrderDelivered);
        final CheckBox chbOrderNotDelivered = popupView.findViewById(R.id.chbOrderNotDelivered);

        // Pre-checks the box that matches the stored option, so the popup opens showing the filter
        // currently in force.
        if (txtFilterOption.equalsIgnoreCase("All"))
        {
            chbAll.setChecked(true);
        }
        else if (txtFilterOption.equalsIgnoreCase("Delivered"))
        {
            chbOrderDelivered.setChecked(true);
        }
        else if (txtFilterOption.equalsIgnoreCase("Not Delivered"))
        {
            chbOrderNotDelivered.setChecked(true);
        }
        // Click handlers are attached only once an adapter exists; before the first answer,
        // tapping a box only toggles it and the stored option stays unchanged.
        if(adapter != null) {
            chbAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // "All" is applied as an empty filter string, matching the reload path, which
                    // skips filtering when the stored option is "All".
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

    /**
     * Orders by calendar day, newest first. Each order date has its first 6 and last 2 characters
     * cut off, is split on "-", and the first piece is parsed as a long and formatted; any
     * exception in these steps is logged and the method returns -2.
     */
    public class OrderDateComparator implements Comparator<GetOrderListRageDate>
    {
        @Override
        public int compare(GetOrderListRageDate lhs, GetOrderListRageDate rhs)
        {
            try
            {
                int result;
                String lhs1 = lhs.getOrderDate().substring(6, lhs.getOrderDate().length() - 2);
                String rhs2 =   rhs.getOrderDate().substring(6, rhs.getOrderDate().length() - 2);
                String str1[] = lhs1.split("-");
                String str2[]= rhs2.split("-");

                // Long.valueOf throws NumberFormatException on text that is not a number, which
                // the catch below handles.
                long lValue = Long.valueOf(str1[0]);
                // Compared after formatting as "yyyy/MM/dd" text, so two orders on the same day
                // compare as equal.
                String date1 = Constant.getOrderDateComparator(lValue, "yyyy/MM/dd");
                long lValueRhs = Long.valueOf(str2[0]);
                String date2  = Constant.getOrderDateComparator(lValueRhs, "yyyy/MM/dd");
                // Newer dates first
                if (date1.compareTo(date2) > 0) {
                    return -1;
                } else if (date1.compareTo(date2) < 0) {
                    return 1;
                }
                // Reached only when both texts are equal, so the result here is 0.
                result=date1.compareTo(date2);
                return result==0?0:-3;
            }
            catch (Exception e)
            {
                Constant.showExceptionLog(e);
            }
            return -2;

        }
    }

    public class StatusComparator implements Comparator<GetOrderListRageDate>
    {

        public int compare(GetOrderListRageDate order1, GetOrderListRageDate order2)
        {
            // Plain String order, so it is case-sensitive and uppercase letters sort before
            // lowercase ones.
            return order1.getStatus().compareTo(order2.getStatus());
        }
    }

    public class ShipToComparator implements Comparator<GetOrderListRageDate>
    {

        public int compare(GetOrderListRageDate order1, GetOrderListRageDate order2)
        {
            // Sorts by job name in case-sensitive String order.
            return order1.getJobName().compareTo(order2.getJobName());
        }
    }

    /**
     * Tries each comparator in the order given, and the first non-zero result decides. With (date,
     * status, ship-to), orders sort newest day first, then by status, then by job name.
     */
    public class OrderChainedComparator implements Comparator<GetOrderListRageDate> {

        private List<Comparator<GetOrderListRageDate>> listComparators;

        @SafeVarargs
        public OrderChainedComparator(Comparator<GetOrderListRageDate>... comparators) {
            // Arrays.asList gives a fixed-size list backed by the varargs array.
            this.listComparators = Arrays.asList(comparators);
        }

        @Override
        public int compare(GetOrderListRageDate order1, GetOrderListRageDate order2) {
            for (Comparator<GetOrderListRageDate> comparator : listComparators) {
                int result = comparator.compare(order1, order2);
                if (result != 0) {
                    return result;
                }
            }
            // Returned when every comparator reports a tie, or when none were passed.
            return 0;
        }
    }

}
