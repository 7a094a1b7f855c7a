/*
 * Shows a truck schedule for one Monday-to-Saturday week, offset from the current week by
 * prevCurrentNextWeek, as six child fragments, one per day, and lets the user filter rows by
 * equipment type. nextAndCurrentWeekDays fills weeklyDateList and the day headers and leaves the
 * shared calender inside that week. getVehicleSchedules then reads Monday and Saturday from
 * calender, fetches rows for the saved location, and setAdapterValue splits them by day into the
 * child fragments with shared color lists. The filter popup edits Constant.filterHashSet, keeps a
 * copy in Constant.savedFilterOnClickHashSet for cancelling, and on Save pushes the checked types
 * to each child fragment found by its day tag.
 */
package com.beltavex.navigationdrawer.schedule

import android.app.ProgressDialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorranix.customerportal.R
import com.dorranix.customerportal.checknetwork.NetworkAvailablity
import com.dorranix.customerportal.drywallsupply.employee_login.EmployeeMainActivity
import com.dorranix.customerportal.employee_model.response.scheduler.SchedularResponse
import com.dorranix.customerportal.retrofitapi.RequestInterface
import com.dorranix.customerportal.retrofitapi.RetrofitClient
import com.dorranix.customerportal.retrofitapi.RetrofitException
import com.dorranix.customerportal.retrofitapi.SSLRetrofitClient
import com.dorranix.customerportal.utils.Constant
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Random
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainTruckScheduleFragment : Fragment() {
    /**
     * Week offset from the current week: 0 is this week and 1 is next week; the previous arrow
     * decrements it and the next arrow increments it.
     */
    private var prevCurrentNextWeek = 0
    /**
     * False only until the first week change or refresh, as nothing sets it back; once true,
     * setAdapterValue reuses the existing colors unless Monday has too many rows.
     */
    private var isRefreshCall = false
    private var mSSLApiInterface: RequestInterface? = null
    lateinit var popupWindow: PopupWindow
    private lateinit var edSearch: EditText
    /**
     * Server-format dates (M/d/yyyy) of Monday through Saturday at indices 0 to 5; setAdapterValue
     * matches each row's day against these exact strings.
     */
    private var weeklyDateList: MutableList<String> = ArrayList()
    /**
     * Colors as "#rrggbb", index-aligned with gradientColorList, which holds the same colors with
     * a "#4D" alpha prefix; getRandomColor only appends to both, and nothing clears them.
     */
    private var colorList: MutableList<String> = ArrayList()
    private var gradientColorList: MutableList<String> = ArrayList()
    /**
     * Set by nextAndCurrentWeekDays and moved by firstDayOfWeek and lastDayOfWeek; each of them
     * leaves it on a day of the displayed week.
     */
    private lateinit var calender: Calendar
    private lateinit var chkSelectAll: CheckBox
    /**
     * Rows of the last non-empty response; an empty response leaves it unchanged, so the filter
     * popup then lists types from the last week that had rows.
     */
    private var schedulerList:List<SchedularResponse> = emptyList();
    /**
     * Names used as tags for the six child fragments; an enum's toString is its name, so the tags
     * set in setAdapterValue match the findFragmentByTag(i.name) lookups in the Save handler.
     */
    enum class FragmentTag {
        MONDAY,TUESDAY,WEDNESDAY,THURSDAY,FRIDAY,SATURDAY
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_main_truck_schedule, container, false)
        activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        edSearch = view.findViewById<EditText>(R.id.edSearch)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = activity as EmployeeMainActivity?
        val supportActionBar = activity!!.supportActionBar
        supportActionBar!!.title = "Truck Schedule"
        // Must run before any load: it sets calender and weeklyDateList, which getVehicleSchedules
        // and setAdapterValue read, and it needs the view that onCreateView already returned.
        nextAndCurrentWeekDays(prevCurrentNextWeek);
        // Must be assigned before getVehicleSchedules, which dereferences it with !!.
        mSSLApiInterface = SSLRetrofitClient.getAPIService()
        if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
            // The first load is posted 1000 ms later on the main thread; exceptions thrown while
            // starting it are logged, not rethrown.
            Handler().postDelayed({
                try {
                    getVehicleSchedules()
                } catch (ex: Exception) {
                    Constant.showExceptionLog(ex)
                }
            }, 1000)
        } else Constant.displayToast("Turn on mobile data or connect to Wi-Fi to access this feature");
        requireView().findViewById<ImageView>(R.id.previousWeek).setOnClickListener {
            isRefreshCall = true;
            weeklyDateList.clear();
            prevCurrentNextWeek--;
            // Offset -1 is never loaded: it only hides the arrow, and the counter stays at -1, so
            // the next arrow brings it back to 0.
            if (prevCurrentNextWeek != -1) {
                nextAndCurrentWeekDays(prevCurrentNextWeek);
                // Back on the current week the arrow is hidden, so the user cannot step before it.
                if (prevCurrentNextWeek == 0) {
                    requireView().findViewById<ImageView>(R.id.previousWeek).visibility = View.GONE;
                }
                if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
                    try {
                        getVehicleSchedules();
                    } catch (ex: Exception) {
                        Constant.showExceptionLog(ex)
                    }
                } else Constant.displayToast("Turn on mobile data or connect to Wi-Fi to access this feature");
            } else requireView().findViewById<ImageView>(R.id.previousWeek).visibility = View.GONE;
        }
        requireView().findViewById<ImageView> (R.id.nextWeek).setOnClickListener {
            isRefreshCall = true;
            // Cleared because nextAndCurrentWeekDays appends six dates; without this, indices 0 to
            // 5 would still hold the old week.
            weeklyDateList.clear();
            prevCurrentNextWeek++;
            nextAndCurrentWeekDays(prevCurrentNextWeek);
            // Any week after the current one can step back.
            requireView().findViewById<ImageView>(R.id.previousWeek).visibility = View.VISIBLE;
            try {
                if (NetworkAvailablity.checkNetworkStatus(getActivity())) getVehicleSchedules()
                else Constant.displayToast("Turn on mobile data or connect to Wi-Fi to access this feature");
            } catch (ex: Exception) {
                Constant.showExceptionLog(ex);
            };
        }
        requireView().findViewById<ImageView>(R.id.imgFilter).setOnClickListener {
            // The icon stays disabled while the popup is open, so a second popup cannot be created
            // over it; Save, the cross and onPause enable it again.
            requireView().findViewById<ImageView>(R.id.imgFilter).isEnabled=false;
            showPopupWindow();
        };
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Both items must already be in the menu passed in; this fragment inflates no menu of its
        // own.
        menu.findItem(R.id.action_calender).isVisible = false
        menu.findItem(R.id.action_refresh).isVisible = true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Reloads the same week: calender still sits in the displayed week, so firstDayOfWeek
        // computes the same Monday, and isRefreshCall keeps the current colors.
        if (item.itemId == R.id.action_refresh) {
            isRefreshCall = true
            try {
                if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
                    getVehicleSchedules()
                } else Constant.displayToast("Turn on mobile data or connect to Wi-Fi to access this feature")
            } catch (ex: Exception) {
                Constant.showExceptionLog(ex)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun getVehicleSchedules() {
        // The saved location id is sent as the third request argument.
        val selectedLocationId = Constant.getRecieveDataPreferences(getActivity(), "SELECT_LOCATION_ID");
        val progressDialog = ProgressDialog(
            activity, R.style.MyDialogTheme)
        progressDialog.setMessage(Constant.PROCESSING_REQUEST)
        progressDialog.show()
        // The request uses MM/dd/yyyy for Monday and Saturday, while rows are matched to days with
        // the M/d/yyyy strings in weeklyDateList.
        mSSLApiInterface!!.getVehicleSchedules(
            firstDayOfWeek(), lastDayOfWeek(),
            selectedLocationId
        )
            .enqueue(object : Callback<List<SchedularResponse?>?> {
                override fun onResponse(call: Call<List<SchedularResponse?>?>, response: Response<List<SchedularResponse?>?>) {
                    // The callback can arrive after the fragment has left its activity, when
                    // activity and fragmentManager are no longer usable, so it returns early.
                    if (!isAdded) return
                    if (response.isSuccessful) {
                        // An empty body shows a toast and empty day fragments.
                        if (!response.body()!!.isEmpty()) {
                            schedulerList = response.body()!! as List<SchedularResponse>
                            Constant.showLog("All Response", schedulerList.toString())
                            setAdapterValue(schedulerList);
                        } else {
                            Constant.showToast("Record Not Found.", activity)
                            // An empty list still replaces all six day fragments, so the previous
                            // week's rows are cleared.
                            setAdapterValue(emptyList())
                        }
                    } else {
                        try {
                            // For a non-2xx response the error is built from the response and
                            // shown as a toast; a failure while building it is only logged.
                            val error = RetrofitException.httpError(SSLRetrofitClient.ROOT_URL, response, RetrofitClient.getClient());
                            Constant.showExceptionLog(error)
                            Constant.displayToast(error.message)
                            Constant.showLog("Error", error.message);
                        } catch (ex: Exception) {
                            Constant.showExceptionLog(ex)
                        }
                    }
                    progressDialog.dismiss()
                }
                override fun onFailure(call: Call<List<SchedularResponse?>?>, t: Throwable) {
                    if (!isAdded) return
                    // Network or conversion failures show the throwable's message as a long toast.
                    Toast.makeText(activity, t.message, Toast.LENGTH_LONG).show();
                    Constant.showLog("Error", t.message);
                    progressDialog.dismiss()
                }
            })
    }

    private fun setAdapterValue(schedulerList: List<SchedularResponse>) {
        // Rows with an empty equipType and an equipNum of exactly "Unscheduled" get the type
        // "Unscheduled", changed in place, so the filter popup lists them as a type, since it
        // skips blank types.
        schedulerList.filter { res->res.equipType.isEmpty() && res.equipNum=="Unscheduled" }.forEach { it -> it.equipType="Unscheduled" };
        // A row whose day equals none of the six dates, such as a Sunday, lands in no fragment.
        val mondayItems = schedulerList.filter { res -> res.day == weeklyDateList[0] }
        // Colors are generated on the first load. Week changes and refreshes set isRefreshCall, so
        // later loads reuse the same colorList and gradientColorList, unless a week has more rows
        // than there are colors (as after an empty first week).
        if(!isRefreshCall || colorList.size <= mondayItems.size) getRandomColor(mondayItems.size) else Unit
        val tuesdayItems = schedulerList.filter { res->res.day==weeklyDateList[1]}
        val wednesdayItems = schedulerList.filter { res->res.day==weeklyDateList[2]}
        val thursdayItems = schedulerList.filter { res->res.day==weeklyDateList[3]}
        val fridayItems = schedulerList.filter { res->res.day==weeklyDateList[4]}
        val saturdayItems = schedulerList.filter { res->res.day==weeklyDateList[5]}
        // The children are added to fragmentManager, the same manager the Save handler searches by
        // tag.
        val transaction = fragmentManager!!.beginTransaction();
        // All six children get the same two list instances.
        val mondayFragment = VehicleScheduleFragment(mondayItems, colorList, gradientColorList);
        val tuesdayFragment = VehicleScheduleFragment(tuesdayItems, colorList, gradientColorList);
        val wednesdayFragment = VehicleScheduleFragment(wednesdayItems, colorList, gradientColorList);
        val thursdayFragment = VehicleScheduleFragment(thursdayItems, colorList, gradientColorList);
        val fridayFragment = VehicleScheduleFragment(fridayItems, colorList, gradientColorList);
        val saturdayFragment = VehicleScheduleFragment(saturdayItems, colorList, gradientColorList);
        transaction.replace(R.id.fragment_container1, mondayFragment, FragmentTag.MONDAY.toString())
        transaction.replace(R.id.fragment_container2, tuesdayFragment, FragmentTag.TUESDAY.toString())
        transaction.replace(R.id.fragment_container3, wednesdayFragment, FragmentTag.WEDNESDAY.toString())
        transaction.replace(R.id.fragment_container4, thursdayFragment, FragmentTag.THURSDAY.toString())
        transaction.replace(R.id.fragment_container5, fridayFragment, FragmentTag.FRIDAY.toString())
        transaction.replace(R.id.fragment_container6, saturdayFragment, FragmentTag.SATURDAY.toString())
        // A commit is scheduled, not run at once, so the tags become findable once the transaction
        // has executed.
        transaction.commit();
    }

    /**
     * Example: with Week 1 the calendar moves to this week's Sunday, then one week on, then adds
     * one day at a time for Monday through Saturday.
     */
    private fun nextAndCurrentWeekDays(Week: Int) {
        // Start from today's date
        calender = Calendar.getInstance();
        // The week runs Sunday to Saturday whatever the locale's first weekday.
        calender.firstDayOfWeek = Calendar.SUNDAY;
        // mCurrentDate formats the column headers; mDateFormatServer formats the strings matched
        // against each row's day.
        val mCurrentDate: SimpleDateFormat = SimpleDateFormat("EEE MM/dd");
        val mDateFormatServer: SimpleDateFormat =  SimpleDateFormat("M/d/yyyy");
        // Today is compared as a "EEE MM/dd" string, so the comparison ignores the year.
        val today: String = mCurrentDate.format(calender.getTime());
        Constant.showLog("Current", today);

        //change calender to set on start of the week
        calender.set(Calendar.DAY_OF_WEEK, calender.firstDayOfWeek);
        // Then add weeks if required
        calender.add(Calendar.WEEK_OF_YEAR, Week);
        val format = SimpleDateFormat("MMMM yyyy");
        // The month label comes from the week's Sunday, before any day is added.
        requireView().findViewById<TextView>(R.id.tvSelectedMonth).text = format.format(calender.getTime());

        //Now add the days of the week
        calender.add(Calendar.DATE,1);  //  add Monday
        weeklyDateList.add(mDateFormatServer.format(calender.getTime()));
        requireView().findViewById<TextView>(R.id.tvMon).text=mCurrentDate.format(calender.getTime());
        requireView().findViewById<TextView>(R.id.tvMon)
            .setTextColor(if (mCurrentDate.format(calender.getTime()) == today) Color.parseColor("#FDB525") else Color.WHITE);

        calender.add(Calendar.DATE,1); // add Tuesday
        weeklyDateList.add(mDateFormatServer.format(calender.getTime()));
        requireView().findViewById<TextView>(R.id.tvTue).text=mCurrentDate.format(calender.getTime());
        requireView().findViewById<TextView>(R.id.tvTue)
            .setTextColor(if (mCurrentDate.format(calender.getTime()) == today) Color.parseColor("#FDB525") else Color.WHITE);
        calender.add(Calendar.DATE,1); // add Wednesday
        weeklyDateList.add(mDateFormatServer.format(calender.getTime()));
        requireView().findViewById<TextView>(R.id.tvWed).text=mCurrentDate.format(calender.getTime());
        requireView().findViewById<TextView>(R.id.tvWed)
            .setTextColor(if (mCurrentDate.format(calender.getTime()) == today) Color.parseColor("#FDB525") else Color.WHITE);

        calender.add(Calendar.DATE,1); // add Thursday
        weeklyDateList.add(mDateFormatServer.format(calender.getTime()));
        requireView().findViewById<TextView>(R.id.tvThu).text=mCurrentDate.format(calender.getTime());
        requireView().findViewById<TextView>(R.id.tvThu)
            .setTextColor(if (mCurrentDate.format(calender.getTime()) == today) Color.parseColor("#FDB525") else Color.WHITE);
        calender.add(Calendar.DATE,1);// add Friday
        weeklyDateList.add(mDateFormatServer.format(calender.getTime()));
        requireView().findViewById<TextView>(R.id.tvFri).text=mCurrentDate.format(calender.getTime());
        requireView().findViewById<TextView>(R.id.tvFri)
            .setTextColor(if (mCurrentDate.format(calender.getTime()) == today) Color.parseColor("#FDB525") else Color.WHITE);
        calender.add(Calendar.DATE,1);// add Saturday
        weeklyDateList.add(mDateFormatServer.format(calender.getTime()));
        requireView().findViewById<TextView>(R.id.tvSat).text=mCurrentDate.format(calender.getTime());
        requireView().findViewById<TextView>(R.id.tvSat)
            .setTextColor(if (mCurrentDate.format(calender.getTime()) == today) Color.parseColor("#71c6ee") else Color.WHITE);

        // Leaves calender on Saturday of the displayed week, which firstDayOfWeek relies on.
        Constant.showLog("Date", weeklyDateList.toString());
    }

    /**
     * Moves the shared calender back to the week's first day, Sunday, and then one day on, to
     * Monday. It must run before lastDayOfWeek; the call site gets
     * that order because Kotlin evaluates arguments left to right.
     */
    private fun firstDayOfWeek():String{
        val sdf =  SimpleDateFormat("MM/dd/yyyy")
        // As the calender is on a day of this week and its week starts on Sunday, setting
        // DAY_OF_WEEK to Sunday moves back within the same week, never forward.
        calender.set(Calendar.DAY_OF_WEEK, calender.firstDayOfWeek);
        calender.add(Calendar.DATE,1);
        val firstDayOfWeek: String = sdf.format(calender.getTime());
        Constant.showLog("FirstDayOfWeek=", firstDayOfWeek);
        return firstDayOfWeek;
    }

    /**
     * Calendar.SUNDAY is 1, so firstDayOfWeek + 6 is 7, Calendar.SATURDAY; from the Monday left by
     * firstDayOfWeek this moves to Saturday of the same week and leaves calender there for later
     * refreshes.
     */
    private fun lastDayOfWeek():String{
        val sdf: SimpleDateFormat =
            SimpleDateFormat("MM/dd/yyyy")
        calender.set(Calendar.DAY_OF_WEEK, calender.firstDayOfWeek + 6);
        val lastDayOfWeek: String = sdf.format(calender.getTime());
        Constant.showLog("lastDayOfWeek=", lastDayOfWeek);
        return lastDayOfWeek;
    }

    /**
     * Builds the equipment-type filter as a non-focusable popup below the filter icon; all choices
     * live in the two shared maps in Constant, not in the popup.
     */
    fun showPopupWindow() {
        val layoutInflater: LayoutInflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val customView = layoutInflater.inflate(R.layout.emp_custom_filter, null);
        popupWindow = PopupWindow(customView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        popupWindow.showAsDropDown(requireView().findViewById<ImageView>(R.id.imgFilter));
        val recyclerView=customView.findViewById<RecyclerView>(R.id.filterRecycleView);
        chkSelectAll=customView.findViewById<CheckBox>(R.id.chkSelectAll);
        val btnSave=customView.findViewById<Button>(R.id.btnSave);
        val imgCross=customView.findViewById<AppCompatImageButton>(R.id.imgCross);
        recyclerView.layoutManager = LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);

        // Distinct, non-blank types from the last stored rows, so each type appears once.
        val equipTypeList=schedulerList.map { it.equipType }.distinct().filter { type->type.isNotBlank() } as MutableList<String>
        // On the first opening, with the map empty, every type is checked in both maps; later
        // openings keep earlier choices and tick Select all only when every value is true, so
        // {A:true, B:false} leaves it unticked.
        if (Constant.filterHashSet.isEmpty()){
            equipTypeList.forEach { i->
                Constant.filterHashSet.put(i,true);
                Constant.savedFilterOnClickHashSet.put(i,true);
            };
            chkSelectAll.isChecked=true;
        }else{
            val hashSetSize=Constant.filterHashSet.size;
            chkSelectAll.isChecked = Constant.filterHashSet.filter { it.value == true }.size == hashSetSize;
        }

        // The adapter reports changes through onChecked, which keeps Select all in step with the
        // rows.
        val filterPopupAdapter=FilterPopupAdapter(equipTypeList) { item -> onChecked(item) };
        recyclerView.adapter=filterPopupAdapter;

        chkSelectAll.setOnClickListener {
            // The map is rebuilt from the current types only, each set to the checkbox's new
            // state; types not in this week's list are dropped.
            Constant.filterHashSet.clear()
            if (Constant.filterHashSet.isEmpty()){
                equipTypeList.forEach { i->
                    Constant.filterHashSet.put(i, chkSelectAll.isChecked)
                };
                chkSelectAll.isChecked =chkSelectAll.isChecked;
            }
            filterPopupAdapter.notifyDataSetChanged();
        }

        btnSave.setOnClickListener {
            requireView().findViewById<ImageView>(R.id.imgFilter).isEnabled=true;
            // Defaults sent to the children: no types and isSelected true.
            var selectedTypes=emptyList<String>();
            var isSelected=true;
            // Only a non-empty map applies the filter and closes the popup.
            if(!Constant.filterHashSet.isNullOrEmpty()){
                val checkedTypes =Constant.filterHashSet.filter { it.value == true }.keys;
                val gson = Gson()
                // With at least one type checked, the saved copy is replaced, so a later cross
                // restores these choices; the Gson round trip turns the key set into a
                // List<String>.
                if(checkedTypes.isNotEmpty()){
                    Constant.savedFilterOnClickHashSet.clear();
                    Constant.savedFilterOnClickHashSet.putAll(Constant.filterHashSet);
                    val mapToString = gson.toJson(checkedTypes)
                    if (!TextUtils.isEmpty(mapToString)) {
                        selectedTypes=gson.fromJson(mapToString,object : TypeToken<List<String>>() {}.type);
                        Constant.showLog("isChecked",Constant.filterHashSet.toString()+"\n"+checkedTypes+"\n"+mapToString+"\n"+selectedTypes[0])
                    }
                }else{
                    // With nothing checked, the saved copy stays as it was and the children get an
                    // empty list with isSelected false.
                    isSelected=false;
                }

                // Each day fragment is looked up by its tag; one that is not found is skipped by
                // the safe call.
                for(i in FragmentTag.values()){
                    println(i.name);
                    val fragment=fragmentManager!!.findFragmentByTag(i.name) as VehicleScheduleFragment?;
                    fragment?.showTypes(selectedTypes, isSelected);
                }
                popupWindow.dismiss();
            }
        };

        imgCross.setOnClickListener {
            requireView().findViewById<ImageView>(R.id.imgFilter).isEnabled=true;
            // putAll overwrites the keys present in the saved copy with their saved values; keys
            // found only in filterHashSet keep their current values.
            Constant.filterHashSet.putAll(Constant.savedFilterOnClickHashSet);
            popupWindow.dismiss();
        }
    }

    /**
     * The item is cast to HashMap<String, Boolean>; Select all is ticked when its true entries
     * equal the size of filterHashSet, as 3 true out of 3 entries does.
     */
    private fun onChecked(item: Any?) {
        val checkedTypes= (item as HashMap<String, Boolean>).filter { it.value }.keys;
        chkSelectAll.isChecked = checkedTypes.size == Constant.filterHashSet.size;
    }

    /**
     * Appends startIndex + 1 random colors to the ends of both lists, one per loop pass for i from
     * 0 to startIndex; a negative startIndex skips the loop.
     */
    private fun getRandomColor(startIndex: Int){
        var i=0
       if (startIndex>=0) try {
            while (true){
                // creating a new Random object
                val random = Random()
                // getting a random int value
                val n = random.nextInt(0x1000000)
                // converting the random int into hex color
                val color = String.format("#%06x", n)
                // creating the alpha value of color
                val colorOpacity = color.replace("#","#4D")
                // storing the color values
                colorList.add(color);
                gradientColorList.add(colorOpacity);
                if(i==startIndex){
                    break;
                }
                i++;
            }
        }catch (ex: Exception){ ex.printStackTrace() }
        try {
            // the last entry is plain white
            colorList[startIndex-1]="#ffffff";
            gradientColorList[startIndex-1]="#ffffff";
            Constant.showLog("Color", "$colorList\n$colorList\n$gradientColorList");
        }catch (ex: Exception){ ex.printStackTrace() }
    }

    override fun onPause() {
        super.onPause()
        // The popup is created only when the filter is opened, so it is checked for initialization
        // before being dismissed on pause; the filter icon is enabled again, as Save and the cross do.
        if (this::popupWindow.isInitialized) popupWindow.dismiss()
        // The view still exists during onPause, so requireView does not throw here.
        requireView().findViewById<ImageView>(R.id.imgFilter).isEnabled=true;
    }
}
