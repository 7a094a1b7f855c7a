/*
 * Binds orders to rows of a RecyclerView and narrows them by a text query. The full list given to
 * the constructor is kept for filtering, while rows, clicks and the item count read filteredList.
 * CustomFilter rebuilds filteredList and swaps it in before telling ItemCountListener the new
 * size. Tapping a row opens OrderDetailActivity with the order id and signature count. The map
 * button, shown only for Enroute orders, opens a bottom sheet at the last device position. Unlike
 * AllOrderAdapter, status is not a search field here and there is no selection state.
 */
package com.dorranix.customerportal.drywallsupply.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorranix.customerportal.drywallsupply.R;
import com.dorranix.customerportal.drywallsupply.activities.OrderDetailActivity;
import com.dorranix.customerportal.drywallsupply.fragment.OrderListFragment;
import com.dorranix.customerportal.drywallsupply.inteface.ItemCountListener;
import com.dorranix.customerportal.model.responsemodel.GetOrderListRageDate;
import com.dorranix.customerportal.retrofitapi.RequestInterface;
import com.dorranix.customerportal.retrofitapi.SSLRetrofitClient;
import com.dorranix.customerportal.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.bingmaps.sdk.Coordinate;

public class FutureOrderAdapter extends RecyclerView.Adapter<FutureOrderAdapter.RecyclerViewHolder> implements Filterable {
    /**
     * Kept by reference and read by every filter pass, so filtering always starts from the full
     * set rather than from what is shown.
     */
    private List<GetOrderListRageDate> getOrderList;
    private Context context;
    private ItemCountListener itemCountListener;
    /**
     * What the rows show; a copy of the full list at first, then swapped for each filter result.
     */
    private List<GetOrderListRageDate> filteredList;
    /**
     * Created once with this adapter so publishResults can notify it; getFilter hands out this
     * same object.
     */
    private CustomFilter mFilter;
    private RequestInterface mSSLApiInterface;


    public FutureOrderAdapter(Context context, List<GetOrderListRageDate> getOrderList, ItemCountListener itemCountListener) {
        this.getOrderList = getOrderList;
        this.context = context;
        this.itemCountListener = itemCountListener;
        mFilter = new CustomFilter(FutureOrderAdapter.this);
        filteredList = new ArrayList<GetOrderListRageDate>();
        filteredList.addAll(getOrderList);
        mSSLApiInterface = SSLRetrofitClient.getAPIService();
    }


    @Override
    public FutureOrderAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but not attached, as
        // RecyclerView attaches it.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_order_row, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FutureOrderAdapter.RecyclerViewHolder holder, final int position) {

        // Html.fromHtml renders the label and the value in two colors within one TextView.
        holder.tvOrderNumber.setText(Html.fromHtml(
                "<font color='#6a1d33'>Order #:</font>" +
                        "<font color='#222222'>" + filteredList.get(position).getOrderNumber() + "</font>"));

        holder.tvPoNumber.setText(
                Html.fromHtml(
                        "<font color='#6a1d33'>     PO #: </font>" +
                                "<font color='#222222'>" + filteredList.get(position).getPONumber() + "</font>"));

        holder.tvCustomerName.setText(filteredList.get(position).getJobName());

        holder.tvdStatus.setText(filteredList.get(position).getStatus());

        // A zero count shows nothing; 12 shows "12 Items".
        holder.tvItemCount.setText("" + (filteredList.get(position).getLineItemCount() != 0 ? "" + filteredList.get(position).getLineItemCount() + " Items" : ""));


        // ", " follows the first line only when it is present, so with no second line "12 Main"
        // reads "12 Main, ".
        String addressL1 = !TextUtils.isEmpty(filteredList.get(position).getAddress()) ? filteredList.get(position).getAddress() + ", " : "";

        String addressL2 = !TextUtils.isEmpty(filteredList.get(position).getAddress2()) ? filteredList.get(position).getAddress2() : "";

        holder.tvAddress.setText(addressL1 + addressL2);

        holder.tvStateCityZip.setText(filteredList.get(position).getCity() +
                ", " + filteredList.get(position).getState() +
                " , " + filteredList.get(position).getZip());

        filteredList.get(position).getOrderDate();
        String etaDate = filteredList.get(position).getETA();
        String arriveTime = filteredList.get(position).getArrivalTime();
        String deleTime = filteredList.get(position).getDepartureTime();
        String reqDate = filteredList.get(position).getReqDate();


        // Cleared on every bind because a recycled holder still carries the previous order's date
        // and icon state.
        holder.tvdDate.setText("");
        holder.imgCalender.setVisibility(View.INVISIBLE);

        // Later blocks override earlier ones: request date, then ETA, then arrival, then
        // departure. An order with an ETA and an arrival time therefore shows "Arrive Time: ..."
        // with the arrival indicator and color.
        if (!TextUtils.isEmpty(reqDate)) {

            holder.imgDeliveryStatus.setBackgroundResource(R.drawable.green_circle);

            reqDate = Constant.showDateAccordingStatus(reqDate);
            // If the text contains Constant.removeTime, its last 11 characters are dropped; a
            // 20-character string keeps 9. The arrival and departure texts below get no such trim.
            if (reqDate.contains(Constant.removeTime)) {
                reqDate = reqDate.substring(0, reqDate.length() - 11);
            }
            holder.imgCalender.setVisibility(View.VISIBLE);
            holder.tvdDate.setText("Order Date: " + reqDate);
            holder.tvdStatus.setTextColor(Color.parseColor("#009b5e"));

        }

        if (!TextUtils.isEmpty(etaDate)) {
            etaDate = Constant.showDateAccordingStatus(etaDate);

            if (etaDate.contains(Constant.removeTime)) {
                etaDate = etaDate.substring(0, etaDate.length() - 11);
            }
            holder.tvdDate.setText("ETA: " + etaDate);
            holder.imgCalender.setVisibility(View.VISIBLE);
            holder.imgDeliveryStatus.setBackgroundResource(R.drawable.red_circle);
            holder.tvdStatus.setTextColor(Color.parseColor("#ed2121"));
        }

        if (!TextUtils.isEmpty(arriveTime)) {
            holder.imgDeliveryStatus.setBackgroundResource(R.drawable.yellow_circle);
            arriveTime = Constant.showDateAccordingStatus(arriveTime);
            holder.imgCalender.setVisibility(View.VISIBLE);
            holder.tvdDate.setText("Arrive Time: " + arriveTime);
            holder.tvdStatus.setTextColor(Color.parseColor("#edab2d"));
        }
        if (!TextUtils.isEmpty(deleTime)) {
            deleTime = Constant.showDateAccordingStatus(deleTime);
            holder.imgCalender.setVisibility(View.VISIBLE);
            holder.tvdDate.setText("Delivered: " + deleTime);
            holder.imgDeliveryStatus.setBackgroundResource(R.drawable.solidfill);
            holder.tvdStatus.setTextColor(Color.parseColor("#009b5e"));
        }


        holder.mainRelativeLayout.setOnClickListener(view -> {
            // Where the row is now: a filter since it was bound may have moved it.
            int adapterPosition = holder.getAdapterPosition();
            // A holder not bound to any row, as during removal, has NO_POSITION and the tap is
            // dropped.
            if (adapterPosition == RecyclerView.NO_POSITION) return;
            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("ORDER_ID", "" + filteredList.get(adapterPosition).getOrderId());
            intent.putExtra("SIGNATURE_COUNT", filteredList.get(adapterPosition).getSignatureCount());
            ((Activity) context).startActivity(intent);
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        });

        // The comparison ignores case, so "ENROUTE" also shows the button; otherwise it is hidden
        // but keeps its space.
        if (filteredList.get(position).getStatus().equalsIgnoreCase("Enroute")) {
            holder.imgMap.setVisibility(View.VISIBLE);
        } else {
            holder.imgMap.setVisibility(View.INVISIBLE);
        }
        holder.imgMap.setOnClickListener(view -> {
            // Where the row is now: a filter since it was bound may have moved it.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) return;
            try {
                double deviceLastLatitude = filteredList.get(adapterPosition).getDeviceLastLatitude();
                double deviceLastLongitude = filteredList.get(adapterPosition).getDeviceLastLongitude();
                // The order's last device latitude and longitude go to openBottomSheet through a
                // newly made OrderListFragment; failures are printed and logged, not rethrown.
                Coordinate coordinate = new Coordinate(deviceLastLatitude, deviceLastLongitude);
                OrderListFragment orderListFragment = new OrderListFragment();
                orderListFragment.openBottomSheet(view.getContext(), coordinate);
            } catch (Exception e) {
                e.printStackTrace();
                Constant.showExceptionLog(e);

            }
        });

    }


    @Override
    public int getItemCount() {
        // Zero when filteredList is null.
        return (null != filteredList ? filteredList.size() : 0);
    }

    /**
     * Finds each row view once when the holder is made, so binding only sets values.
     */
    static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mainRelativeLayout;
        private TextView tvOrderNumber, tvPoNumber, tvItemCount, tvCustomerName, tvAddress, tvPDate, tvdDate, tvdStatus, tvStateCityZip;
        private ImageView imgCalender, imgDeliveryStatus;
        private ImageButton imgMap;

        RecyclerViewHolder(View view) {
            super(view);
            mainRelativeLayout = view.findViewById(R.id.card_view);
            tvOrderNumber = view.findViewById(R.id.tvOrderNumber);
            tvPoNumber = view.findViewById(R.id.tvPoNumber);
            tvItemCount = view.findViewById(R.id.tvItemCount);
            tvCustomerName = view.findViewById(R.id.tvCustomerName);
            tvAddress = view.findViewById(R.id.tvAddress);
            tvPDate = view.findViewById(R.id.tvPDate);
            tvdDate = view.findViewById(R.id.tvdDate);
            tvdStatus = view.findViewById(R.id.tvdStatus);
            tvStateCityZip = view.findViewById(R.id.tvStateCityZip);
            imgCalender = view.findViewById(R.id.imgCalender);
            imgDeliveryStatus = view.findViewById(R.id.imgDeliveryStatus);

            imgMap = view.findViewById(R.id.imgMap);

        }
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * performFiltering builds a new list on the filter's worker thread, and publishResults puts
     * it in place of filteredList on the main thread, where rows are bound.
     */
    public class CustomFilter extends Filter {
        private FutureOrderAdapter mAdapter;

        private CustomFilter(FutureOrderAdapter mAdapter) {
            this.mAdapter = mAdapter;
        }

        @Override
        protected Filter.FilterResults performFiltering(CharSequence charSequence) {
            // A new local list, not the adapter field of the same name, so the rows on screen are
            // untouched while this runs on the worker thread.
            List<GetOrderListRageDate> filteredList = new ArrayList<>();
            final Filter.FilterResults results = new Filter.FilterResults();
            // An empty query keeps every order; a query of only spaces is not empty here but trims
            // to "", which every job name contains, so it too keeps every order.
            if (charSequence.length() == 0) {
                filteredList.addAll(getOrderList);
            } else {
                // Trimmed and upper-cased once; each field is upper-cased below, so "po12" finds
                // "PO123".
                String filterPattern = charSequence.toString().toUpperCase().trim();

                for (GetOrderListRageDate order : getOrderList) {
                    String sOrderNunber = order.getOrderNumber().toUpperCase();
                    order.getStatus().toUpperCase();
                    String spoNumber = order.getPONumber().toUpperCase();
                    String departureTime = order.getDepartureTime();

                    // First match wins, checked in the order job name, order number, PO number, so
                    // no order is added twice.
                    if (order.getJobName().toUpperCase().contains(filterPattern)) {
                        filteredList.add(order);
                    } else if (sOrderNunber.contains(filterPattern)) {
                        filteredList.add(order);
                    } else if (spoNumber.contains(filterPattern)) {
                        filteredList.add(order);
                    } else if (!TextUtils.isEmpty(departureTime) && filterPattern.equalsIgnoreCase("DELIVERED")) {
                        filteredList.add(order);
                    } else if (TextUtils.isEmpty(departureTime) && filterPattern.equalsIgnoreCase("NOT DELIVERED")) {
                        filteredList.add(order);
                    }
                }
            }
            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
            // Any exception in the swap, the notify or the count callback is caught here and
            // logged.
            try {
                // No values when performFiltering threw; the rows shown then stay.
                if (filterResults.values != null)
                    filteredList = (List<GetOrderListRageDate>) filterResults.values;
                // Rebinds all rows, since the swapped list can differ at any position.
                mAdapter.notifyDataSetChanged();
                // Reports how many rows are now shown, e.g. 0 when no order matched.
                itemCountListener.setItemCount(filteredList.size());
            } catch (Exception e) {
                Constant.showExceptionLog(e);
            }
        }
    }

}
