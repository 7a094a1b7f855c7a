/*
 * Callback that receives the new scale factor and the focus point of the scale.
 */
package com.dorranix.customerportal.photoview;

public interface OnScaleChangedListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
