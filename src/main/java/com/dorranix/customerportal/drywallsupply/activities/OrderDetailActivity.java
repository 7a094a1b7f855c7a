/*
 * Shows one order's header details, a four-step tracking timeline (ordered, en route, arrived,
 * delivered) and its item list, and reloads them on a repeating timer. onCreate binds the views
 * and schedules a Timer. Each time it fires, the task moves to the UI thread, checks the network,
 * reads ORDER_ID from the launching intent and starts two asynchronous Retrofit requests. The
 * tracking callback fills the header and timeline through showStatusTracking and shows or hides
 * the images and signature buttons. The item callback installs a fresh adapter. The timer is
 * cancelled on back, up-navigation and destroy, so no request is started after the screen has
 * gone.
 */
package com.dorranix.customerportal.drywallsupply.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorranix.customerportal.checknetwork.NetworkAvailablity;
import com.dorranix.customerportal.drywallsupply.R;
import com.dorranix.customerportal.drywallsupply.adapter.OrderItemAdapter;
import com.dorranix.customerportal.model.responsemodel.GetOrderItemDetail;
import com.dorranix.customerportal.model.responsemodel.GetOrderStatusTracking;
import com.dorranix.customerportal.model.responsemodel.Orderline;
import com.dorranix.customerportal.model.responsemodel.Signature;
import com.dorranix.customerportal.popup.SignatureViewDialog;
import com.dorranix.customerportal.retrofitapi.RequestInterface;
import com.dorranix.customerportal.retrofitapi.RetrofitClient;
import com.dorranix.customerportal.retrofitapi.RetrofitException;
import com.dorranix.customerportal.retrofitapi.SSLRetrofitClient;
import com.dorranix.customerportal.utils.Constant;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for a single order. All of its views are bound once in onCreate and then rewritten on
 * every refresh.
 */
public class OrderDetailActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ImageView imgDevliveryVerticaleLine, imgArrivedVerticaleLine, imgEnrouteVerticaleLine;
    /**
     * Step icons of the timeline. showStatusTracking switches each one between its inactive
     * drawable and its "_active" drawable.
     */
    private ImageView imgDevliveryDate, imgArrivedDate, imgEnrouteDate, imgOrderDate;

    // TextViews........
    private TextView tvStatusEnroute, tvStatusEnrouteTime;
    private TextView tvStatusOrder, tvStatusOrderTime;
    private TextView tvStatusArrivedTime, tvStatusArrived;
    private TextView tvStatusDelivery, tvStatusDeliveryTime;

    /**
     * Header texts. They are filled only from the first tracking record of the response.
     */
    private TextView tvOrderIdValue, tvPoNumberValue, tvEstimatedDate, tvJobAccount, tvAddress;
    // Recyclerview.............
    private RecyclerView recyclerView;
    // RelativeLayout..........
    private RelativeLayout orderLayout, enrouteLayout, arrivedALayout, deliveredLayout;
    // ImageView.......
    private ImageView imgOrderCheckedRight, imgOrderArrivedRight, imgEnrouteCheckedRight, imgOrderDeliveredCheckedRight;
    private ImageView imgViewImages, imgViewSignature;
    /**
     * Client for all three requests (tracking, items, signature). It comes from SSLRetrofitClient,
     * while error decoding below uses RetrofitClient's client.
     */
    private RequestInterface mSSLApiInterface;
    // RelativeLayout................
    private RelativeLayout trackingItemLayout;
    /**
     * Created in onCreate and cancelled in onBackPressed, onSupportNavigateUp and onDestroy.
     * Timer.cancel may be called repeatedly, and calls after the first have no effect.
     */
    private Timer refreshTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or every lookup would
        // return null.
        setContentView(R.layout.activity_order_detail);
        toolbar = findViewById(R.id.toolbar);
        trackingItemLayout = findViewById(R.id.trackingItemLayout);
        imgViewImages = findViewById(R.id.imgViewImages);
        imgViewSignature = findViewById(R.id.imgViewSignature);
        tvOrderIdValue = findViewById(R.id.tvOrderIdValue);
        tvPoNumberValue = findViewById(R.id.tvPoNumberValue);
        tvEstimatedDate = findViewById(R.id.tvEstimatedDate);
        tvAddress = findViewById(R.id.tvAddress);
        tvStatusDelivery = findViewById(R.id.tvStatusDelivery);
        tvStatusDeliveryTime = findViewById(R.id.tvStatusDeliveryTime);
        tvStatusArrived = findViewById(R.id.tvStatusArrived);
        tvStatusArrivedTime = findViewById(R.id.tvStatusArrivedTime);
        tvStatusEnroute = findViewById(R.id.tvStatusEnroute);
        tvStatusEnrouteTime = findViewById(R.id.tvStatusEnrouteTime);
        tvStatusOrder = findViewById(R.id.tvStatusOrder);
        tvStatusOrderTime = findViewById(R.id.tvStatusOrderTime);
        tvJobAccount = findViewById(R.id.tvJobAccount);


        imgDevliveryVerticaleLine = findViewById(R.id.imgDevliveryVerticaleLine);
        imgArrivedVerticaleLine = findViewById(R.id.imgArrivedVerticaleLine);
        imgEnrouteVerticaleLine = findViewById(R.id.imgEnrouteVerticaleLine);
        recyclerView = findViewById(R.id.recycler_view);
        // The list is laid out vertically with a custom divider drawable. Nested scrolling is off,
        // so the RecyclerView does not scroll on its own inside its parent.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(OrderDetailActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.line_divider));
        recyclerView.addItemDecoration(mDividerItemDecoration);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        imgDevliveryDate = findViewById(R.id.imgDevliveryDate);
        imgArrivedDate = findViewById(R.id.imgArrivedDate);
        imgEnrouteDate = findViewById(R.id.imgEnrouteDate);
        imgOrderDate = findViewById(R.id.imgOrderDate);

        orderLayout = findViewById(R.id.orderLayout);
        enrouteLayout = findViewById(R.id.enrouteLayout);
        arrivedALayout = findViewById(R.id.arrivedALayout);
        deliveredLayout = findViewById(R.id.deliveredLayout);

        imgOrderCheckedRight = findViewById(R.id.imgOrderCheckedRight);
        imgEnrouteCheckedRight = findViewById(R.id.imgEnrouteCheckedRight);
        imgOrderArrivedRight = findViewById(R.id.imgOrderArrivedRight);
        imgOrderDeliveredCheckedRight = findViewById(R.id.imgOrderDeliveredCheckedRight);

        // For SSL Build..............
        mSSLApiInterface = SSLRetrofitClient.getAPIService();
        // Periodically reload the tracking status and the order items
        refreshTimer = new Timer();
        // The first run happens after Constant.delayTimer ms and then every Constant.periodTimer
        // ms, measured from the scheduled start times. TimerTask.run executes on the Timer's own
        // background thread, so the work is posted with runOnUiThread, because views and
        // ProgressDialog must be touched on the main thread.
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The network is checked on every tick. While offline, the toast below
                        // repeats once per period and no request is sent.
                        if (NetworkAvailablity.checkNetworkStatus(OrderDetailActivity.this)) {
                            try {
                                // The ID is re-read on every tick. If the intent has no extras
                                // bundle, getExtras() is null and the call throws, so the catch
                                // below logs it and nothing is requested for that tick.
                                final String orderID = getIntent().getExtras().getString("ORDER_ID");
                                // Both requests run independently and each shows its own progress
                                // dialog, so a tick can put two dialogs up. Their callbacks may
                                // arrive in either order.
                                getOrderStatusTrackingList(orderID);
                                getOrderItemList(orderID);
                                // Both click listeners are replaced on every tick, so the last
                                // assignment is the one in effect. The images screen receives the
                                // same ORDER_ID extra.
                                imgViewImages.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(OrderDetailActivity.this, AllOrderImagesActivity.class);
                                        intent.putExtra("ORDER_ID", getIntent().getExtras().getString("ORDER_ID"));
                                        startActivity(intent);
                                        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                    }
                                });
                                imgViewSignature.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The signature endpoint takes an int, so the string ID is
                                        // parsed here; for example "1042" becomes 1042.
                                        getOrderSignature(Integer.valueOf(orderID));
                                    }
                                });
                            } catch (Exception e) {
                                Constant.showExceptionLog(e);
                            }
                        } else {
                            Constant.displayToast("Turn on mobile data or connect to Wi-Fi to access this feature");
                        }
                    }
                });
            }
        }, Constant.delayTimer, Constant.periodTimer);
    }

    /**
     * Reads only element 0, which the caller guarantees exists. The stage blocks run in a fixed
     * order: order date, trip time-out, ETA, arrival, departure. Each non-empty stage overwrites
     * tvEstimatedDate, and all except ETA also overwrite status. So the last non-empty stage in
     * that order decides both, and departure wins when present. Any exception is logged, and the
     * remaining updates for this refresh are skipped.
     */
    private void showStatusTracking(List<GetOrderStatusTracking> getOrderStatusTrackings) {
        try {
            // If every stage is empty, status stays "" and the title below reads "Detail - ()".
            String status = "";
            tvOrderIdValue.setText(getOrderStatusTrackings.get(0).getOrderNumber());
            tvPoNumberValue.setText(getOrderStatusTrackings.get(0).getPONumber());
            tvJobAccount.setText(getOrderStatusTrackings.get(0).getJobName());
            String address;
            if (!TextUtils.isEmpty(getOrderStatusTrackings.get(0).getAddress())) {
                address = getOrderStatusTrackings.get(0).getAddress();
            } else {
                address = "";
            }
            // An empty address yields "Address: , City,State". City and state are appended as
            // returned, so a null one prints as the text "null".
            tvAddress.setText("Address: " + address + ", " + getOrderStatusTrackings.get(0).getCity() + "," + getOrderStatusTrackings.get(0).getState());
            /************************ Set Estimated Date ****************************/
            if (!TextUtils.isEmpty(getOrderStatusTrackings.get(0).getReqDate())) {
                // First estimate, taken from the requested date with no year. Any later non-empty
                // stage overwrites it.
                String date = Constant.showDateAccordingTrackingStatus(getOrderStatusTrackings.get(0).getReqDate(), "dd MMM");
                String time = Constant.showDateAccordingTrackingStatus(getOrderStatusTrackings.get(0).getReqDate(), "hh:mm a");
                tvEstimatedDate.setText(date + " " + time);
            }
            /****************************** Set Order Date ****************************************/
            if (!TextUtils.isEmpty(getOrderStatusTrackings.get(0).getOrderDate())) {
                String date = Constant.showDateAccordingTrackingStatus(getOrderStatusTrackings.get(0).getOrderDate(), "dd MMM yyyy");
                String time = Constant.showDateAccordingTrackingStatus(getOrderStatusTrackings.get(0).getOrderDate(), "hh:mm a");
                tvStatusOrder.setText(getString(R.string.status_order));
                tvStatusOrderTime.setText(date + " | " + time);
                // When an order date exists, the estimate is recomputed from the requested date,
                // this time with a year. The time is lowercased, but the check below ignores case,
                // so "12:00 am" still matches. A midnight time is therefore treated as no time,
                // and only the date is shown, followed by a trailing space.
                String orderTrackingDate = Constant.showDateAccordingTrackingStatus(getOrderStatusTrackings.get(0).getReqDate(), "dd MMM yyyy");
                String orderTrackingTime = Constant.showDateAccordingTrackingStatus(getOrderStatusTrackings.get(0).getReqDate(), "hh:mm a").toLowerCase();
                if (!orderTrackingTime.equalsIgnoreCase("12:00 AM")) {
                    tvEstimatedDate.setText(orderTrackingDate + " " + orderTrackingTime);
                } else {
                    tvEstimatedDate.setText(orderTrackingDate + " " + "");
                }
                status = getString(R.string.status_order);
            }
            /****************************** Set Trip TimeOut Date ****************************************/
            if (!TextUtils.isEmpty(getOrderStatusTrackings.get(0).getTripTimeOut())) {
                String date = Constant.showDateAccordingTrackingStatus(getOrderStatusTrackings.get(0).getTripTimeOut(), "dd MMM yyyy");
                String time = Constant.showDateAccordingTrackingStatus(getOrderStatusTrackings.get(0).getTripTimeOut(), "hh:mm a");
                tvStatusEnroute.setText(getString(R.string.status_entoute));
                tvStatusEnrouteTime.setText(date + " | " + time);
                tvEstimatedDate.setText(date + " " + time);
                status = getString(R.string.status_entoute);
            }
            /****************************** Set ETA Date ****************************************/
            if (!TextUtils.isEmpty(getOrderStatusTrackings.get(0).getETA())) {
                String date = Constant.showDateAccordingTrackingStatus(getOrderStatusTrackings.get(0).getETA(), "dd MMM yyyy");
                String time = Constant.showDateAccordingTrackingStatus(getOrderStatusTrackings.get(0).getETA(), "hh:mm a");
                tvEstimatedDate.setText(date + " " + time);
            }
            /****************************** Set Arrival Time Date ****************************************/
            if (!TextUtils.isEmpty(getOrderStatusTrackings.get(0).getArrivalTime())) {
                String date = Constant.showDateAccordingTrackingStatus(getOrderStatusTrackings.get(0).getArrivalTime(), "dd MMM yyyy");
                String time = Constant.showDateAccordingTrackingStatus(getOrderStatusTrackings.get(0).getArrivalTime(), "hh:mm a");
                tvStatusArrived.setText(getString(R.string.status_arrived));
                tvStatusArrivedTime.setText(date + " | " + time);
                tvEstimatedDate.setText(date + "  " + time);
                status = getString(R.string.status_arrived);
            }
            /****************************** Set Departure Date ****************************************/
            if (!TextUtils.isEmpty(getOrderStatusTrackings.get(0).getDepartureTime())) {
                String date = Constant.showDateAccordingTrackingStatus(getOrderStatusTrackings.get(0).getDepartureTime(), "dd MMM yyyy");
                String time = Constant.showDateAccordingTrackingStatus(getOrderStatusTrackings.get(0).getDepartureTime(), "hh:mm a");
                tvStatusDelivery.setText(getString(R.string.status_delivery));
                tvStatusDeliveryTime.setText(date + " | " + time);
                tvEstimatedDate.setText(date + " " + time);
                status = getString(R.string.status_delivery);

            }
            // The title names the last stage reached, for example "Detail - (" + status_delivery +
            // ")". The toolbar is re-attached as the action bar on every refresh, after the title
            // is set.
            toolbar.setTitle("Detail - (" + status + ")");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            /****************************** Tracking Status ****************************************/
            String orderDate = getOrderStatusTrackings.get(0).getOrderDate();
            String tripTimeOut = getOrderStatusTrackings.get(0).getTripTimeOut();
            String arrivalTime = getOrderStatusTrackings.get(0).getArrivalTime();
            String departureTime = getOrderStatusTrackings.get(0).getDepartureTime();
            // Each of the four blocks sets all four icons itself, and later blocks overwrite
            // earlier ones. For example, with an arrival time but an empty trip time-out, the
            // arrival block still turns the en-route icon active, while the en-route text and
            // check mark keep their default look. Text colours and check marks are only ever
            // switched on, never reset.
            if (!TextUtils.isEmpty(orderDate)) {
                imgOrderDate.setBackgroundResource(R.drawable.order_created_active);
                imgEnrouteDate.setBackgroundResource(R.drawable.order_processed);
                imgArrivedDate.setBackgroundResource(R.drawable.order_arrived);
                imgDevliveryDate.setBackgroundResource(R.drawable.order_delivered);
                tvStatusOrderTime.setTextColor(getResources().getColor(R.color.date_color));
                tvStatusOrder.setTextColor(getResources().getColor(R.color.order_color));
                orderLayout.setBackground(getResources().getDrawable(R.drawable.oc_right));
                imgOrderCheckedRight.setBackground(getResources().getDrawable(R.drawable.checked));
            }
            if (!TextUtils.isEmpty(tripTimeOut)) {
                imgOrderDate.setBackgroundResource(R.drawable.order_created_active);
                imgEnrouteDate.setBackgroundResource(R.drawable.order_processed_active);
                imgArrivedDate.setBackgroundResource(R.drawable.order_arrived);
                imgDevliveryDate.setBackgroundResource(R.drawable.order_delivered);
                tvStatusEnrouteTime.setTextColor(getResources().getColor(R.color.date_color));
                tvStatusEnroute.setTextColor(getResources().getColor(R.color.order_color));
                enrouteLayout.setBackground(getResources().getDrawable(R.drawable.oc_right));
                imgEnrouteCheckedRight.setBackground(getResources().getDrawable(R.drawable.checked));
            }
            if (!TextUtils.isEmpty(arrivalTime)) {
                imgOrderDate.setBackgroundResource(R.drawable.order_created_active);
                imgEnrouteDate.setBackgroundResource(R.drawable.order_processed_active);
                imgArrivedDate.setBackgroundResource(R.drawable.order_arrived_active);
                imgDevliveryDate.setBackgroundResource(R.drawable.order_delivered);
                tvStatusArrivedTime.setTextColor(getResources().getColor(R.color.date_color));
                tvStatusArrived.setTextColor(getResources().getColor(R.color.order_color));
                arrivedALayout.setBackground(getResources().getDrawable(R.drawable.oc_right));
                imgOrderArrivedRight.setBackground(getResources().getDrawable(R.drawable.checked));
            }
            if (!TextUtils.isEmpty(departureTime)) {
                imgOrderDate.setBackgroundResource(R.drawable.order_created_active);
                imgEnrouteDate.setBackgroundResource(R.drawable.order_processed_active);
                imgArrivedDate.setBackgroundResource(R.drawable.order_arrived_active);
                imgDevliveryDate.setBackgroundResource(R.drawable.order_delivered_active);
                tvStatusDeliveryTime.setTextColor(getResources().getColor(R.color.date_color));
                tvStatusDelivery.setTextColor(getResources().getColor(R.color.order_color));
                deliveredLayout.setBackground(getResources().getDrawable(R.drawable.oc_right));
                imgOrderDeliveredCheckedRight.setBackground(getResources().getDrawable(R.drawable.checked));
            }
        } catch (Exception e) {
            Constant.showExceptionLog(e);
        }
    }

    /**
     * Shows a progress dialog and enqueues the tracking request asynchronously. On Android,
     * Retrofit delivers the callbacks on the main thread, which is why they update views directly.
     * The boolean argument is passed through unchanged.
     */
    private void getOrderStatusTrackingList(final String orderId) {
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.MyDialogTheme);
        progressDialog.setMessage(Constant.PROCESSING_REQUEST);
        progressDialog.show();
        mSSLApiInterface.getOrderStatusTracking(orderId, true).enqueue(new Callback<List<GetOrderStatusTracking>>() {
            @Override
            public void onResponse(Call<List<GetOrderStatusTracking>> call, Response<List<GetOrderStatusTracking>> response) {
                final int statusCode = response.code();
                // Only 2xx responses reach the parsing branch. Every other status is turned into a
                // RetrofitException below.
                if (response.isSuccessful()) {
                    try {
                        // A missing body or an empty list shows the no-data message.
                        if (response.body() != null && response.body().size() != 0) {
                            final List<GetOrderStatusTracking> getOrderStatusTrackings = response.body();
                            Constant.showLog("Response", getOrderStatusTrackings.toString());
                            showStatusTracking(getOrderStatusTrackings);
                            // A picture count of zero hides the images button. INVISIBLE keeps its
                            // space in the layout, so the layout does not shift between refreshes.
                            if (getOrderStatusTrackings.get(0).getPictureCount() != 0) {
                                imgViewImages.setVisibility(View.VISIBLE);
                            } else {
                                imgViewImages.setVisibility(View.INVISIBLE);
                            }
                            // The signature button follows the same rule, based on the signature
                            // count.
                            if (getOrderStatusTrackings.get(0).getSignatureCount() != 0) {
                                imgViewSignature.setVisibility(View.VISIBLE);
                            } else {
                                imgViewSignature.setVisibility(View.INVISIBLE);
                            }

                        } else {
                            Constant.displayToast(getString(R.string.no_data));
                        }
                    } catch (Exception e) {
                        Constant.showExceptionLog(e);
                    }
                } else {
                    try {
                        // The error is built from the SSL root URL, the raw response and
                        // RetrofitClient's client. Its message is logged and shown as a toast. A
                        // failure while building it is caught so that the dialog is still
                        // cancelled.
                        RetrofitException error = RetrofitException.httpError(SSLRetrofitClient.ROOT_URL, response, RetrofitClient.getClient());
                        Constant.showExceptionLog(error);
                        Constant.displayToast(error.getMessage());
                        Constant.showLog("Error", error.getMessage());
                    } catch (Exception e) {
                        Constant.showExceptionLog(e);
                    }
                }
                // Runs after every branch of onResponse, because each branch catches its own
                // exceptions. onFailure cancels the dialog as well, so no path leaves it showing.
                progressDialog.cancel();
            }

            @Override
            public void onFailure(Call<List<GetOrderStatusTracking>> call, Throwable t) {
                Constant.showExceptionLog(new Exception(t));
                Constant.displayToast(t.getMessage());
                Constant.showLog("Error", t.getMessage());
                progressDialog.cancel();
            }
        });
    }

    /**
     * Shows a progress dialog and enqueues the item request with the flag false. The result fills
     * the RecyclerView or hides the whole item section.
     */
    private void getOrderItemList(final String orderId) {
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.MyDialogTheme);
        progressDialog.setMessage(Constant.PROCESSING_REQUEST);
        progressDialog.show();
        mSSLApiInterface.getOrderItemList(orderId, false).enqueue(new Callback<GetOrderItemDetail>() {
            @Override
            public void onResponse(Call<GetOrderItemDetail> call, Response<GetOrderItemDetail> response) {
                final int statusCode = response.code();
                if (response.isSuccessful()) {
                    // A non-null body passes this check unless its toString() is empty. Only a
                    // null or empty body produces the no-data toast.
                    if (response.body() != null && !TextUtils.isEmpty(response.body().toString())) {
                        final List<Orderline> orderline = response.body().getOrderlines();
                        // An answer without order lines hides the list, as an empty one does.
                        if (orderline != null && orderline.size() != 0) {
                            trackingItemLayout.setVisibility(View.VISIBLE);
                            Constant.showLog("Response", orderline.toString());
                            // A new adapter is built on every refresh and replaces the previous
                            // one, so the list always mirrors the latest response.
                            OrderItemAdapter orderAdapter = new OrderItemAdapter(OrderDetailActivity.this, orderline);
                            recyclerView.setAdapter(orderAdapter);
                        } else {
                            // INVISIBLE hides the section but keeps its space in the layout.
                            trackingItemLayout.setVisibility(View.INVISIBLE);
                        }

                    } else {
                        Constant.displayToast(getString(R.string.no_data));
                    }
                } else {
                    try {
                        // HTTP errors are decoded, logged and shown exactly as in the tracking
                        // request.
                        RetrofitException error = RetrofitException.httpError(SSLRetrofitClient.ROOT_URL, response, RetrofitClient.getClient());
                        Constant.showExceptionLog(error);
                        Constant.displayToast(error.getMessage());
                        Constant.showLog("Error", error.getMessage());
                    } catch (Exception e) {
                        Constant.showExceptionLog(e);
                    }
                }
                progressDialog.cancel();
            }

            @Override
            public void onFailure(Call<GetOrderItemDetail> call, Throwable t) {
                Constant.showExceptionLog(new Exception(t));
                Constant.displayToast(t.getMessage());
                Constant.showLog("Error", t.getMessage());
                progressDialog.cancel();
            }
        });
    }

    /**
     * Runs only when the signature button is tapped, not on the timer. A successful response opens
     * SignatureViewDialog with the first Signature of the list, and any further entries are not
     * shown.
     */
    private void getOrderSignature(int orderId) {
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.MyDialogTheme);
        progressDialog.setMessage(Constant.PROCESSING_REQUEST);
        progressDialog.show();
        mSSLApiInterface.getOrderSignature(orderId).enqueue(new Callback<List<Signature>>() {
            @Override
            public void onResponse(Call<List<Signature>> call, Response<List<Signature>> response) {
                final int statusCode = response.code();
                if (response.isSuccessful()) {
                    final List<Signature> signatures = response.body();
                    new SignatureViewDialog(OrderDetailActivity.this, signatures.get(0)).show();
                } else {
                    try {
                        // Non-2xx responses are reported through RetrofitException, as in the
                        // other two requests.
                        RetrofitException error = RetrofitException.httpError(SSLRetrofitClient.ROOT_URL, response, RetrofitClient.getClient());
                        Constant.showExceptionLog(error);
                        Constant.displayToast(error.getMessage());
                        Constant.showLog("Error", error.getMessage());
                    } catch (Exception e) {
                        Constant.showExceptionLog(e);
                    }
                }
                progressDialog.cancel();
            }

            @Override
            public void onFailure(Call<List<Signature>> call, Throwable t) {
                // Unlike the other two requests, a transport failure here is only logged and shows
                // no toast.
                Constant.showExceptionLog(new Exception(t));
                Constant.showLog("Error", t.getMessage());
                progressDialog.cancel();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The parent call finishes the activity. The timer is then stopped so no further tick
        // posts work or requests to the finished screen.
        super.onBackPressed();
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }

        // Replaces the default exit animation with a slide, matching the transition used when the
        // images screen is opened.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        // Also covers exits that skip onBackPressed, for example when the system destroys the
        // activity.
        super.onDestroy();
        // However the screen goes, its refresh timer goes with it.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The timer is cancelled here and again inside onBackPressed. The second cancel has no
        // effect.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        // Up-navigation is routed through onBackPressed, so it ends with the same finish and slide
        // animation. Returning true marks the event as handled.
        onBackPressed();
        return true;
    }
}
