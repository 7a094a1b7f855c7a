/*
 * Shows the customer's ship-to jobs as checkable rows and keeps track of which jobs are chosen.
 * The choice lives in two places: mSelectedItemsIds, keyed by a job's index in the full list, and
 * setJobId, which the constructor fills from the job IDs stored in the GetCustomerShipToDB table.
 * Binding a row marks it chosen if its job ID is stored. A tap flips the mark through
 * checkCheckBox, and handelSelectAllCheckBox then syncs the outside select-all box. CustomFilter
 * narrows filteredList by job name, while the selection indexes still point into
 * cutomerShipToList, and removeSelection clears both stores and empties the table.
 */
package com.dorranix.customerportal.drywallsupply.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorranix.customerportal.dbflow.GetCustomerShipToDB;
import com.dorranix.customerportal.dbflow.GetCustomerShipToDB_Table;
import com.dorranix.customerportal.drywallsupply.R;
import com.dorranix.customerportal.model.responsemodel.GetCustomerShipTo;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ManageAccountRecyclerViewAdapter extends RecyclerView.Adapter<ManageAccountRecyclerViewAdapter.RecyclerViewHolder>
        implements Filterable {
    /**
     * The full list as given; selection indexes and every filter pass refer to it.
     */
    private List<GetCustomerShipTo> cutomerShipToList;
    private List<GetCustomerShipTo> filteredList;
    private Context context;
    /**
     * Maps an index in cutomerShipToList to true for each chosen row. Unchecking deletes the key
     * instead of storing false, so size() is the number of chosen rows.
     */
    private SparseBooleanArray mSelectedItemsIds;
    private ManageAccountRecyclerViewAdapter.CustomFilter mFilter;
    /**
     * Select-all box passed in by the caller; this adapter only sets its checked state.
     */
    private CheckBox selectAllCheckeBox;
    /**
     * Job IDs read from GetCustomerShipToDB at construction. A row whose job ID is here shows
     * checked, whatever mSelectedItemsIds holds.
     */
    private HashSet<Integer> setJobId = new HashSet<>();

    public ManageAccountRecyclerViewAdapter(Context context, List<GetCustomerShipTo> cutomerShipToList, CheckBox selectAllCheckeBox) {
        this.cutomerShipToList = cutomerShipToList;
        this.context = context;
        this.mSelectedItemsIds = new SparseBooleanArray();
        mFilter = new CustomFilter(ManageAccountRecyclerViewAdapter.this);
        // filteredList is a separate list, so the filter can replace it without touching
        // cutomerShipToList.
        filteredList = new ArrayList<>();
        filteredList.addAll(cutomerShipToList);
        this.selectAllCheckeBox = selectAllCheckeBox;
        // Copies every stored job ID into setJobId; repeated IDs collapse into one entry of the
        // set.
        List<GetCustomerShipToDB> jobList = new Select().from(GetCustomerShipToDB.class).queryList();
        if (jobList.size() != 0) {
            for (int i = 0; i < jobList.size(); i++) {
                setJobId.add(jobList.get(i).getJobId());
            }
        }
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_custom_row_layout, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewHolder holder, final int position) {

        String accName = filteredList.get(position).getJobName();
        // Spaces at the ends are dropped and a run of spaces counts as one, so no piece is empty.
        accName = accName.toUpperCase().trim().replaceAll(" +", " ");

        String[] separated;
        // The separators are tried in the order " - ", " -", then a plain space. So "OAK HILL -
        // WEST" splits into "OAK HILL" and "WEST" and gives the logo "OW", while "OAK HILL" gives
        // "OH".
        if(accName.contains(" - ")){
            separated = accName.split(" - ");
        }else if(accName.contains(" -")){
            separated = accName.split(" -");
        }else{
            separated = accName.split(" ");
        }

        // The logo is the first character of the first two pieces, or of the single piece when
        // there is no separator (none for an empty name).
        if(separated.length>1) {
            accName = "";
            accName = accName + separated[0].charAt(0);
            accName = accName + separated[1].charAt(0);
            holder.tvLogo.setText(accName);
        }
        else{
            accName = "";
            if (!separated[0].isEmpty()) accName = accName + separated[0].charAt(0);
            holder.tvLogo.setText(accName);
        }
        // Shows the job name as received, not the uppercased copy used for the logo.
        holder.tvJobAccount.setText(filteredList.get(position).getJobName());

        String city = "";
        if (!TextUtils.isEmpty(filteredList.get(position).getCity())) {
            city = filteredList.get(position).getCity();
        }

        String state = "";
        if (!TextUtils.isEmpty(filteredList.get(position).getState())) {
            state = " , " + filteredList.get(position).getState();
        }

        String address = "";
        if (!TextUtils.isEmpty(filteredList.get(position).getAddress())) {
            address = filteredList.get(position).getAddress();
        }

        String address2 = "";
        if (!TextUtils.isEmpty(filteredList.get(position).getAddress2())) {
            address2 = "," + filteredList.get(position).getAddress2();
        }
        // The second line carries a leading comma, which is stripped when the first line is empty.
        // So "A" and "B" give "A,B", and an empty first line with "B" gives "B".
        address = address + address2;
        if (!TextUtils.isEmpty(address)) {
            if (address.startsWith(",")) {
                address = address.substring(1, address.length());
            }
        }

        // GONE when neither line has text, so the row leaves no blank gap for the address.
        if (TextUtils.isEmpty(address) && TextUtils.isEmpty(address2)) {
            holder.tvAddress.setVisibility(View.GONE);
        } else {
            holder.tvAddress.setVisibility(View.VISIBLE);
            holder.tvAddress.setText(address);
        }


        // Keys the selection by place in the full list, so it stays the same whichever filter is
        // active. indexOf returns the first equal element, so equal jobs share one key.
        final int index = cutomerShipToList.indexOf(filteredList.get(position));
        // A stored job is marked during binding. handelSelectAllCheckBox gets "" so it updates the
        // select-all box without calling notifyDataSetChanged from inside a bind.
        if (setJobId.contains(filteredList.get(position).getJobId())) {
            mSelectedItemsIds.put(index, true);
            holder.checkBox.setChecked(true);
            handelSelectAllCheckBox("");
        } else {
            // A missing key reads as false, so a recycled view that was checked for another row
            // shows unchecked here.
            holder.checkBox.setChecked(mSelectedItemsIds.get(index));
        }


        // Uses the row's place in the full list, captured when bound. The new state is the
        // opposite of the current mSelectedItemsIds entry.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCheckBox(index, !mSelectedItemsIds.get(index));
                handelSelectAllCheckBox("Click");
            }
        });

        // Tapping anywhere on the row does the same as tapping its check box.
        holder.jobRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCheckBox(index, !mSelectedItemsIds.get(index));
                handelSelectAllCheckBox("Click");
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the filtered rows, not the full list.
        return filteredList != null ? filteredList.size() : 0;
    }

    /**
     * Unchecks everything: the marks are replaced with an empty array, setJobId is emptied, and
     * every GetCustomerShipToDB row is deleted before the list is redrawn.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        setJobId.removeAll(setJobId);
        Delete.table(GetCustomerShipToDB.class);
        notifyDataSetChanged();
    }

    /**
     * Sets or clears one mark without touching the database and without a redraw. position is an
     * index in the full list.
     */
    public void setSelectedCheckBox(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, true);
        else
            mSelectedItemsIds.delete(position);
    }

    /**
     * position is an index in cutomerShipToList, as captured in onBindViewHolder. Checking only
     * adds the mark. Unchecking also deletes that job's row from GetCustomerShipToDB
     * asynchronously and drops it from setJobId, so the next bind does not mark it again. The
     * whole list is then redrawn.
     */
    public void checkCheckBox(int position, boolean value) {

        if (value)
            mSelectedItemsIds.put(position, true);
        else {
            mSelectedItemsIds.delete(position);
            int jobID = cutomerShipToList.get(position).getJobId();
            if (setJobId.size() != 0) {
                SQLite.delete(GetCustomerShipToDB.class)
                        .where(GetCustomerShipToDB_Table.jobId.is(jobID))
                        .async().execute();
                setJobId.remove(jobID);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own array, not a copy; removeSelection later swaps in a new one.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    /**
     * Checks the select-all box when the number of stored IDs or of marks equals the list size.
     * With 5 jobs, 5 marks check it and 4 uncheck it, and an empty list with nothing stored checks
     * it (0 == 0). A non-empty click argument also redraws the list.
     */
    public void handelSelectAllCheckBox(String click) {
        int listSize = cutomerShipToList.size();
        int selectedListSize = mSelectedItemsIds.size();

        if (listSize == setJobId.size()) {
            selectAllCheckeBox.setChecked(true);
        } else if (listSize == selectedListSize) {
            selectAllCheckeBox.setChecked(true);
        } else {
            selectAllCheckeBox.setChecked(false);
        }
        if (!TextUtils.isEmpty(click)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Builds the matching rows into a new list, which publishResults puts in filteredList on the
     * main thread before telling the adapter to redraw.
     */
    public class CustomFilter extends Filter {
        private ManageAccountRecyclerViewAdapter mAdapter;

        private CustomFilter(ManageAccountRecyclerViewAdapter mAdapter) {
            this.mAdapter = mAdapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            final List<GetCustomerShipTo> filteredList = new ArrayList<>();
            final FilterResults results = new FilterResults();
            // An empty constraint keeps every job.
            if (constraint.length() == 0) {
                filteredList.addAll(cutomerShipToList);
            } else {
                // Lowercased and trimmed, so "west" and " WEST " both match the job name "OAK HILL
                // - WEST".
                final String filterPattern = constraint.toString().toLowerCase().trim();
                for (final GetCustomerShipTo jobs : cutomerShipToList) {
                    if (jobs.getJobName().toLowerCase().contains(filterPattern)) {
                        filteredList.add(jobs);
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
                filteredList = (List<GetCustomerShipTo>) results.values;
            // Redraws even when the values were null.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds one row's views, found once when the row is inflated and reused on every bind.
     */
    static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private TextView tvJobAccount,tvAddress,tvLogo;
        private RelativeLayout jobRelativeLayout;

        RecyclerViewHolder(View view) {
            super(view);
            tvJobAccount = view.findViewById(R.id.tvJobAccount);
            tvAddress = view.findViewById(R.id.tvAddress);
            tvLogo = view.findViewById(R.id.tvLogo);
            checkBox = view.findViewById(R.id.checkbox);
            jobRelativeLayout=view.findViewById(R.id.jobRelativeLayout);
        }
    }
}
