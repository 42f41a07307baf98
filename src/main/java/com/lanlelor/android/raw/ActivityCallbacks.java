/*
 * Declares one no-argument callback, onApplicationForeground, for implementers to provide.
 */
package com.lanlelor.android.raw;

public interface ActivityCallbacks {
    void onApplicationForeground();

}
