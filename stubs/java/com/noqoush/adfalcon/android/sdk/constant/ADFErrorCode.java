// Stand-in for the AdFalcon SDK's ADFErrorCode.
package com.noqoush.adfalcon.android.sdk.constant;

public enum ADFErrorCode {
    MISSING_PARAM
}
