/*
 * Callback for a tap that falls outside the photo, given the ImageView that was tapped.
 */
package com.dorranix.customerportal.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
