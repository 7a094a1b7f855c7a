/*
 * Callback that receives the horizontal and vertical drag distances, dx and dy.
 */
package com.dorranix.customerportal.photoview;

public interface OnViewDragListener {
    void onDrag(float dx, float dy);
}
