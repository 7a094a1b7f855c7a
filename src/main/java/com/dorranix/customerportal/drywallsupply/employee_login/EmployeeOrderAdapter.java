/*
 * Shows a list of orders as tappable cards and narrows them with a text filter. The constructor
 * keeps the caller's list as the full set and copies it into filteredList, which every bind and
 * item count reads. CustomFilter builds a new list from the full set on the filter's thread.
 * publishResults then swaps that list into filteredList, redraws, and reports the new size through
 * ItemCountListener. Tapping a card opens OrderDetailActivity for that order, and a separate
 * private call loads an order's signatures from the server and shows one in a dialog.
 */
package com.dorranix.customerportal.drywallsupply.employee_login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorranix.customerportal.drywallsupply.R;
import com.dorranix.customerportal.drywallsupply.activities.OrderDetailActivity;
import com.dorranix.customerportal.drywallsupply.inteface.ItemCountListener;
import com.dorranix.customerportal.employee_model.response.GetOrdersByLocationRes;
import com.dorranix.customerportal.model.responsemodel.Signature;
import com.dorranix.customerportal.popup.SignatureViewDialog;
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

public class EmployeeOrderAdapter extends RecyclerView.Adapter<EmployeeOrderAdapter.RecyclerViewHolder> implements Filterable {
    /**
     * The full, unfiltered set of orders as given to the constructor. Filtering always starts
     * again from this list, so narrowing never drops an order for good.
     */
    private List<GetOrdersByLocationRes> getOrderList;
    /**
     * Checked rows keyed by adapter position. checkCheckBox adds or removes one key, and
     * removeSelection replaces the whole set.
     */
    private SparseBooleanArray mSelectedItemsIds;
    private Context context;
    private ItemCountListener itemCountListener;

    private CustomFilter mFilter;
    /**
     * The rows on screen. It starts as a copy of every order and is then replaced as a whole by
     * publishResults, not edited in place.
     */
    private List<GetOrdersByLocationRes> filteredList;
    private RequestInterface mSSLApiInterface;


    /**
     * context must be an Activity, because a card tap casts it to one to start the detail screen.
     * The listener receives the visible count after each filter run.
     */
    public EmployeeOrderAdapter(Context context, List<GetOrdersByLocationRes> getOrderList, ItemCountListener itemCountListener) {
        this.getOrderList = getOrderList;
        this.context = context;
        this.mSelectedItemsIds = new SparseBooleanArray();
        this.itemCountListener = itemCountListener;
        // Each adapter gets its own filter, so a freshly built adapter starts unfiltered with
        // every order visible.
        mFilter = new CustomFilter(EmployeeOrderAdapter.this);
        filteredList = new ArrayList<>();
        filteredList.addAll(getOrderList);
        this.mSSLApiInterface = SSLRetrofitClient.getAPIService();
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.employee_order_row, parent, false);
        return new RecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewHolder holder, final int position) {
        // Concatenating with an empty string shows the text null for a null field instead of
        // throwing.
        holder.txtCustomerName.setText("" + filteredList.get(position).getCustomerName());
        holder.txtJobName.setText("" + filteredList.get(position).getJobName());
        // Order and PO number share one line, for example 1001 | PO #: 55.
        holder.txtOrderAndPoNumber.setText(filteredList.get(position).getOrderNumber() + " | PO #: " + filteredList.get(position).getPONumber());
        holder.txtStatus.setText("" + filteredList.get(position).getStatus());

        // The click handler reads the row's position at click time from filteredList, the list
        // the row was bound from.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A row tapped before it is drawn again after a filter has no place yet.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("ORDER_ID", "" + filteredList.get(adapterPosition).getOrderId());
                // overridePendingTransition exists only on Activity, so context is cast here; a
                // context of any other type throws ClassCastException on tap.
                Activity activity = (Activity) context;
                activity.startActivity(intent);
                activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

            }
        });

    }

    @Override
    public int getItemCount() {

        // When filteredList is null the count is 0, so no rows are drawn.
        return (filteredList != null) ? filteredList.size() : 0;
    }


    /**
     * Drops every checked position at once and redraws all rows.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }


    /**
     * Checking stores true for the position, while unchecking removes the key instead of storing
     * false, so the array only ever holds checked rows.
     */
    public void checkCheckBox(int position, boolean isChecked) {
        if (isChecked) {
            mSelectedItemsIds.put(position, true);
        } else {
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own array rather than a copy, so later changes made here are visible
     * to the caller.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Looks up a row's views once when the holder is created, so binding only has to set text.
     */
    static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgDeliveryStatus;
        private TextView txtCustomerName, txtJobName, txtOrderAndPoNumber, txtStatus;
        private ImageButton imgMap;
        private CardView cardView;

        RecyclerViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            txtCustomerName = itemView.findViewById(R.id.txtCustomerName);
            txtJobName = itemView.findViewById(R.id.txtJobName);
            txtOrderAndPoNumber = itemView.findViewById(R.id.txtOrderAndPoNumber);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            imgDeliveryStatus = itemView.findViewById(R.id.imgDeliveryStatus);
        }
    }

    /**
     * Builds a new list on the filter's thread and hands it back; publishResults makes it
     * filteredList on the UI thread.
     */
    public class CustomFilter extends Filter {
        /**
         * The adapter whose rows are redrawn; the enclosing adapter's constructor passes itself
         * in.
         */
        private EmployeeOrderAdapter mAdapter;

        private CustomFilter(EmployeeOrderAdapter mAdapter) {
            this.mAdapter = mAdapter;

        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Each run rebuilds from the full getOrderList into a new list. An empty query restores
            // every order.
            List<GetOrdersByLocationRes> filteredList = new ArrayList<>();
            FilterResults filterResults = new FilterResults();
            // The length is checked before trimming. A query of only spaces therefore trims to an
            // empty string, and since every string contains the empty string, every order is kept
            // through the job name test.
            if (charSequence.length() == 0) {
                filteredList.addAll(getOrderList);
            } else {
                // Matching is case-insensitive because both the query and each field are
                // upper-cased. It uses contains, so it is a substring match: the query 10 keeps
                // order 1001 and PO 510.
                String query = charSequence.toString().toUpperCase().trim();
                for (int index = 0; index < getOrderList.size(); index++) {
                    final GetOrdersByLocationRes item = getOrderList.get(index);
                    String orderNumber = item.getOrderNumber().toUpperCase();
                    String poNumber = item.getPONumber().toUpperCase();
                    String deliveryStatus = item.getStatus().toUpperCase();

                    // The first matching field wins and the remaining tests are skipped, so an
                    // order is added at most once.
                    if (item.getJobName().toUpperCase().contains(query)) {
                        filteredList.add(item);
                    } else if (orderNumber.contains(query)) {
                        filteredList.add(item);
                    } else if (poNumber.contains(query)) {
                        filteredList.add(item);
                    } else if (deliveryStatus.contains(query)) {
                        filteredList.add(item);
                    } else if (deliveryStatus.contains(query) && query.equalsIgnoreCase("DELIVERED")) {
                        filteredList.add(item);
                    } else if (!deliveryStatus.contains(query) && !deliveryStatus.contains("DELIVERED") && query.equalsIgnoreCase("NOT DELIVERED")) {
                        filteredList.add(item);
                    }

                }
            }

            // Results carry the new list, which publishResults puts in place.
            filterResults.values = filteredList;
            filterResults.count = filteredList.size();

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the UI thread after filtering. It redraws the rows and reports the visible
            // count to the fragment.
            // No values when performFiltering threw; the rows shown then stay.
            if (filterResults.values != null)
                filteredList = (List<GetOrdersByLocationRes>) filterResults.values;
            // Redraws every row, because the new list may differ from the old one at any position.
            mAdapter.notifyDataSetChanged();
            itemCountListener.setItemCount(filteredList.size());

        }
    }

    /**
     * Shows a blocking progress dialog and requests the order's signatures. On success it opens
     * SignatureViewDialog with the first signature in the returned list.
     */
    private void getOrderSignature(int orderId) {
        final ProgressDialog loading = ProgressDialog.show(context, "", Constant.PROCESSING_REQUEST);
        Call<List<Signature>> getOrderSignature = mSSLApiInterface.getOrderSignature(orderId);

        getOrderSignature.enqueue(new Callback<List<Signature>>() {
            @Override
            public void onResponse(Call<List<Signature>> call, Response<List<Signature>> response) {
                if (response.isSuccessful()) {
                    Signature signature = response.body().get(0);
                    String signVal = signature.getSignature();



                    new SignatureViewDialog(context, response.body().get(0)).show();


                } else {
                    try {
                        // A non-success HTTP response is turned into a RetrofitException, whose
                        // message is logged and shown. Any error raised while building that
                        // exception is only logged.
                        RetrofitException error = RetrofitException.httpError(SSLRetrofitClient.ROOT_URL, response, RetrofitClient.getClient());
                        Constant.showExceptionLog(error);
                        Constant.displayToast(error.getMessage());
                        Constant.showLog("Error", error.getMessage());
                    } catch (Exception e) {
                        Constant.showExceptionLog(e);

                    }

                }

                // The dialog is closed after both the success and error branches, and onFailure
                // closes it as well.
                loading.cancel();

            }

            @Override
            public void onFailure(Call<List<Signature>> call, Throwable error) {
                Constant.showExceptionLog(new Exception(error));
                Constant.showLog("Error", error.getMessage());
                loading.cancel();

            }
        });


    }
}
