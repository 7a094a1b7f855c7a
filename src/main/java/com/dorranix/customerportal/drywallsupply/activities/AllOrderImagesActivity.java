/*
 * Shows every picture attached to one order as swipeable full-screen pages with an "n/total"
 * counter. onCreate reads the order number from the launching intent. When a network is available,
 * getAllOrderImages requests the image list using the token and distributor id that the login
 * screen stored in preferences. A successful, non-empty reply fills arrayList, which both the
 * inner adapter and displayMetaInfo read, so the adapter is attached only after the list is set.
 * Each page loads its picture asynchronously with Glide, and the page-change listener refreshes
 * the counter as the user swipes.
 */
package com.dorranix.customerportal.drywallsupply.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;
import com.dorranix.customerportal.checknetwork.NetworkAvailablity;
import com.dorranix.customerportal.drywallsupply.R;
import com.dorranix.customerportal.model.responsemodel.GetAllOrderImages;
import com.dorranix.customerportal.model.responsemodel.OrderImageList;
import com.dorranix.customerportal.photoview.MyViewPager;
import com.dorranix.customerportal.photoview.PhotoView;
import com.dorranix.customerportal.retrofitapi.RequestInterface;
import com.dorranix.customerportal.retrofitapi.RetrofitClient;
import com.dorranix.customerportal.retrofitapi.RetrofitException;
import com.dorranix.customerportal.utils.Constant;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllOrderImagesActivity extends AppCompatActivity {

    private TextView lblTitle, lblDate, tvCount;
    private MyViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    private RequestInterface mApiInterface;


    /**
     * Stays null until a successful reply arrives. getCount and instantiateItem dereference it, so
     * no adapter may be set on viewPager before it is filled.
     */
    List<OrderImageList> arrayList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_order_images);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(R.string.order_image);
        toolbar.setTitleTextColor(getResources().getColor(R.color.title_txt_color));

        mApiInterface = RetrofitClient.getAPIService();

        viewPager =  findViewById(R.id.viewpager);
        tvCount =  findViewById(R.id.tvCount);
        // The listener is attached before any adapter exists, but it only fires once pages are
        // shown, which happens after the reply sets the adapter.
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        Bundle extras = getIntent().getExtras();
        // The ORDER_ID extra is passed unchanged as the order number of the image request.
        String mOrderNumber = extras.getString("ORDER_ID");

        // When offline only a toast appears: nothing is requested, the pager stays empty and the
        // counter is never set.
        if (NetworkAvailablity.checkNetworkStatus(AllOrderImagesActivity.this)) {
            try {
                getAllOrderImages(mOrderNumber);
            } catch (Exception e) {
                Constant.showExceptionLog(e);
            }
        } else {
            String msg = "Turn on mobile data or connect to Wi-Fi to access this feature";
            Constant.displayToast(msg);
        }
    }

    private void getAllOrderImages(String orderNumber) {

        // One dialog is created per request, and both the response callback and the failure
        // callback cancel it, so it closes whatever the outcome.
        final ProgressDialog progressDoalog = new ProgressDialog(AllOrderImagesActivity.this, R.style.MyDialogTheme);
        progressDoalog.setMessage(Constant.PROCESSING_REQUEST);
        progressDoalog.show();

        String token = Constant.getStringPreferences(AllOrderImagesActivity.this, "TOKEN");
        String distributorId = Constant.getStringPreferences(AllOrderImagesActivity.this, "DISTRIBUTOR_ID");
        Call<GetAllOrderImages> call = mApiInterface.getAllImagesofOrder(token, orderNumber, distributorId);

        call.enqueue(new Callback<GetAllOrderImages>() {
            @Override
            public void onResponse(Call<GetAllOrderImages> call, Response<GetAllOrderImages> response) {
                if (response.isSuccessful()) {
                    GetAllOrderImages orderResponse = response.body();
                    Constant.showLog("LoginRes ", orderResponse.toString());

                    String mStatus = orderResponse.getStatus();
                    String mMessage = orderResponse.getMessage();

                    // Pages appear only for a "success" status whose message is not the exact text
                    // "No Records Found." (compared ignoring case). Every other reply just toasts
                    // the server message.
                    if (mStatus.equalsIgnoreCase("success")) {

                        if (!mMessage.equalsIgnoreCase("No Records Found.")) {
                            Constant.displayToast(orderResponse.getMessage());

                            // The list must be assigned before the adapter is created, because
                            // setAdapter asks getCount, which reads arrayList.
                            arrayList = orderResponse.getOrderImageList();

                            for (OrderImageList ot : arrayList) {
                                Constant.showLog("LoginRes ", ot.getOrderID() + ", " + ot.getPicturePath());
                            }
                            myViewPagerAdapter = new MyViewPagerAdapter();
                            viewPager.setAdapter(myViewPagerAdapter);
                            // Sets the counter for the first page, for example "1/4" for four
                            // images. Later pages update it through the page-change listener.
                            displayMetaInfo(0);
                        } else {
                            Constant.displayToast(orderResponse.getMessage());
                        }
                    } else {
                        Constant.displayToast(orderResponse.getMessage());
                    }
                } else {
                    try {
                        // For a non-2xx reply the error is wrapped with the root URL and client,
                        // then logged and toasted. Any exception while building it is only logged.
                        RetrofitException error = RetrofitException.httpError(RetrofitClient.ROOT_URL, response, RetrofitClient.getClient());
                        Constant.showExceptionLog(error);
                        Constant.displayToast(error.getMessage());
                    } catch (Exception e) {
                        Constant.showExceptionLog(e);
                    }
                }
                progressDoalog.cancel();
            }

            @Override
            public void onFailure(Call<GetAllOrderImages> call, Throwable t) {
                Constant.showExceptionLog(new Exception(t));
                Constant.displayToast(t.getMessage());
                progressDoalog.cancel();
            }
        });
    }

    /**
     * View pager page change listener
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            displayMetaInfo(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * Updating custom header overlay with images meta information
     */
    private void displayMetaInfo(int position) {
        try {
            // Position is zero-based, so with 5 images the third page (position 2) reads "3/5". If
            // arrayList is still null, the exception is logged and the text stays unchanged.
            tvCount.setText((position + 1) + "/" + arrayList.size());
        } catch (Exception e) {
            Constant.showExceptionLog(e);
        }
    }


    /**
     * Builds pages on demand from arrayList. Each page's inflated view is also its key object,
     * which isViewFromObject compares against and destroyItem removes.
     */
    public class MyViewPagerAdapter extends PagerAdapter {

        private LayoutInflater layoutInflater;

        public MyViewPagerAdapter() {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            View view = layoutInflater.inflate(R.layout.image_fullscreen_preview, container, false);

            final ProgressBar homeProgress = view.findViewById(R.id.homeprogress);
            final PhotoView imageViewPreview =  view.findViewById(R.id.photo_view);

            // A bare target is used instead of loading straight into the PhotoView so the spinner
            // can be hidden when the drawable arrives. getSize answers at once with SIZE_ORIGINAL,
            // so Glide decodes the image at full size rather than the view's size. removeCallback
            // has nothing to undo because getSize never keeps the callback.
            BaseTarget<Drawable> baseTarget = new BaseTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    homeProgress.setVisibility(View.GONE);
                    imageViewPreview.setImageDrawable(drawable);
                }

                @Override
                public void getSize(SizeReadyCallback cb) {
                    cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
                }

                @Override
                public void removeCallback(SizeReadyCallback cb) {

                }
            };
            // thumbnail(0.5f) also requests a half-size copy into the same target. If that copy
            // decodes first, onResourceReady runs for it and then again when the full image
            // replaces it.
            Glide.with(AllOrderImagesActivity.this).load(arrayList.get(position).getPicturePath()).thumbnail(0.5f).into(baseTarget);
            // PagerAdapter requires the view to be added to the container here. The same view is
            // returned as the key for this position.
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == ((View) obj);

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-in-left / slide-out-right transition when this screen closes.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like back, including the transition. Returning
        // true marks navigation as handled.
        onBackPressed();
        return true;
    }
}
