/*
 * Shows a Google banner ad of medium rectangle size in a parent layout, with location and birthday
 * targeting taken from MpAdRequestParameters. Request, load success, load failure and opened
 * events go to providerCallbacks under the name "admob", with an opened ad counted as a click. The
 * ad view is added to the parent only after it loads, replacing whatever the parent held. destroy
 * releases the view and drops the callbacks.
 */
package com.lorrevo.rectproviders;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorrevo.classes.MpAdRequestParameters;
import com.lorrevo.providers.RectAdProvider;

public class AdmobRect extends RectAdProvider {
    private AdView adView;

    public AdmobRect(Activity mContext, String AppId, int ParLayoutId, ViewGroup ParLayout) {
        this.mContext = mContext;
        this.Key1 = AppId;
        this.parentLayoutId = ParLayoutId;
        this.parentLayout = ParLayout;
        changeBackground = false;
        // Only a layout passed here has its background cleared; one found later by id keeps its
        // background.
        if (parentLayout != null) parentLayout.setBackgroundResource(0);
    }

    public void initializeBanner() {

        adView = new AdView(mContext);

        // Set the ad size and ad unit ID for the AdView object.
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(Key1);

        // The id must belong to the activity's current content view, or parentLayout stays null
        // when onAdLoaded adds the ad.
        if (parentLayout == null)
            parentLayout = (ViewGroup) mContext.findViewById(parentLayoutId);


        AdRequest.Builder builder = new AdRequest.Builder()
                                            .setLocation(MpAdRequestParameters.location)
                                            .setBirthday(MpAdRequestParameters.birthDate);

        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);

        adView.setAdListener(
                new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);

                        Log.i("","failed to load add with error " + errorCode);

                        if (providerCallbacks != null)
                            providerCallbacks.RectLoadFailed("admob");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                        // Removing the old children first leaves the parent with only this ad
                        // view.
                        parentLayout.removeAllViews();
                        parentLayout.addView(adView);

                        if (providerCallbacks != null)
                            providerCallbacks.RectLoadSucceeded("admob");
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();

                        // Opening the ad is the only interaction seen here, so it is counted as a
                        // click.
                        if (providerCallbacks != null)
                            providerCallbacks.RectAdClicked("admob");
                    }
                });

        // Reported once the request is issued, before any load callback.
        if (providerCallbacks != null)
            providerCallbacks.RectAdRequested("admob");
    }

    public void destroy() {
        // The null check lets destroy run even if initializeBanner never did.
        if (adView != null)
            adView.destroy();

        providerCallbacks = null;
    }
}
