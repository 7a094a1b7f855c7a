/*
 * Shows a list of orders in a RecyclerView and narrows it by a text query. The adapter keeps the
 * full list it was given and a second list, filteredList, that rows are bound from. CustomFilter
 * builds a new filteredList from the full list, swaps it in, then reports its size through
 * ItemCountListener. Tapping a row opens OrderDetailActivity for that order. The map button, shown
 * only for orders whose status is Enroute, opens a bottom sheet at the order's last device
 * position. A SparseBooleanArray records the positions marked through checkCheckBox.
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
import com.dorranix.customerportal.drywallsupply.inteface.ItemCountListener;
import com.dorranix.customerportal.model.responsemodel.GetOrderListRageDate;
import com.dorranix.customerportal.retrofitapi.RequestInterface;
import com.dorranix.customerportal.retrofitapi.SSLRetrofitClient;
import com.dorranix.customerportal.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.bingmaps.sdk.Coordinate;

public class AllOrderAdapter extends RecyclerView.Adapter<AllOrderAdapter.RecyclerViewHolder> implements Filterable {
    /**
     * The full list as passed in, held by reference; every filter pass reads from it, so changes
     * the caller makes to that list reach the screen only on the next filter.
     */
    private List<GetOrderListRageDate> getOrderList;
    private Context context;
    /**
     * Holds only marked positions: checkCheckBox stores true or deletes the key, so a missing key
     * means not selected.
     */
    private SparseBooleanArray mSelectedItemsIds;
    private ItemCountListener itemCountListener;
    /**
     * The list that every row, click and getItemCount reads; after construction it is only ever
     * replaced by publishResults, never edited.
     */
    private List<GetOrderListRageDate> filteredList;
    /**
     * One filter object serves every query, so getFilter always returns the same instance and a
     * new query on it supersedes any still queued.
     */
    private CustomFilter mFilter;
    private RequestInterface mSSLApiInterface;


    public AllOrderAdapter(Context context, List<GetOrderListRageDate> getOrderList, ItemCountListener itemCountListener) {
        this.getOrderList = getOrderList;
        this.context = context;
        mSelectedItemsIds = new SparseBooleanArray();
        this.itemCountListener = itemCountListener;
        mFilter = new CustomFilter(AllOrderAdapter.this);
        filteredList = new ArrayList<GetOrderListRageDate>();
        filteredList.addAll(getOrderList);
        mSSLApiInterface = SSLRetrofitClient.getAPIService();

    }

    @Override
    public AllOrderAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is
        // passed only so the layout's params are resolved.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_order_row, parent, false);
        return new RecyclerViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final AllOrderAdapter.RecyclerViewHolder holder, final int position) {

        // Label and value sit in separate font tags so they take different colors; the order
        // number is inserted into the HTML as is.
        holder.tvOrderNumber.setText(Html.fromHtml(
                "<font color='#6a1d33'>Order #:</font>" +
                        "<font color='#222222'>" + filteredList.get(position).getOrderNumber() + "</font>"));

        holder.tvPoNumber.setText(
                Html.fromHtml(
                        "<font color='#6a1d33'>     PO #: </font>" +
                                "<font color='#222222'>" + filteredList.get(position).getPONumber() + "</font>"));

        holder.tvCustomerName.setText("" + filteredList.get(position).getJobName());

        holder.tvdStatus.setText(filteredList.get(position).getStatus());

        // A count of 0 leaves the field blank; 3 gives "3 Items".
        holder.tvItemCount.setText("" + (filteredList.get(position).getLineItemCount() != 0 ? "" + filteredList.get(position).getLineItemCount() + " Items" : ""));


        // The comma is added only when the first line is present, so "12 Main" with "Suite 4"
        // reads "12 Main, Suite 4", and a missing first line leaves just "Suite 4".
        String addressL1 = !TextUtils.isEmpty(filteredList.get(position).getAddress()) ? filteredList.get(position).getAddress() + ", " : "";


        String addressL2 = !TextUtils.isEmpty(filteredList.get(position).getAddress2()) ? filteredList.get(position).getAddress2() : "";

        holder.tvAddress.setText(addressL1 + addressL2);

        holder.tvStateCityZip.setText(filteredList.get(position).getCity() +
                ", " + filteredList.get(position).getState() +
                " , " + filteredList.get(position).getZip());

        filteredList.get(position).getOrderDate();
        String reqDate = filteredList.get(position).getReqDate();
        String etaDate = filteredList.get(position).getETA();
        String arriveTime = filteredList.get(position).getArrivalTime();
        String deleTime = filteredList.get(position).getDepartureTime();

        // Holders are recycled, so the date line and calendar icon are cleared first; a row with
        // none of the four dates then shows no date.
        holder.tvdDate.setText("");
        holder.imgCalender.setVisibility(View.INVISIBLE);

        // The four blocks run in a fixed order and each non-empty date overwrites the text,
        // indicator and status color set before it, so the last one present wins: an order with a
        // request date and a departure time shows "Delivered: ...".
        if (!TextUtils.isEmpty(reqDate)) {

            holder.imgDeliveryStatus.setBackgroundResource(R.drawable.green_circle);

            reqDate = Constant.showDateAccordingStatus(reqDate);
            // When the formatted text contains Constant.removeTime its last 11 characters are cut,
            // so a 25-character result keeps its first 14.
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
            // NO_POSITION means the holder is no longer tied to a row, as after a removal, so the
            // tap is ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) return;
            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("ORDER_ID", "" + filteredList.get(adapterPosition).getOrderId());
            intent.putExtra("SIGNATURE_COUNT", filteredList.get(adapterPosition).getSignatureCount());
            ((Activity) context).startActivity(intent);
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        });


        // INVISIBLE rather than GONE keeps the button's space, so rows line up whether or not it
        // shows; the listener below is set either way.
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
                Coordinate coordinate = new Coordinate(deviceLastLatitude, deviceLastLongitude);
                // A new OrderListFragment is made just to call openBottomSheet with the clicked
                // view's context; any exception here or in reading the coordinates is logged and
                // the tap does nothing more.
                OrderListFragment orderListFragment = new OrderListFragment();
                orderListFragment.openBottomSheet(view.getContext(), coordinate);
            } catch (Exception e) {
                Constant.showExceptionLog(e);
            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != filteredList ? filteredList.size() : 0);
    }

    public void removeSelection() {
        // A fresh array drops every mark at once; a reference taken earlier from getSelectedIds
        // keeps the old marks.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void checkCheckBox(int pos, boolean value) {
        if (value)
            mSelectedItemsIds.put(pos, true);
        else
            mSelectedItemsIds.delete(pos);
        notifyDataSetChanged();

    }


    public SparseBooleanArray getSelectedIds() {
        // Returns the live array, not a copy, so later checkCheckBox calls change what the caller
        // holds until removeSelection replaces it.
        return mSelectedItemsIds;
    }

    static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mainRelativeLayout;
        private TextView tvOrderNumber, tvPoNumber, tvItemCount, tvCustomerName, tvdStatus, tvAddress, tvStateCityZip, tvPDate, tvdDate;
        private ImageView imgCalender, imgDeliveryStatus;

        private ImageButton imgMap;

        RecyclerViewHolder(View view) {
            super(view);
            mainRelativeLayout = view.findViewById(R.id.card_view);
            tvOrderNumber = view.findViewById(R.id.tvOrderNumber);
            tvPoNumber = view.findViewById(R.id.tvPoNumber);
            tvItemCount = view.findViewById(R.id.tvItemCount);
            tvCustomerName = view.findViewById(R.id.tvCustomerName);
            tvdStatus = view.findViewById(R.id.tvdStatus);
            tvAddress = view.findViewById(R.id.tvAddress);
            tvStateCityZip = view.findViewById(R.id.tvStateCityZip);
            tvPDate = view.findViewById(R.id.tvPDate);

            tvdDate = view.findViewById(R.id.tvdDate);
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
        private AllOrderAdapter mAdapter;

        private CustomFilter(AllOrderAdapter mAdapter) {
            this.mAdapter = mAdapter;
        }

        @Override
        protected Filter.FilterResults performFiltering(CharSequence charSequence) {
            // This local list shadows the adapter's filteredList; it is built off the main thread
            // and reaches the adapter only in publishResults.
            List<GetOrderListRageDate> filteredList = new ArrayList<>();
            final Filter.FilterResults results = new Filter.FilterResults();
            // The length is tested before trimming: an empty query copies every order, while a
            // query of spaces trims to "", which every job name contains, so it also keeps all
            // orders.
            if (charSequence.length() == 0) {
                filteredList.addAll(getOrderList);
            } else {
                // Upper-casing both sides makes the match case-insensitive; " enroute " becomes
                // "ENROUTE".
                String filterPattern = charSequence.toString().toUpperCase().trim();

                for (GetOrderListRageDate order : getOrderList) {
                    String sOrderNunber = order.getOrderNumber().toUpperCase();
                    String spoNumber = order.getPONumber().toUpperCase();
                    String sOrdertatus = order.getStatus().toUpperCase();
                    String departureTime = order.getDepartureTime();
                    // The else-if chain adds each order at most once, on the first field that
                    // contains the pattern: job name, order number, PO number, then status.
                    if (order.getJobName().toUpperCase().contains(filterPattern)) {
                        filteredList.add(order);
                    } else if (sOrderNunber.contains(filterPattern)) {
                        filteredList.add(order);
                    } else if (spoNumber.contains(filterPattern)) {
                        filteredList.add(order);
                    } else if (sOrdertatus.contains(filterPattern)) {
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
            // No values when performFiltering threw; the rows shown then stay.
            if (filterResults.values != null)
                filteredList = (List<GetOrderListRageDate>) filterResults.values;
            // The whole set is rebound because the new list can differ at any position; the
            // listener then gets the shown count, e.g. 0 when nothing matched.
            mAdapter.notifyDataSetChanged();
            itemCountListener.setItemCount(filteredList.size());
        }
    }

}
