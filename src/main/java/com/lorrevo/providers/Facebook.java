/*
 * Shows a Facebook Audience Network banner and reports its events through the inherited
 * BannerCallbacks; the class itself is the ad listener. Unlike the AdFalcon and Admob providers,
 * initializeBanner attaches the view to the layout right away, clearing the layout first, and then
 * starts the load. Because of that, a failed load still leaves the empty ad view in place. Load,
 * error and click events map directly to LoadSucceeded, LoadFailed and AdClicked.
 */
package com.lorrevo.providers;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.lorrevo.management.Utility;

public class Facebook extends AdProvider implements AdListener {

    private AdView adView;

    public Facebook(Activity activity, String key1, int parentLayoutId, ViewGroup layout) {
        mContext = activity;
        Key1 = key1;
        this.parentLayoutId = parentLayoutId;
        parentLayout = layout;
    }

    public void initializeBanner() {
        // Tablets get the 90-pixel-high banner and phones get the 50-pixel one, matching the
        // heights in Utility.
        if (!Utility.isTablet(mContext)) {
            adView = new AdView(mContext, Key1, AdSize.BANNER_HEIGHT_50);
        } else
            adView = new AdView(mContext, Key1, AdSize.BANNER_HEIGHT_90);

        if (parentLayout == null) parentLayout = (ViewGroup) mContext.findViewById(parentLayoutId);
        parentLayout.removeAllViews();
        parentLayout.addView(adView);
        adView.loadAd();
        adView.setAdListener(this);
        if (providerCallbacks!=null) providerCallbacks.AdRequested("Facebook");
    }

    public void destroy() {
        if (adView != null) adView.destroy();
        providerCallbacks = null;
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (providerCallbacks != null) providerCallbacks.AdClicked("Facebook");
    }

    /**
     * Impressions are not reported to the callbacks.
     */
    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (providerCallbacks != null) providerCallbacks.LoadSucceeded("Facebook");
    }

    @Override
    public void onError(Ad ad, AdError error) {
        Log.i("", "failed to load facebook ad with error "+ error.getErrorMessage());
        if (providerCallbacks != null) providerCallbacks.LoadFailed("Facebook");
    }
}
