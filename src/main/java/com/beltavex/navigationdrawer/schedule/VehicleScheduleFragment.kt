/*
 * Lists a vehicle schedule in a RecyclerView, narrowed to the equipment types marked true in
 * Constant.savedFilterOnClickHashSet and narrowed further by text typed into a search box from the
 * host activity's layout. onViewCreated looks up the views. onActivityCreated then picks the full
 * list or calls showTypes, and only once an adapter exists does it attach the search watcher. Each
 * pass through showTypes builds a new adapter and stores it in vehicleAdapter, which the watcher
 * reads on every edit, so typing always reaches the current adapter.
 */
package com.beltavex.navigationdrawer.schedule

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorranix.customerportal.R
import com.dorranix.customerportal.drywallsupply.employee_login.schedule.VehicleScheduleAdapter
import com.dorranix.customerportal.employee_model.response.scheduler.SchedularResponse
import com.dorranix.customerportal.utils.Constant
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * scheduleList is the only data showTypes filters, while colorList and gradientColorList pass
 * unchanged to each adapter built here.
 */
class VehicleScheduleFragment(
    private var scheduleList: List<SchedularResponse>,
    var colorList: List<String?>,
    var gradientColorList: List<String?>
) : Fragment() {
    // The fragment manager recreates a fragment through this one; the week's load that follows
    // replaces it.
    constructor() : this(emptyList(), emptyList(), emptyList())
    private var edSearch: EditText? = null
    private var imgFilter: ImageView? = null
    private var recyclerView: RecyclerView? = null
    private var vehicleAdapter: VehicleScheduleAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_vehicle_schedule, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both views are found in the activity rather than in this fragment's view, so the !!
        // throws if the fragment has no activity.
        edSearch = activity!!.findViewById<EditText>(R.id.edSearch)
        imgFilter = activity!!.findViewById<ImageView>(com.dorranix.customerportal.drywallsupply.R.id.imgFilter)
        recyclerView = view.findViewById<RecyclerView>(R.id.recycleView)
        recyclerView!!.setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(getActivity())
        recyclerView!!.layoutManager = linearLayoutManager
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        var anyTypeOn = true
        var filterList = emptyList<String>()
        Constant.savedFilterOnClickHashSet.run {
            if (isNotEmpty()) { //Keeping only the entries whose value is true
                // LinkedHashMap keeps the saved map's iteration order in trueKeySet.
                val newMap: MutableMap<String, Boolean> = LinkedHashMap()
                this.forEach {
                    if (it.value == true) {
                        newMap.put(it.key, it.value)}}
                val trueKeySet: Set<String> = newMap.keys  //Equipment types switched on

                 //Keeping only the entries whose value is false
                val newMap2: MutableMap<String, Boolean> = LinkedHashMap()
                this.forEach {if (it.value == false) {newMap2.put(it.key, it.value)}}
                val falseKeySet: Set<String> = newMap2.keys //Equipment types switched off

                val gson = Gson()
                // When no type is on, anyTypeOn becomes false and showTypes shows an empty
                // list, so all-off means nothing shown rather than everything.
                if (trueKeySet.isNotEmpty()) {  //anyTypeOn tells whether any equipment type is switched on
                    // The key set goes through JSON to become a List<String>: a saved map of Boom
                    // to true and Crane to false gives trueKeySet [Boom], the JSON text ["Boom"]
                    // and filterList [Boom].
                    val trueKeyJson = gson.toJson(trueKeySet)
                    if (!TextUtils.isEmpty(trueKeyJson)) {
                        val type: Type = object : TypeToken<List<String>>() {}.type
                        filterList = gson.fromJson<List<String>>(trueKeyJson, type)
                        Constant.showLog(
                            "isChecked",
                            "${Constant.savedFilterOnClickHashSet}\n$trueKeySet\n$trueKeyJson\n${filterList[0]}"
                        )

                    }
                } else {
                    anyTypeOn=false
                }
                showTypes(filterList,anyTypeOn)

            } else {
                // With no saved entries, the whole schedule shows unfiltered.
                vehicleAdapter =
                    VehicleScheduleAdapter(activity, scheduleList, colorList, gradientColorList)
                recyclerView!!.adapter=vehicleAdapter
            }
        }





        // The watcher is registered after both branches above have set vehicleAdapter, which the
        // !! below relies on.
        edSearch!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                vehicleAdapter!!.filter.filter(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    fun showTypes( filterList: List<String>,anyTypeOn: Boolean){
        val  filteredList: MutableList<SchedularResponse> = ArrayList<SchedularResponse>()
        if (filterList.isNotEmpty() && anyTypeOn){
            // Names are sorted, then each name pulls its matching entries in scheduleList order,
            // so rows come out grouped by type alphabetically: with filterList [Flatbed, Boom] and
            // entries typed flatbed A, Boom B and FLATBED C, the result is B, A, C, and entries of
            // any unlisted type drop out.
            val soted =filterList.run { sortedBy { it } }
            soted.forEach{ sortedText->
                val childList = scheduleList.filter {
                    it.equipType.equals(sortedText, ignoreCase = true)
                }
                filteredList.addAll(childList)
                Constant.showLog("childMethod", "$filterList\n$childList\n$filteredList")}
        }else
            filteredList.clear()
        // A fresh adapter replaces the current one rather than updating it in place.
        vehicleAdapter =VehicleScheduleAdapter(activity, filteredList, colorList, gradientColorList)
        recyclerView!!.adapter=vehicleAdapter

    }


}
