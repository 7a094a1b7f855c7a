/*
 * Callback contract through which an implementer receives an integer item count.
 */
package com.dorranix.customerportal.drywallsupply.inteface;

public interface ItemCountListener {
    void setItemCount(int count);
}
