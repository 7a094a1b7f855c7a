/*
 * Shows an order's lines, each as its item description and a quantity such as "4 Qty". It also
 * keeps a map from position to true for chosen rows through checkCheckBox, removeSelection and
 * getSelectedIds. Both checkCheckBox and removeSelection redraw the whole list, while binding
 * shows only the two texts.
 */
package com.dorranix.customerportal.drywallsupply.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorranix.customerportal.drywallsupply.R;
import com.dorranix.customerportal.model.responsemodel.Orderline;

import java.util.List;

public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.RecyclerViewHolder> {
    private List<Orderline> getOrderList;
    private Context context;
    /**
     * Positions of chosen rows; only true values are ever stored.
     */
    private SparseBooleanArray mSelectedItemsIds;

    public OrderItemAdapter(Context context, List<Orderline> getOrderList) {
        this.getOrderList = getOrderList;
        this.context = context;
        this.mSelectedItemsIds = new SparseBooleanArray();
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_item_row, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewHolder holder, final int position) {
        holder.tvOrderDesc.setText(getOrderList.get(position).getItemDesc());
        // The quantity is joined with " Qty", so 4 gives "4 Qty".
        String qty=getOrderList.get(position).getQty()+" Qty";
        holder.tvItemCount.setText(qty);
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows instead of an exception.
        return getOrderList != null ? getOrderList.size() : 0;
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
     * true puts the key and false deletes it, so the map holds chosen positions only.
     */
    public void checkCheckBox(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, true);
        else
            mSelectedItemsIds.delete(position);
        notifyDataSetChanged();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    /**
     * Holds the description and quantity views for one row.
     */
    static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private TextView tvOrderDesc,tvItemCount;

        RecyclerViewHolder(View view) {
            super(view);
            tvOrderDesc=view.findViewById(R.id.tvOrderDesc);
            tvItemCount=view.findViewById(R.id.tvItemCount);
        }
    }
}
