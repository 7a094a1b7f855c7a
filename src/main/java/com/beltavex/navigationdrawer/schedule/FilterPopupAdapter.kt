/*
 * Shows each equipment-type label as a checkbox row whose tick comes from the shared map
 * Constant.filterHashSet, and writes every toggle back into that same map. After each write the
 * whole map, not just the changed label, is handed to the callback given in the constructor, which
 * is typed only as Any, so the caller reads the full set of choices from it.
 */
package com.beltavex.navigationdrawer.schedule

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.dorranix.customerportal.R
import com.dorranix.customerportal.utils.Constant

class FilterPopupAdapter(
    val equipType: List<String>,
    val function: (Any) -> Unit
) : RecyclerView.Adapter<FilterPopupAdapter.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FilterPopupAdapter.ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.fliter_popup_row, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: FilterPopupAdapter.ViewHolder, position: Int) {
        holder.bindItems(equipType[position])
    }

    override fun getItemCount(): Int {
        return equipType.size

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(label: String) {
            val chkbox = itemView.findViewById<CheckBox>(R.id.checkboxFilterValue)
            // A label the map lacks, such as a type first seen after the map was filled, shows
            // unticked.
            val isTicked = Constant.filterHashSet.run {
                // An empty map leaves every row unticked, which is the same result the null
                // fallback gives for a missing label.
                if (isNotEmpty()) {
                    get(label) ?: false
                } else {
                    false
                }
            }
            // A recycled row's listener still holds its previous label, so it goes before the tick is set.
            chkbox.setOnCheckedChangeListener(null)
            chkbox.isChecked = isTicked
            chkbox.text = label
           chkbox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
               if (isChecked){
                   // Unticking stores false instead of removing the key, so a type once touched
                   // stays in the map with an explicit off value.
                   Constant.filterHashSet.put(label, true)
                   function(Constant.filterHashSet)
               }else{
                   Constant.filterHashSet.put(label, false)
                   function(Constant.filterHashSet)

               }
                }

            })
        }

    }
}
