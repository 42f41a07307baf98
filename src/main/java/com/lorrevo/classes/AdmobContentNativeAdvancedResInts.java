/*
 * A plain holder of twelve public int fields, all zero until a caller assigns them; it has no
 * behavior of its own.
 */
package com.lorrevo.classes;

public class AdmobContentNativeAdvancedResInts {
    public int parentRes, headLineRes, advertiserColor, headLineColor, contentAdAdvertiser, contentAdImageRes,
            contentAdLogo, contentAdBody, contentAdCallToAction, bodyColor, callToActionColor, adChoicesMargin;
}
