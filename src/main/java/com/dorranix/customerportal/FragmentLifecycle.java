/*
 * Callback pair for telling a fragment it has been paused or resumed.
 */
package com.dorranix.customerportal;

public interface FragmentLifecycle {
    void onPauseFragment();
    void onResumeFragment();
}
