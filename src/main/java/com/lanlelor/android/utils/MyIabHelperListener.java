/*
 * Declares two no-argument callbacks, IabHelperConnected and IabHelperNotAvailable, for
 * implementers.
 */
package com.lanlelor.android.utils;

public interface MyIabHelperListener {
    void IabHelperConnected();
    void IabHelperNotAvailable();
}
