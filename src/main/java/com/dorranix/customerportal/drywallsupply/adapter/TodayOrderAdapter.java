/*
 * Shows a list of orders as cards in a RecyclerView and lets a text query narrow them. The
 * constructor keeps the caller's full list as the source and copies it into a second list that
 * every bind, click and item count reads. CustomFilter builds a new matching list from the source
 * off the main thread. Its publishResults then swaps that list in, refreshes all rows and reports
 * the new size to the item count listener. Each bound row picks one date line and status colour
 * from whichever of the order's dates are set, opens order details on tap, and offers a map sheet
 * for orders that are en route.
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

import androidx.recyclerview.widget.RecyclerView;

import com.dorranix.customerportal.drywallsupply.R;
import com.dorranix.customerportal.drywallsupply.activities.OrderDetailActivity;
import com.dorranix.customerportal.drywallsupply.fragment.OrderListFragment;
import com.dorranix.customerportal.drywallsupply.fragment.TodayOrderFragment;
import com.dorranix.customerportal.drywallsupply.inteface.ItemCountListener;
import com.dorranix.customerportal.model.responsemodel.GetOrderListRageDate;
import com.dorranix.customerportal.retrofitapi.RequestInterface;
import com.dorranix.customerportal.retrofitapi.SSLRetrofitClient;
import com.dorranix.customerportal.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.bingmaps.sdk.Coordinate;

/**
 * This class is used for show  Today`s Order Data.
 */

public class TodayOrderAdapter extends RecyclerView.Adapter<TodayOrderAdapter.RecyclerViewHolder> implements Filterable {
    /**
     * Full, unfiltered source list, held by reference rather than copied, so the filter searches
     * whatever the caller's list holds at the moment it runs.
     */
    private List<GetOrderListRageDate> getOrderList;
    /**
     * Rows currently shown; the positions passed to bind and to the click handlers index into this
     * list, and it is replaced as a whole whenever a filter result is published.
     */
    private List<GetOrderListRageDate> filteredList;
    private Context context;
    private SparseBooleanArray mSelectedItemsIds;
    private TodayOrderFragment todayFragment;
    private RequestInterface mSSLApiInterface;
    private ItemCountListener itemCountListener;
    /**
     * Built once here, so every getFilter call hands back the same Filter instance.
     */
    private CustomFilter mFilter;

    public TodayOrderAdapter(Context context, List<GetOrderListRageDate> getOrderList, TodayOrderFragment todayFragment, ItemCountListener itemCountListener) {
        this.getOrderList = getOrderList;
        this.context = context;
        mSelectedItemsIds = new SparseBooleanArray();
        this.todayFragment = todayFragment;
        this.itemCountListener = itemCountListener;
        mFilter = new CustomFilter(TodayOrderAdapter.this);
        filteredList = new ArrayList<>();
        // Starts as a copy of all orders, so before any filter runs every order is shown.
        filteredList.addAll(getOrderList);
        mSSLApiInterface = SSLRetrofitClient.getAPIService();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_order_row, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        // Label and value are coloured separately through HTML font tags; a null order number is
        // concatenated as the text null.
        holder.tvOrderNumber.setText(Html.fromHtml("<font color='#6a1d33'>Order #:</font>" + "<font color='#222222'>" + filteredList.get(position).getOrderNumber() + "</font>"));
        holder.tvPoNumber.setText(Html.fromHtml("<font color='#6a1d33'>     PO #: </font>" + "<font color='#222222'>" + filteredList.get(position).getPONumber() + "</font>"));
        holder.tvCustomerName.setText(filteredList.get(position).getJobName());
        holder.tvdStatus.setText(filteredList.get(position).getStatus());
        // A count of zero leaves the text empty instead of showing 0 Items; for example 3 gives 3
        // Items.
        holder.tvItemCount.setText("" + (filteredList.get(position).getLineItemCount() != 0 ? filteredList.get(position).getLineItemCount() + " Items" : ""));
        // The comma and space ride on the first line, so they stay even when the second line is
        // empty: 12 Main St with no second line shows as 12 Main St followed by a comma.
        String address1 = !TextUtils.isEmpty(filteredList.get(position).getAddress()) ? filteredList.get(position).getAddress() + ", " : "";
        String address2 = !TextUtils.isEmpty(filteredList.get(position).getAddress2()) ? filteredList.get(position).getAddress2() : "";
        holder.tvAddress.setText(address1 + address2);
        holder.tvStateCityZip.setText(filteredList.get(position).getCity() + ", " + filteredList.get(position).getState() + " , " + filteredList.get(position).getZip());
        filteredList.get(position).getOrderDate();
        String etaDate = filteredList.get(position).getETA();
        String arriveDate = filteredList.get(position).getArrivalTime();
        String depDate = filteredList.get(position).getDepartureTime();
        String orderDate = filteredList.get(position).getReqDate();
        // Holders are recycled, so the date text and calendar icon are cleared first; a row whose
        // order has none of the four dates then shows neither.
        holder.tvdDate.setText("");
        holder.imgCalender.setVisibility(View.INVISIBLE);
        // The four date checks run in sequence and each one that applies overwrites the previous
        // text, dot and colour, so the latest stage wins: an order with a requested date and a
        // departure time ends up showing Delivered.
        if (!TextUtils.isEmpty(orderDate)) {
            holder.imgDeliveryStatus.setBackgroundResource(R.drawable.green_circle);
            String stringDate = Constant.showDateAccordingStatus(orderDate);
            // When the formatted date contains Constant.removeTime, the last 11 characters are cut
            // off, so a 21-character string keeps its first 10; the arrival and departure branches
            // below skip this trim.
            if (stringDate.contains(Constant.removeTime)) {
                stringDate = stringDate.substring(0, stringDate.length() - 11);
            }
            holder.imgCalender.setVisibility(View.VISIBLE);
            holder.tvdDate.setText("Order Date: " + stringDate);
            holder.tvdStatus.setTextColor(Color.parseColor("#009b5e"));
        }
        // An ETA overrides the order date line with a red dot and red status text.
        if (!TextUtils.isEmpty(etaDate)) {
            String stringDate = Constant.showDateAccordingStatus(etaDate);
            if (stringDate.contains(Constant.removeTime)) {
                stringDate = stringDate.substring(0, stringDate.length() - 11);
            }
            holder.tvdDate.setText("ETA" + ": " + stringDate);
            holder.imgCalender.setVisibility(View.VISIBLE);
            holder.imgDeliveryStatus.setBackgroundResource(R.drawable.red_circle);
            holder.tvdStatus.setTextColor(Color.parseColor("#ed2121"));
        }

        // An arrival time overrides both earlier lines with a yellow dot and amber status text.
        if (!TextUtils.isEmpty(arriveDate)) {
            holder.imgDeliveryStatus.setBackgroundResource(R.drawable.yellow_circle);
            String stringDate = Constant.showDateAccordingStatus(arriveDate);
            holder.imgCalender.setVisibility(View.VISIBLE);
            holder.tvdDate.setText("Arrive Time: " + stringDate);
            holder.tvdStatus.setTextColor(Color.parseColor("#edab2d"));

        }

        // A departure time is checked last, so it wins over every other date and turns the status
        // text green.
        if (!TextUtils.isEmpty(depDate)) {
            String stringDate = Constant.showDateAccordingStatus(depDate);
            holder.imgCalender.setVisibility(View.VISIBLE);
            holder.tvdDate.setText("Delivered: " + stringDate);
            holder.imgDeliveryStatus.setBackgroundResource(R.drawable.solidfill);
            holder.tvdStatus.setTextColor(Color.parseColor("#009b5e"));

        }
        // click order row
        holder.mainRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Where the row is now: a filter since it was bound may have moved it.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                // The casts below mean the adapter must be built with an Activity context; any
                // other context makes the tap throw ClassCastException.
                Intent intent = new Intent(context, OrderDetailActivity.class);
                // The order id goes out as a string by concatenating it with an empty string,
                // while the signature count keeps its own type.
                intent.putExtra("ORDER_ID", "" + filteredList.get(adapterPosition).getOrderId());
                intent.putExtra("SIGNATURE_COUNT", filteredList.get(adapterPosition).getSignatureCount());
                ((Activity) context).startActivity(intent);
                ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });
        // Status must be non-null here; only a case-insensitive Enroute shows the map button, and
        // INVISIBLE keeps its space in the row so the layout does not shift.
        if (filteredList.get(position).getStatus().equalsIgnoreCase("Enroute")) {
            holder.imgMap.setVisibility(View.VISIBLE);
        } else {
            holder.imgMap.setVisibility(View.INVISIBLE);
        }
        holder.imgMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Where the row is now: a filter since it was bound may have moved it.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                double lantitude = (filteredList.get(adapterPosition).getDeviceLastLatitude());
                double longitude = (filteredList.get(adapterPosition).getDeviceLastLongitude());
                // A zero in either coordinate counts as no known location: latitude 0 with
                // longitude -97 shows the location message instead of the map sheet.
                if (lantitude != 0 && longitude != 0) {
                    Coordinate coordinate = new Coordinate(lantitude, longitude);
                    OrderListFragment orderListFragment = new OrderListFragment();
                    // The sheet is opened through a freshly created OrderListFragment, using the
                    // tapped view's context.
                    orderListFragment.openBottomSheet(v.getContext(), coordinate);
                } else {
                    Constant.displayToast(context.getString(R.string.location_msg));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        return (filteredList != null) ? filteredList.size() : 0;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Declaring View Holder class.
     */
    static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mainRelativeLayout;
        private TextView tvOrderNumber, tvPoNumber, tvItemCount, tvCustomerName, tvAddress, tvPDate, tvStateCityZip, tvdDate, tvdStatus;
        private ImageView imgCalender, imgDeliveryStatus;
        private ImageButton imgMap;

        /**
         * Each view is looked up once per inflated row, so binding never searches the view tree
         * again.
         */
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


    /**
     * This custom filter is used for filter orderList
     */
    public class CustomFilter extends Filter {
        private TodayOrderAdapter mAdapter;

        /**
         * Holds the enclosing adapter to notify after publishing; as an inner class the filter
         * also reads and writes that adapter's lists directly.
         */
        private CustomFilter(TodayOrderAdapter mAdapter) {
            this.mAdapter = mAdapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // A new list, built on the filter's worker thread; publishResults puts it in place of
            // the field on the main thread, where rows are bound.
            List<GetOrderListRageDate> filteredList = new ArrayList<>();
            FilterResults filterResults = new FilterResults();
            // The raw length is tested before trimming, so an all-space query goes to the else
            // branch, trims to an empty pattern and matches every order, because any job name
            // contains the empty string.
            if (charSequence.length() == 0) {
                filteredList.addAll(getOrderList);
            } else {
                // Upper-casing both the pattern and each field makes the substring checks
                // case-insensitive.
                String filePattern = charSequence.toString().toUpperCase().trim();
                for (GetOrderListRageDate order : getOrderList) {
                    String orderNumber = order.getOrderNumber().toUpperCase();
                    String departureTime = order.getDepartureTime();
                    // Job name, order number and PO number must be non-null, since each is
                    // upper-cased without a check.
                    String poNumber = order.getPONumber().toUpperCase();

                    // The else-if chain adds each order at most once, on its first matching rule;
                    // the last two rules fire only when the whole query is exactly DELIVERED or
                    // NOT DELIVERED, selecting by whether a departure time is set.
                    if (order.getJobName().toUpperCase().contains(filePattern)) {
                        filteredList.add(order);
                    } else if (orderNumber.contains(filePattern)) {
                        filteredList.add(order);
                    } else if (poNumber.contains(filePattern)) {
                        filteredList.add(order);
                    } else if (!TextUtils.isEmpty(departureTime) && (filePattern.equalsIgnoreCase("DELIVERED"))) {
                        filteredList.add(order);
                    } else if (TextUtils.isEmpty(departureTime) && (filePattern.equalsIgnoreCase("NOT DELIVERED"))) {
                        filteredList.add(order);
                    }

                }
            }
            // Both values and count are filled, and publishResults reads the values list to swap
            // it in.
            filterResults.values = filteredList;
            filterResults.count = filteredList.size();
            return filterResults;
        }


        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // No values when performFiltering threw; the rows shown then stay.
            if (filterResults.values != null)
                filteredList = (List<GetOrderListRageDate>) filterResults.values;
            mAdapter.notifyDataSetChanged();
            // Reports the size of the list just published, so the count matches the rows now
            // shown.
            itemCountListener.setItemCount(filteredList.size());
        }
    }


}
