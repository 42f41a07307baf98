// Stand-in for the AdFalcon SDK's ADFAdSize.
package com.noqoush.adfalcon.android.sdk.constant;

public enum ADFAdSize {
    AD_UNIT_AUTO_BANNER,
    AD_UNIT_300x250
}
