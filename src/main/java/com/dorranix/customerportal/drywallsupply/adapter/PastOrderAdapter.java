/*
 * Lists past orders with a status line, opens an order's detail screen on tap, and lets the list
 * be searched. filteredList is what the rows show. CustomFilter rebuilds it from getOrderList by
 * job name, order number, PO number, or the whole words "DELIVERED" and "NOT DELIVERED", then
 * reports the new row count to the ItemCountListener. The status line comes from four date fields
 * checked in a fixed order, and the last non-empty one wins. Click handlers read the row's current
 * adapter position, so they act on the order shown after any filtering.
 */
package com.dorranix.customerportal.drywallsupply.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class PastOrderAdapter extends RecyclerView.Adapter<PastOrderAdapter.RecyclerViewHolder> implements Filterable {
    /**
     * The full list of orders; every filter pass starts from it.
     */
    private List<GetOrderListRageDate> getOrderList;
    /**
     * The rows on screen. It starts as a copy of getOrderList and publishResults replaces it.
     */
    private List<GetOrderListRageDate> filteredList;
    private Context context;
    private SparseBooleanArray mSelectedItemsIds;
    private PastOrderAdapter.CustomFilter mFilter;
    private RequestInterface mSSLApiInterface;
    /**
     * Receives the new number of rows after each filter pass.
     */
    private ItemCountListener itemCountListener;

    public PastOrderAdapter(Context context, List<GetOrderListRageDate> getOrderList, ItemCountListener itemCountListener) {
        this.getOrderList = getOrderList;
        this.context = context;
        this.mSelectedItemsIds = new SparseBooleanArray();
        this.itemCountListener = itemCountListener;
        mFilter = new CustomFilter(PastOrderAdapter.this);
        filteredList = new ArrayList<>();
        filteredList.addAll(getOrderList);
        mSSLApiInterface = SSLRetrofitClient.getAPIService();
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.all_order_row, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewHolder holder, final int position) {
        // Html.fromHtml lets the label and the value show in two font colours within one TextView.
        holder.tvOrderNumber.setText(Html.fromHtml("<font color='#6a1d33'>Order #:</font>" + "<font color='#222222'>"
                + filteredList.get(position).getOrderNumber() + "</font>"));
        holder.tvPoNumber.setText(Html.fromHtml("<font color='#6a1d33'>     PO #: </font>" + "<font color='#222222'>"
                + filteredList.get(position).getPONumber() + "</font>"));

        holder.tvCustomerName.setText(filteredList.get(position).getJobName());
        holder.tvdStatus.setText(filteredList.get(position).getStatus());

        // Blank when there are no line items; otherwise 3 gives "3 Items".
        String count = filteredList.get(position).getLineItemCount() != 0 ? filteredList.get(position).getLineItemCount() + " Items" : "";
        holder.tvItemCount.setText("" + count);

        // The first line gets ", " only when it has text, so an empty first line shows just the
        // second.
        String address = "";
        if (!TextUtils.isEmpty(filteredList.get(position).getAddress())) {
            address = filteredList.get(position).getAddress() + ", ";
        }

        String address2 = "";
        if (!TextUtils.isEmpty(filteredList.get(position).getAddress2())) {
            address2 = filteredList.get(position).getAddress2() + "";
        }

        holder.tvAddress.setText(address + address2);
        holder.tvStateCityZip.setText(
                filteredList.get(position).getCity() + ", "
                        + filteredList.get(position).getState() + " , "
                        + filteredList.get(position).getZip());

        String orderData = filteredList.get(position).getOrderDate();
        String eta = filteredList.get(position).getETA();
        String comming = filteredList.get(position).getArrivalTime();
        String delivered = filteredList.get(position).getDepartureTime();
        String reqDate = filteredList.get(position).getReqDate();
        // Reset first because views are recycled. With none of the date fields set, the row would
        // otherwise keep the previous order's date and calendar icon.
        holder.tvdDate.setText("");
        holder.imgCalender.setVisibility(View.INVISIBLE);
        // The four checks run in order and each overwrites the text, icon and colour. So an order
        // with an ETA and a departure time shows "Delivered: ..." rather than "ETA: ...".
        if (!TextUtils.isEmpty(reqDate)) {
            holder.imgDeliveryStatus.setBackgroundResource(R.drawable.green_circle);
            String getDate = Constant.showDateAccordingStatus(reqDate);
            // When the formatted date contains Constant.removeTime, its last 11 characters are
            // dropped. The arrival and departure branches keep the full string.
            if (getDate.contains(Constant.removeTime)) {
                getDate = getDate.substring(0, getDate.length() - 11);
            }
            holder.imgCalender.setVisibility(View.VISIBLE);
            holder.tvdDate.setText("Order Date: " + getDate);
            holder.tvdStatus.setTextColor(Color.parseColor("#009b5e"));
        }
        if (!TextUtils.isEmpty(eta)) {
            String getDate = Constant.showDateAccordingStatus(eta);
            if (getDate.contains(Constant.removeTime)) {
                getDate = getDate.substring(0, getDate.length() - 11);
            }
            holder.tvdDate.setText("ETA: " + getDate);
            holder.imgCalender.setVisibility(View.VISIBLE);
            holder.imgDeliveryStatus.setBackgroundResource(R.drawable.red_circle);
            holder.tvdStatus.setTextColor(Color.parseColor("#ed2121"));
        }
        if (!TextUtils.isEmpty(comming)) {
            holder.imgDeliveryStatus.setBackgroundResource(R.drawable.yellow_circle);
            String getDate = Constant.showDateAccordingStatus(comming);
            holder.imgCalender.setVisibility(View.VISIBLE);
            holder.tvdDate.setText("Arrive Time: " + getDate);
            holder.tvdStatus.setTextColor(Color.parseColor("#edab2d"));
        }
        if (!TextUtils.isEmpty(delivered)) {
            String getDate = Constant.showDateAccordingStatus(delivered);
            holder.imgCalender.setVisibility(View.VISIBLE);
            holder.tvdDate.setText("Delivered: " + getDate);
            holder.imgDeliveryStatus.setBackgroundResource(R.drawable.solidfill);
            holder.tvdStatus.setTextColor(Color.parseColor("#009b5e"));
        }

        // Passes the order of the tapped row to the detail screen.
        holder.mainRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Where the row is now: a filter since it was bound may have moved it.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                try {
                    // The context must be an Activity; any other context throws ClassCastException
                    // at the cast below, and the catch logs it.
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    // The order ID is sent as a string and the signature count as its own type,
                    // under these two keys.
                    intent.putExtra("ORDER_ID", "" + filteredList.get(adapterPosition).getOrderId());
                    intent.putExtra("SIGNATURE_COUNT", filteredList.get(adapterPosition).getSignatureCount());

                    Activity activity = (Activity) context;
                    activity.startActivity(intent);
                    activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                } catch (Exception e) {
                    e.printStackTrace();
                    Constant.showExceptionLog(e);
                }
            }
        });
        String status = filteredList.get(position).getStatus();
        // The map button starts hidden on every bind; its click listener is still attached below.
        holder.imgMap.setVisibility(View.INVISIBLE);
        holder.imgMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Where the row is now: a filter since it was bound may have moved it.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                // Builds a Coordinate from the tapped order's last device latitude and longitude.
                // It passes the Coordinate to openBottomSheet on a new OrderListFragment, with the
                // button's context.
                double orderlat = filteredList.get(adapterPosition).getDeviceLastLatitude();
                double orderLang = filteredList.get(adapterPosition).getDeviceLastLongitude();
                Coordinate orderCoordinate = new Coordinate(orderlat, orderLang);
                new OrderListFragment().openBottomSheet(view.getContext(), orderCoordinate);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the filtered rows, not the full list.
        return filteredList != null ? filteredList.size() : 0;
    }

    /**
     * Replaces the map with an empty one, so an array returned earlier by getSelectedIds keeps its
     * old contents.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * true puts the key and false deletes it, so the map holds chosen positions only; the whole
     * list is then redrawn.
     */
    public void checkCheckBox(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, true);
        else
            mSelectedItemsIds.delete(position);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own array, not a copy.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Matching runs in performFiltering off the main thread; publishResults swaps the result in on
     * the main thread.
     */
    public class CustomFilter extends Filter {
        private PastOrderAdapter mAdapter;

        private CustomFilter(PastOrderAdapter mAdapter) {
            this.mAdapter = mAdapter;
        }

        /**
         * Builds a new list for publishResults to put in place of filteredList on the main
         * thread. An empty constraint restores every order.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<GetOrderListRageDate> filteredList = new ArrayList<>();
            final FilterResults results = new FilterResults();

            if (constraint.length() == 0) {
                filteredList.addAll(getOrderList);
            } else {
                // Uppercased and trimmed, so matching ignores case: "ab12" finds the order number
                // "AB12-7".
                final String filterPattern = constraint.toString().toUpperCase().trim();
                for (final GetOrderListRageDate order : getOrderList) {
                    String orderNumber = order.getOrderNumber();
                    orderNumber = orderNumber.toUpperCase();
                    String status = order.getStatus();
                    status = status.toUpperCase();
                    String depTime = order.getDepartureTime();
                    String po=order.getPONumber();
                    po=po.toUpperCase();
                    // The tests stop at the first match, so each order is added at most once. Job
                    // name, order number and PO number match by substring. The delivery words must
                    // be the whole pattern: "DELIVERED" picks orders with a departure time and
                    // "NOT DELIVERED" those without, while "DELIVER" can only match the other
                    // fields.
                    if (order.getJobName().toUpperCase().contains(filterPattern)) {
                        filteredList.add(order);
                    }else if(orderNumber.contains(filterPattern)){
                        filteredList.add(order);
                    }else if(po.contains(filterPattern)){
                        filteredList.add(order);
                    }else if(!TextUtils.isEmpty(depTime) && filterPattern.equalsIgnoreCase("DELIVERED")){
                        filteredList.add(order);
                    }else if(TextUtils.isEmpty(depTime) && filterPattern.equalsIgnoreCase("NOT DELIVERED")){
                        filteredList.add(order);
                    }
                }
            }

            results.values = filteredList;
            results.count = filteredList.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            try {
                // No values when performFiltering threw; the rows shown then stay.
                if (results.values != null)
                    filteredList = (List<GetOrderListRageDate>) results.values;
                mAdapter.notifyDataSetChanged();
                // Reported after the redraw: 12 orders filtered down to 3 report 3. When values
                // were null, the unchanged count is reported again.
                itemCountListener.setItemCount(filteredList.size());
            } catch (Exception e) {
                e.printStackTrace();
                Constant.showExceptionLog(e);
            }
        }
    }

    /**
     * Holds one order row's views, found once when the row is inflated and reused on every bind.
     */
    static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mainRelativeLayout;
        private TextView tvOrderNumber, tvPoNumber, tvItemCount, tvCustomerName, tvAddress, tvStateCityZip,
                tvPDate, tvdDate, tvdStatus;
        private ImageView imgDeliveryStatus, imgCalender;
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
            tvStateCityZip = view.findViewById(R.id.tvStateCityZip);
            tvdDate = view.findViewById(R.id.tvdDate);
            tvdStatus = view.findViewById(R.id.tvdStatus);
            imgCalender = view.findViewById(R.id.imgCalender);
            imgDeliveryStatus = view.findViewById(R.id.imgDeliveryStatus);
            imgMap = view.findViewById(R.id.imgMap);
        }
    }
}
