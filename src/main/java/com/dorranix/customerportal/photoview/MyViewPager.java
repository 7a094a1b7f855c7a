package com.dorranix.customerportal.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager that pages through an order's photos.
 */
public class MyViewPager extends ViewPager {

    /**
     * Both constructors pass straight to ViewPager. The two-argument one is the one layout
     * inflation calls.
     */
    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
