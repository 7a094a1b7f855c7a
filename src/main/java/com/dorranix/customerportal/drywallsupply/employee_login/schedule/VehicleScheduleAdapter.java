/*
 * Shows one card per vehicle for a schedule day, with a capacity bar and a nested list of orders
 * that opens when the card is tapped. A tap on a closed card calls the API for that vehicle's
 * orders. When the reply arrives, its orders and the vehicle's equipId are stored in shared fields
 * and every row is rebound, so only rows matching that equipId draw the nested list. Tapping the
 * open card clears the selection and rebinds again. Filtering narrows the shown rows by a
 * substring of the vehicle number, always searching the full list.
 */
package com.dorranix.customerportal.drywallsupply.employee_login.schedule;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorranix.customerportal.checknetwork.NetworkAvailablity;
import com.dorranix.customerportal.drywallsupply.R;
import com.dorranix.customerportal.drywallsupply.employee_login.staticprogressbar.CustomProgress;
import com.dorranix.customerportal.employee_model.response.scheduler.SchedularResponse;
import com.dorranix.customerportal.employee_model.response.scheduler.VehicleOrderRes;
import com.dorranix.customerportal.retrofitapi.RequestInterface;
import com.dorranix.customerportal.retrofitapi.RetrofitClient;
import com.dorranix.customerportal.retrofitapi.RetrofitException;
import com.dorranix.customerportal.retrofitapi.SSLRetrofitClient;
import com.dorranix.customerportal.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehicleScheduleAdapter extends RecyclerView.Adapter<VehicleScheduleAdapter.RecyclerViewHolder> implements Filterable {

    /**
     * Rows shown and indexed by adapter position; publishResults replaces it, so positions always
     * refer to this list, never truckScheduleList.
     */
    private List<SchedularResponse> filteredList;
    /**
     * The caller's full list, kept by reference; performFiltering reads it on every run, so
     * widening a filter brings rows back.
     */
    private List<SchedularResponse> truckScheduleList;
    private Context mContext;
    private CustomFilter mFilter;
    /**
     * Picked by row position at bind time, so each list needs an entry for every position that
     * draws a bar, and the colours stay with the position after a filter.
     */
    private List<String> colorList;
    private List<String> gradientColorList;
    private RequestInterface mSSLApiInterface;
    /**
     * Replaced by a new dialog on each request; the callbacks cancel whichever dialog is stored
     * when they run.
     */
    ProgressDialog progressDialog;
    /**
     * Orders of the selected vehicle; set only when a reply holds at least one order.
     */
    private List<VehicleOrderRes> vehicleOrderResList = new ArrayList<>();
    /**
     * equipId whose nested list is shown; -1 means no row is open.
     */
    private int selectedEquipId = -1;
    private VehicleOrderAdapter vAdapter;
    // Tracks which row positions are currently expanded
    private SparseBooleanArray expandedPositions;

    /**
     * filteredList starts as a copy, so filtering never changes the caller's list.
     */
    public VehicleScheduleAdapter(Context context, List<SchedularResponse> list,
                                  List<String> colorList, List<String> gradientColorList) {
        truckScheduleList = list;
        this.mContext = context;
        mFilter = new CustomFilter(VehicleScheduleAdapter.this);
        filteredList = new ArrayList<>();
        filteredList.addAll(truckScheduleList);
        mSSLApiInterface = SSLRetrofitClient.getAPIService();
        this.colorList = colorList;
        this.gradientColorList = gradientColorList;
        expandedPositions = new SparseBooleanArray(filteredList.size());
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_schedule_row,
                parent, false);
        return new RecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {

        holder.txtOrder.updateView();
        // For example equipNum "T12" with orderCount 3 shows "T12" over "(3 Order)".
        holder.txtOrder.setText(filteredList.get(position).getEquipNum() + "\n("
                + filteredList.get(position).getOrderCount() + " Order)");

        // capacityPct is a percentage and the bar takes a fraction: 75 becomes 0.75F.
        float percentage = filteredList.get(position).getCapacityPct() / 100F;

        // The placeholder row of orders without a vehicle gets no bar: maximum 0 and both colours
        // -1, which is opaque white as an Android ARGB int.
        if (filteredList.get(position).getEquipNum().equalsIgnoreCase("Unscheduled")
                && filteredList.get(position).getEquipId() == 0) {
            holder.txtOrder.setProgressColor(-1);
            holder.txtOrder.setProgressBackgroundColor(-1);
            holder.txtOrder.setMaximumPercentage(0F);
        } else {
            holder.txtOrder.setMaximumPercentage(percentage);

            // Color.parseColor throws IllegalArgumentException for a string it cannot read.
            holder.txtOrder.setProgressColor(Color.parseColor(colorList.get(position)));
            holder.txtOrder.setProgressBackgroundColor(Color.parseColor(gradientColorList.get(position)));
        }

        Constant.showLog("OnBind", filteredList.get(position).getEquipNum() + "\n"
                + percentage + "\n" + position);

        // A fresh manager per bind, because a LayoutManager already attached to one RecyclerView
        // cannot be given to another.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);

        // Every row is rebound through notifyDataSetChanged, so the matching row gets the stored
        // orders while all others get an empty adapter and are hidden, which closes the row that
        // was open before.
        if (filteredList.get(position).getEquipId() == selectedEquipId) {
            holder.vehicleOrderRecycleView.setLayoutManager(layoutManager);
            holder.vehicleOrderRecycleView.setVisibility(View.VISIBLE);
            vAdapter = new VehicleOrderAdapter(mContext,
                    vehicleOrderResList);
            holder.vehicleOrderRecycleView.setAdapter(vAdapter);
        } else {
            holder.vehicleOrderRecycleView.setLayoutManager(layoutManager);
            vAdapter = new VehicleOrderAdapter(mContext,
                    null);
            holder.vehicleOrderRecycleView.setAdapter(vAdapter);
            holder.vehicleOrderRecycleView.setVisibility(View.GONE);
        }

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The row's position is read at tap time, so it matches filteredList after a filter.
                int position = holder.getAdapterPosition();
                // A row tapped before it is drawn again after a filter has no place yet.
                if (position == RecyclerView.NO_POSITION) return;
                int equipId = filteredList.get(position).getEquipId();
                int orderCount = filteredList.get(position).getOrderCount();
                String orderDate = filteredList.get(position).getDay();
                int locId = filteredList.get(position).getLocId();

                String equipName = filteredList.get(position).getEquipNum();

                Constant.showLog("click= ", "Click=" + orderDate + "\n"
                         +equipId+"\n"+orderCount);
                try {
                    // A tap loads this row's orders unless they are the ones shown, which it
                    // collapses.
                    if (equipId != selectedEquipId) {
                        expandedPositions.put(position, true);
                        Constant.showLog("click= ", "Click=" + orderDate + "\n"
                                +equipId+"\n"+orderCount);
                        // A vehicle with no orders gets a message and no request, and the current
                        // selection stays as it was.
                        if (orderCount != 0) {
                            if (NetworkAvailablity.checkNetworkStatus(mContext)) {

                                if(equipName.equalsIgnoreCase("Unscheduled")){
                                    // Any row named "Unscheduled", in any case, asks for equipId 0
                                    // whatever its own id is.
                                    getVehicleOrders(orderDate, 0,locId, position);
                                }else {
                                    getVehicleOrders(orderDate, equipId, locId,position);
                                }
                            } else {
                                Constant.displayToast("Turn on mobile data or connect to Wi-Fi to access this feature");
                            }
                        } else {
                            Constant.displayToast(mContext.getString(R.string.order_msg));
                        }
                    } else {
                        expandedPositions.put(position, false);

                        // Cleared before rebinding so that onBindViewHolder finds no matching row
                        // and hides every nested list.
                        selectedEquipId = -1;
                        // Hidden at once on this holder; the rebind that follows repeats it for
                        // all rows.
                        holder.vehicleOrderRecycleView.setVisibility(View.GONE);

                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Any exception in the tap handling is printed and the tap has no further
                    // effect.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * setHasFixedSize tells the nested RecyclerView that changes to its items do not change its
     * own size.
     */
    static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private CustomProgress txtOrder;
        private CardView cardView;
        private RecyclerView vehicleOrderRecycleView;

        RecyclerViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.card_view);
            txtOrder = itemView.findViewById(R.id.txtOrder);
            vehicleOrderRecycleView = itemView.findViewById(R.id.vehicleOrderRecycleView);
            vehicleOrderRecycleView.setHasFixedSize(true);


        }
    }

    public class CustomFilter extends Filter {
        private VehicleScheduleAdapter mAdapter;

        private CustomFilter(VehicleScheduleAdapter mAdapter) {
            super();
            this.mAdapter = mAdapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A new list is built here, off the UI thread; publishResults puts it in place.
            List<SchedularResponse> filteredList = new ArrayList<>();
            final FilterResults results = new FilterResults();

            // An empty constraint restores every row from the full list.
            if (constraint.length() == 0) {
                filteredList.addAll(truckScheduleList);
            } else {
                // Both sides are upper-cased and only the pattern is trimmed: " t1 " becomes "T1"
                // and matches "T12" and "XT1".
                final String filterPattern = constraint.toString().toUpperCase().trim();
                for (SchedularResponse vehicle : truckScheduleList) {
                    if (vehicle.getEquipNum().toUpperCase().contains(filterPattern)) {
                        filteredList.add(vehicle);
                    }
                }
            }

            results.values = filteredList;
            results.count = filteredList.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // No values when performFiltering threw; the rows shown then stay.
            if (results.values != null)
                filteredList = (List<SchedularResponse>) results.values;
            // selectedEquipId is not reset, so the open vehicle stays open if it is still among
            // the shown rows.
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * orderDate is passed as both of the first two request arguments, so the query covers that
     * single day.
     */
    private void getVehicleOrders(String orderDate, final int equipId, int locId, final int position) {

        progressDialog = new ProgressDialog(mContext, R.style.MyDialogTheme);
        progressDialog.setMessage(Constant.PROCESSING_REQUEST);
        progressDialog.show();
        // The request runs asynchronously; Retrofit on Android delivers the callbacks on the main
        // thread, where changing fields and notifying the adapter is allowed.
        mSSLApiInterface.getVehicleOrders(orderDate, orderDate, equipId, locId)
                .enqueue(new Callback<List<VehicleOrderRes>>() {
                    @Override
                    public void onResponse(Call<List<VehicleOrderRes>> call,
                                           Response<List<VehicleOrderRes>> response) {

                        if (response.isSuccessful()) {

                            // An empty list leaves selectedEquipId unchanged, so no row opens and
                            // the previously open row, if any, stays open.
                            if (response.body().size() != 0) {
                                List<VehicleOrderRes> vehicleOrderRes = response.body();
                                Constant.showLog("Vehicle Response",
                                       vehicleOrderRes.toString());
                                vehicleOrderResList = vehicleOrderRes;
                                // The selection is set only after the orders are stored, so the
                                // rebind that follows finds both ready for the matching row.
                                selectedEquipId = equipId;
                                notifyDataSetChanged();
                            } else {
                                Constant.showToast("Record Not Found.", mContext);
                            }

                        } else {
                            // error response
                            try {
                                // Builds an exception from the HTTP error response and shows its
                                // message as a toast.
                                RetrofitException exception = RetrofitException.httpError(
                                        SSLRetrofitClient.ROOT_URL, response, RetrofitClient.getClient());
                                Constant.showExceptionLog(exception);
                                Constant.displayToast(exception.getMessage());
                                Constant.showLog("Error", exception.getMessage());
                            } catch (Exception e) {
                                Constant.showExceptionLog(e);
                            }


                        }
                        // Reached after both the success and the HTTP error branches, so the
                        // dialog closes either way.
                        progressDialog.cancel();
                    }

                    @Override
                    public void onFailure(Call<List<VehicleOrderRes>> call, Throwable t) {
                        // Called when the request could not complete or its reply could not be
                        // read; the message is shown and no selection changes.
                        Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_LONG).show();
                        Constant.showLog("Error", t.getMessage());
                        progressDialog.cancel();
                    }
                });

    }
}
