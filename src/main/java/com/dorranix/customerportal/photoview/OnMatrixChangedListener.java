/*
 * Callback that receives a RectF when the matrix it watches changes.
 */
package com.dorranix.customerportal.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
