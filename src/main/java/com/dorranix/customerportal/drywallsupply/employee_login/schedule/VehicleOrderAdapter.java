/*
 * Binds a list of one truck's orders to RecyclerView rows. onCreateViewHolder inflates
 * vehicle_order_row and caches its four text views in RecyclerViewHolder, and onBindViewHolder
 * fills them from the order at that position.
 */
package com.dorranix.customerportal.drywallsupply.employee_login.schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorranix.customerportal.drywallsupply.R;
import com.dorranix.customerportal.employee_model.response.scheduler.VehicleOrderRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one truck's orders for a day; a null list shows none.
 */
public class VehicleOrderAdapter extends RecyclerView.Adapter<VehicleOrderAdapter.RecyclerViewHolder> {

    private List<VehicleOrderRes> vehicleOrderList;

    public VehicleOrderAdapter(Context context, List<VehicleOrderRes> vehicleOrderList) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list appear
        // once the caller notifies the adapter.
        this.vehicleOrderList = vehicleOrderList != null ? vehicleOrderList : new ArrayList<VehicleOrderRes>();
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with the parent but not attached, because RecyclerView adds the row
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_order_row, parent, false);
        return new RecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        VehicleOrderRes order = vehicleOrderList.get(position);
        // The order number and PO number share one line; for example, order 5012 with PO 88 reads
        // "5012 | PO #: 88".
        holder.txtVehicleOrderNumber.setText(order.getOrderNumber() + " | PO #: " + order.getPONumber());
        // The empty-string prefix turns each value into text, so a null field shows as "null"
        // instead of throwing.
        holder.txtVehicleOrderJob.setText("" + order.getJobName());
        holder.txtVehicleOrderCustomer.setText("" + order.getCustomerName());
        holder.txtVehicleOrderStatus.setText("" + order.getStatus());
    }

    @Override
    public int getItemCount() {
        return vehicleOrderList.size();
    }

    static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private TextView txtVehicleOrderNumber;
        private TextView txtVehicleOrderJob;
        private TextView txtVehicleOrderCustomer;
        private TextView txtVehicleOrderStatus;

        RecyclerViewHolder(View itemView) {
            super(itemView);
            txtVehicleOrderNumber = itemView.findViewById(R.id.txtVehicleOrderNumber);
            txtVehicleOrderJob = itemView.findViewById(R.id.txtVehicleOrderJob);
            txtVehicleOrderCustomer = itemView.findViewById(R.id.txtVehicleOrderCustomer);
            txtVehicleOrderStatus = itemView.findViewById(R.id.txtVehicleOrderStatus);
        }
    }
}
