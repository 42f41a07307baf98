/*
 * Loads a Google Mobile Ads smart banner and reports its life cycle through the inherited
 * BannerCallbacks. initializeBanner does real work only when the Play services availability check
 * returns 0; any other result reports LoadFailed at once, and no view is created. On success it
 * builds a request carrying the static location and birthday, starts the load and installs a
 * listener. The listener moves the view into the layout on load and maps the open event to
 * AdClicked.
 */
package com.lorrevo.providers;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.lorrevo.classes.MpAdRequestParameters;

public class Admob extends AdProvider {

    private AdView adView;

    public Admob(Activity context, String key1, int parentLayoutId, ViewGroup layout) {
        mContext = context;
        Key1 = key1;
        this.parentLayoutId = parentLayoutId;
        parentLayout = layout;
    }


    public void initializeBanner() {
        // Any nonzero availability result skips creating the AdView, which is why destroy checks
        // adView for null.
        if (GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(mContext) == 0) {

            adView = new AdView(mContext);

            adView.setAdSize(AdSize.SMART_BANNER);

            adView.setAdUnitId(Key1);

            if (parentLayout == null) parentLayout = (ViewGroup) mContext.findViewById(parentLayoutId);

            // Location and birth date come from the shared static MpAdRequestParameters and may be
            // null when unknown.
            AdRequest adRequest = new AdRequest.Builder().setLocation(MpAdRequestParameters.location).setBirthday(MpAdRequestParameters.birthDate).build();

            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.i("", "failed to load add with error " + errorCode);

                    if (providerCallbacks != null) providerCallbacks.LoadFailed("admob");
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The view is attached only after a successful load, replacing anything the
                    // layout already held.
                    parentLayout.removeAllViews();
                    parentLayout.addView(adView);

                    if (providerCallbacks != null) providerCallbacks.LoadSucceeded("admob");
                }

                // Opening the ad's full-screen or landing content is the event counted as a click
                // here.
                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    if (providerCallbacks != null) providerCallbacks.AdClicked("admob");
                }
            });

            if (providerCallbacks != null) providerCallbacks.AdRequested("admob");
        } else {
            if (providerCallbacks != null) providerCallbacks.LoadFailed("admob");
        }
    }

    public void destroy() {
        if (adView != null) adView.destroy();
        providerCallbacks = null;
    }
}
