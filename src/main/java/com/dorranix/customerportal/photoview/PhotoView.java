/*
 * An image view whose constructors all chain to the three-argument one, so each way of creating
 * it, in code or from layout, ends up with FIT_CENTER scaling.
 */
package com.dorranix.customerportal.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The full-screen image of an order photo, fitted to the view.
 */
public class PhotoView extends AppCompatImageView {

    /**
     * Chains with no attributes, so the three-argument constructor runs either way.
     */
    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public PhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        // Scales the whole image to fit inside the view, keeping its aspect ratio and centring it.
        setScaleType(ScaleType.FIT_CENTER);
    }
}
