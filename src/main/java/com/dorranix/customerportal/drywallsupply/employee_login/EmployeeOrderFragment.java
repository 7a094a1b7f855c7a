/*
 * Lists one location's orders for a chosen date, with search, a delivery filter, and reloads by
 * swipe or by picking another date. onViewCreated finds the views first, and then
 * onActivityCreated reads the stored location id and starts the first load. That order matters,
 * because onActivityCreated sets a listener on the filter icon found in onViewCreated. Each
 * successful load installs a new EmployeeOrderAdapter whose filter receives both the search text
 * and the popup's options. The adapter reports filtered counts back to the count label through
 * ItemCountListener.
 */
package com.dorranix.customerportal.drywallsupply.employee_login;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorranix.customerportal.FragmentLifecycle;
import com.dorranix.customerportal.checknetwork.NetworkAvailablity;
import com.dorranix.customerportal.drywallsupply.R;
import com.dorranix.customerportal.drywallsupply.inteface.ItemCountListener;
import com.dorranix.customerportal.employee_model.response.GetOrdersByLocationRes;
import com.dorranix.customerportal.retrofitapi.RequestInterface;
import com.dorranix.customerportal.retrofitapi.RetrofitClient;
import com.dorranix.customerportal.retrofitapi.RetrofitException;
import com.dorranix.customerportal.retrofitapi.SSLRetrofitClient;
import com.dorranix.customerportal.utils.Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own TextWatcher for the activity's search box; only onTextChanged does any work.
 */
public class EmployeeOrderFragment extends Fragment implements TextWatcher, FragmentLifecycle {
    private RecyclerView recyclerView;
    private EmployeeOrderAdapter adapter;

    private Context context;
    private TextView txtItemCount, txtRefreshTime, txtOrderDate, txtFilterOption;
    private RequestInterface mSSLApiInterface;
    /**
     * The location sent with every load, read once from preferences in onActivityCreated.
     */
    private String locationId;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EditText etSearch;
    /**
     * The date sent with every load. It starts as today in MM/dd/yyyy form and is replaced by the
     * date picker.
     */
    private String tripDateStr;
    private ImageView imgFilter;
    /**
     * Created only when a load asks for a progress dialog; the callbacks cancel it under the same
     * flag.
     */
    ProgressDialog progressDialog;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called, which is where the calendar action is
        // made visible.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.employee_order_fragment, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        populateRecyclerView(view);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be an EmployeeMainActivity with a support action bar, or the cast or
        // setTitle throws here.
        EmployeeMainActivity employeeMainActivity = (EmployeeMainActivity) getActivity();
        ActionBar actionBar = employeeMainActivity.getSupportActionBar();
        actionBar.setTitle("View Orders");

        mSSLApiInterface = SSLRetrofitClient.getAPIService();
        locationId = Constant.getRecieveDataPreferences(getActivity(), "SELECT_LOCATION_ID");

        // With a network, GetOrdersByLocationAPI checks again before loading. Without one, only
        // the toast is shown and the list stays empty.
        try {
            if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
                GetOrdersByLocationAPI(true);

            } else {
                Constant.displayToast("Turn on mobile data or connect to Wi-Fi to access this feature");
            }
        } catch (Exception e) {
            Constant.showExceptionLog(e);

        }
        // imgFilter was found in populateRecyclerView, which onViewCreated has already run.
        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();


            }
        });


    }

    private void populateRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The search box belongs to the activity's layout rather than this fragment's, so it is
        // found through getActivity. A new listener is added each time the view is created.
        etSearch = getActivity().findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(this);

        txtRefreshTime = view.findViewById(R.id.txtRefreshTime);
        txtOrderDate = view.findViewById(R.id.txtOrderDate);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener());
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimary, R.color.toolbar_color);
        txtFilterOption = view.findViewById(R.id.txtFilterOption);
        txtItemCount = view.findViewById(R.id.txtItemCount);


        // Today's date in MM/dd/yyyy form becomes the first tripDateStr, and the label shows it
        // through Constant.getMonthNameFormat.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        tripDateStr = dateFormat.format(Calendar.getInstance().getTime());
        txtOrderDate.setText("Order Date: " + Constant.getMonthNameFormat(tripDateStr));
        imgFilter = view.findViewById(R.id.imgFilter);


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem actionCalender = menu.findItem(R.id.action_calender);
        actionCalender.setVisible(true);
    }


    /**
     * A swipe reloads without a progress dialog because the swipe spinner is already showing; the
     * callbacks stop the spinner.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener() {
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    GetOrdersByLocationAPI(false);

                } catch (Exception e) {
                    Constant.showExceptionLog(e);

                }

            }
        };
    }

    /**
     * The network is checked on every call, so an offline swipe or date change shows a toast
     * instead of sending a request.
     */
    private void GetOrdersByLocationAPI(boolean showProgress) {
        if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
            try {
                getOrderList(showProgress);

            } catch (Exception e) {
                Constant.showExceptionLog(e);
            }

        } else {
            Constant.displayToast("Turn on mobile data or connect to Wi-Fi to access this feature");
        }
    }

    /**
     * Requests orders for locationId and tripDateStr. Retrofit delivers the callbacks on the main
     * thread, where the list is rebuilt from the answer.
     */
    private void getOrderList(boolean showProgress) {
        if (showProgress) {
            progressDialog = new ProgressDialog(getActivity(), R.style.MyDialogTheme);
            progressDialog.setMessage(Constant.PROCESSING_REQUEST);
            progressDialog.show();
        }
        Call<List<GetOrdersByLocationRes>> getOrdersByLocation = mSSLApiInterface.getOrdersByLocation(locationId, tripDateStr);

        getOrdersByLocation.enqueue(new Callback<List<GetOrdersByLocationRes>>() {
            @Override
            public void onResponse(Call<List<GetOrdersByLocationRes>> call, Response<List<GetOrdersByLocationRes>> response) {
                // A response can arrive after the fragment is detached, when getString and the
                // views are no longer usable, so the callback returns early.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    // A non-empty answer resets the filter label to All. The new adapter starts
                    // unfiltered, so an earlier search or filter option stops narrowing the rows
                    // until it changes again.
                    if (response.body().size() != 0) {
                        txtFilterOption.setText("All");
                        List<GetOrdersByLocationRes> getOrderList = response.body();
                        Constant.showLog("All Response", getOrderList.toString());
                        // Html.fromHtml shows the count in bold, for example (Items count 12) with
                        // 12 bold.
                        txtItemCount.setText(Html.fromHtml("(Items count<b> " + getOrderList.size() + "</b>)"));

                        String time = "Last update:" + "<b>" + Constant.getRefreshTime() + "</b> ";
                        txtRefreshTime.setText(Html.fromHtml(time));
                        // The listener keeps the count label in step with the adapter's filtered
                        // size.
                        adapter = new EmployeeOrderAdapter(context, getOrderList, new ItemCountListener() {
                            @Override
                            public void setItemCount(int totalItemCount) {
                                txtItemCount.setText(Html.fromHtml("(Items count<b> " + totalItemCount + "</b>)"));
                            }
                        });
                        recyclerView.setAdapter(adapter);

                    } else {
                        // An empty answer still installs a new, empty adapter, so rows from an
                        // earlier date are cleared and the count reads 0. The filter label keeps
                        // its previous text.
                        List<GetOrdersByLocationRes> list = new ArrayList<>();
                        Constant.displayToast(getString(R.string.no_data));
                        txtItemCount.setText(Html.fromHtml("(Items count<b> " + 0 + "</b>)"));

                        String time = "Last update on " + "<b>" + Constant.getRefreshTime() + "</b> ";
                        txtRefreshTime.setText(Html.fromHtml(time));
                        adapter = new EmployeeOrderAdapter(context, list, new ItemCountListener() {
                            @Override
                            public void setItemCount(int totalItemCount) {
                                txtItemCount.setText(Html.fromHtml("(Items count<b> " + totalItemCount + "</b>)"));
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    }

                } else {
                    // On an HTTP error the previous adapter and its rows stay in place; the error
                    // is only logged and shown.
                    try {
                        RetrofitException error = RetrofitException.httpError(SSLRetrofitClient.ROOT_URL, response, RetrofitClient.getClient());
                        Constant.showExceptionLog(error);
                        Constant.displayToast(error.getMessage());
                        Constant.showLog("Error", error.getMessage());
                    } catch (Exception e) {
                        Constant.showExceptionLog(e);

                    }

                }
                // showProgress records whether progressDialog was created for this call, so the
                // same flag guards the cancel.
                if (showProgress)
                    progressDialog.cancel();
                // Stops the swipe spinner whether or not a swipe started this load.
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void onFailure(Call<List<GetOrdersByLocationRes>> call, Throwable error) {
                if (!isAdded()) return;
                Constant.showExceptionLog(new Exception(error));
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                Constant.showLog("Error", error.getMessage());
                if (showProgress)
                    progressDialog.cancel();
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);

            }
        });


    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


    }

    /**
     * Every keystroke runs the filter again with the whole current text.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        try {
            // Empty text is passed to the filter too, which shows every order again. Before the
            // first load completes, adapter is null, and the resulting exception is caught and logged.
            adapter.getFilter().filter(charSequence.toString());
        } catch (Exception e) {
            Constant.showExceptionLog(e);
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if (item.getItemId() == R.id.action_calender) {
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                // The picker opens on today's date, not on the date already chosen.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                                // The picker's month is zero-based, so 1 is added. There is no
                                // zero padding, so month index 2 and day 5 become 3 and 5 in
                                // year-month-day order, unlike the MM/dd/yyyy form used for the
                                // first load.
                                tripDateStr = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                String tripDateSet = (monthOfYear + 1) + "/" + dayOfMonth + "/" + year;
                                // Uses the same formatter as the first load but without the Order
                                // Date prefix.
                                txtOrderDate.setText(Constant.getMonthNameFormat(tripDateSet));

                                Constant.showLog("Date", dayOfMonth + "-" + (monthOfYear + 1) + "-" + year + "\n" + tripDateStr);

                                try {
                                    // Picking a date reloads at once, with a progress dialog.
                                    GetOrdersByLocationAPI(true);
                                } catch (Exception e) {
                                    Constant.showExceptionLog(e);
                                }
                            }
                        }, mYear, mMonth, mDay);

                datePickerDialog.show();

                // Returning true marks the calendar action as handled; any other item goes to the
                // superclass.
                return true;
            }

        } catch (Exception e) {
            Constant.showExceptionLog(e);
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onResumeFragment() {

    }

    @Override
    public void onPauseFragment() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Locks the host activity to portrait each time the fragment starts.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Shows the filter options below the filter icon and pre-checks the one named by
     * txtFilterOption. A chosen option is applied through the adapter's filter.
     */
    public void showPopupWindow() {
        LayoutInflater layoutInflater
                = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.emp_order_filter, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.showAsDropDown(imgFilter);

        CheckBox chbAll = popupView.findViewById(R.id.chbAll);
        CheckBox chbOrderDelivered = popupView.findViewById(R.id.chbOrderDelivered);
        CheckBox chbOrderNotDelivered = popupView.findViewById(R.id.chbOrderNotDelivered);

        // The current label decides which box starts checked; a label matching none of the three
        // leaves every box unchecked.
        String filterString = txtFilterOption.getText().toString().trim();

        if (filterString.equalsIgnoreCase("All")) {
            chbAll.setChecked(true);
        } else if (filterString.equalsIgnoreCase("Delivered")) {

            chbOrderDelivered.setChecked(true);
        } else if (filterString.equalsIgnoreCase("Not Delivered")) {
            chbOrderNotDelivered.setChecked(true);
        }

        // Before the first load there is no adapter, so the boxes get no click handlers and
        // tapping one does nothing.
        if (adapter != null) {
            chbAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // An empty query restores every order, the same as clearing the search box.
                    adapter.getFilter().filter("");
                    txtFilterOption.setText("All");

                }
            });

            chbOrderDelivered.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // The option is sent as a search query, so an order passes when its job name,
                    // order number, PO number or status contains DELIVERED. Search text typed
                    // later goes through the same filter and replaces this choice, while the label
                    // still shows it.
                    adapter.getFilter().filter("Delivered");
                    txtFilterOption.setText("Delivered");

                }
            });

            chbOrderNotDelivered.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // The filter treats the exact text NOT DELIVERED specially and also keeps
                    // orders whose status does not mention DELIVERED.
                    adapter.getFilter().filter("Not Delivered");
                    txtFilterOption.setText("Not Delivered");

                }
            });

        }
    }
}
