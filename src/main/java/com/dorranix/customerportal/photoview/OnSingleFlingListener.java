/*
 * Fling callback given both motion events and both velocities; it returns a boolean result.
 */
package com.dorranix.customerportal.photoview;

import android.view.MotionEvent;

public interface OnSingleFlingListener {
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
