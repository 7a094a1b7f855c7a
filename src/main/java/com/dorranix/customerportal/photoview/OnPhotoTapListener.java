/*
 * Callback for a tap on the photo, given the view and the x and y coordinates.
 */
package com.dorranix.customerportal.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
