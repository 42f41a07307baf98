// Stand-in for the AdFalcon SDK's ADFAd.
package com.noqoush.adfalcon.android.sdk;

public interface ADFAd {
}
