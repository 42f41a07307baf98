/*
 * Shows a Facebook rectangle ad 250 high in a parent layout, with this object as its listener.
 * Unlike a flow that waits for the load, the ad view is added to the parent before loading starts.
 * Request, load, error and click events go to providerCallbacks as "Facebook". destroy detaches
 * the listener, releases the view and drops the callbacks.
 */
package com.lorrevo.rectproviders;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.lorrevo.providers.RectAdProvider;

public class FacebookRect extends RectAdProvider implements AdListener {
    private AdView adView;

    public FacebookRect(Activity mContext, String AppId, int ParLayoutId, ViewGroup ParLayout) {
        this.mContext = mContext;
        this.Key1 = AppId;
        this.parentLayoutId = ParLayoutId;
        this.parentLayout = ParLayout;
        changeBackground = false;
        if (parentLayout != null) parentLayout.setBackgroundResource(0);

    }

    public void initializeBanner() {

        adView = new AdView(mContext, Key1, AdSize.RECTANGLE_HEIGHT_250);

        if (parentLayout == null)
            parentLayout = (ViewGroup) mContext.findViewById(parentLayoutId);

        adView.setAdListener(this);

        // Nothing is added or loaded unless providerCallbacks is set, so callbacks must be
        // assigned before initializeBanner or no ad is requested.
        if (providerCallbacks != null) {
            parentLayout.removeAllViews();
            parentLayout.addView(adView);
            adView.loadAd();

            providerCallbacks.RectAdRequested("Facebook");
        }
    }

    public void destroy() {
        if (adView != null) {
            // The listener is detached before destroy so no further events reach this object.
            adView.setAdListener(null);
            adView.destroy();
        }

        providerCallbacks = null;
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (providerCallbacks != null)
            providerCallbacks.RectAdClicked("Facebook");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (providerCallbacks != null)
            providerCallbacks.RectLoadSucceeded("Facebook");
    }

    @Override
    public void onError(Ad ad, AdError error) {

        // The error message is read without a null check on error.
        Log.i("","failed to load facebook rect ad with error " + error.getErrorMessage());

        if (providerCallbacks != null)
            providerCallbacks.RectLoadFailed("Facebook");
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
