/*
 * Hosts five order-list child fragments in a tabbed ViewPager, and a bottom-sheet dialog with a
 * map that pins one coordinate. On each page change the pager listener calls onPauseFragment on
 * the previous page and onResumeFragment on the new one through FragmentLifecycle, and
 * currentPosition tracks the shown page. Any page scroll clears the search field. openBottomSheet
 * inflates the sheet and stores its map view. Initialize then loads the map, and its load callback
 * creates the pushpin layer before updateMarker adds the pin and recenters.
 */
package com.dorranix.customerportal.drywallsupply.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorranix.customerportal.FragmentLifecycle;
import com.dorranix.customerportal.drywallsupply.R;
import com.dorranix.customerportal.drywallsupply.activities.MainActivity;
import com.dorranix.customerportal.drywallsupply.adapter.ViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import org.bingmaps.sdk.BingMapsView;
import org.bingmaps.sdk.Coordinate;
import org.bingmaps.sdk.EntityLayer;
import org.bingmaps.sdk.MapLoadedListener;
import org.bingmaps.sdk.Pushpin;
import org.bingmaps.sdk.PushpinOptions;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class OrderListFragment extends Fragment {

    private LayoutInflater inflater;
    private EditText etSearch;
    private ViewPagerAdapter adapter;
    private TabLayout tabLayout;
    /**
     * Index of the last selected page. It starts at 0 to match the first page shown, so the first
     * page change pauses page 0.
     */
    private int currentPosition = 0;
    private BingMapsView bingMapsView;
    private EntityLayer _gpsLayer;

    public OrderListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_orderlist, container, false);

        this.inflater = inflater;

        etSearch = view.findViewById(R.id.etSearch);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        setupViewPager(viewPager);
        tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This fires repeatedly while the user swipes, so the search text is cleared as
                // soon as a swipe starts, not only when a page settles.
                etSearch.setText("");
            }

            @Override
            public void onPageSelected(int position) {
                // Every page the adapter holds must implement FragmentLifecycle, or these casts
                // throw ClassCastException.
                FragmentLifecycle fragmentToHide = (FragmentLifecycle) adapter.getItem(currentPosition);
                fragmentToHide.onPauseFragment();
                FragmentLifecycle fragmentToShow = (FragmentLifecycle) adapter.getItem(position);
                fragmentToShow.onResumeFragment();
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("View Orders");
    }

    public void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFrag(new TodayOrderFragment(), getString(R.string.today_delivery_lbl));
        adapter.addFrag(new YesterdayOrderFragment(), getString(R.string.yesterday_delivery_lbl));
        adapter.addFrag(new PastOrderFragment(), getString(R.string.past_delivery_lbl));
        adapter.addFrag(new FutureOrderFragment(), getString(R.string.future_deliver_lbl));
        adapter.addFrag(new AllOrderFragment(), getString(R.string.all_order_lbl));
        // A limit equal to the page count keeps all five pages alive around the current one, so no
        // page is destroyed while swiping.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        // Re-selects the first page half a second after the adapter is attached.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(0);
            }
        }, 500);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem logoutMenu = menu.findItem(R.id.action_logout);
        logoutMenu.setVisible(true);
    }

    /**
     * A null context means nothing is shown. bingMapsView is replaced on each call, so Initialize
     * works on the map of the newest sheet.
     */
    public void openBottomSheet(Context context, Coordinate coordinate) {
        if (context != null) {
            View view = LayoutInflater.from(context).inflate(R.layout.bottom_sheet, null);

            bingMapsView = view.findViewById(R.id.mapView);

            Dialog mBottomSheetDialog = new Dialog(context, R.style.MaterialDialogSheet);
            mBottomSheetDialog.setContentView(view);
            mBottomSheetDialog.setCancelable(true);
            // Set after setContentView, so the sheet spans the full width, wraps its height and
            // sits at the bottom of the screen.
            mBottomSheetDialog.getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
            mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
            mBottomSheetDialog.show();

            // Called after show, so the map is loaded into the view of the dialog just displayed.
            Initialize(coordinate);
        }
    }

    private void Initialize(final Coordinate coordinate)
    {
        // Set a MapLoadedListener to do setup when the map is loaded.
        bingMapsView.setMapLoadedListener(new MapLoadedListener() {
            // _gpsLayer is created only here, once the map reports it is available. updateMarker
            // depends on it, so updateMarker must not run before this callback.
            @Override
            public void onAvailableChecked() {
                // Create a new layer for the location pushpin.
                _gpsLayer = new EntityLayer("gps");
                updateMarker(coordinate);
            }
        });
        final String AppId = "YOUR_BING_MAPS_KEY";
        // The map opens at zoom 15, and updateMarker recenters it on the pushpin at that zoom.
        bingMapsView.loadMap(AppId, coordinate, 15);
    }

    /**
     * Adds a pushpin with the bundled asset icon to _gpsLayer, registers the layer with the map's
     * layer manager, refreshes it, then centres the map on the point at zoom 15.
     */
    public void updateMarker(Coordinate latLong)
    {
        PushpinOptions options = new PushpinOptions();
        options.Icon = "file:///android_asset/pinpoint.png";

        Pushpin point = new Pushpin(latLong, options);
        _gpsLayer.add(point);

        bingMapsView.getLayerManager().addLayer(_gpsLayer);
        this._gpsLayer.updateLayer();

        bingMapsView.setCenterAndZoom(latLong, 15);

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

    }

}
