/*
 * Shows a Google native express ad of adWidth by adHeight in a parent layout, with location and
 * birthday targeting from MpAdRequestParameters. Request, load success, load failure and opened
 * events go to providerCallbacks as "admob", with an opened ad counted as a click. When the ad
 * loads, the parent is emptied, given backgroundResource because changeBackground is true, and
 * then gets the ad view. destroy releases the view and drops the callbacks.
 */
package com.lorrevo.rectproviders;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.lorrevo.classes.MpAdRequestParameters;
import com.lorrevo.providers.RectAdProvider;

public class AdmobNativeExpressRect extends RectAdProvider {
    private NativeExpressAdView adView;

    public AdmobNativeExpressRect(Activity mContext, String AppId, int ParLayoutId, ViewGroup ParLayout) {
        this.mContext = mContext;
        // The passed id is ignored; a fixed ad unit id is used
        this.Key1 = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        this.parentLayoutId = ParLayoutId;
        this.parentLayout = ParLayout;
        // true makes onAdLoaded apply backgroundResource. Until then, a given layout's background
        // is cleared.
        changeBackground = true;
        if (parentLayout != null) parentLayout.setBackgroundResource(0);

    }

    public void initializeBanner() {

        adView = new NativeExpressAdView (mContext);

        // Set the ad size and ad unit ID for the AdView object.
        adView.setAdSize(new AdSize(adWidth, adHeight));
        adView.setAdUnitId(Key1);

        // Falls back to finding the parent by id in the activity's current content view when no
        // layout was passed.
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

                        // Emptying first, then setting the background, then adding keeps the
                        // parent at exactly one ad view over the new background.
                        parentLayout.removeAllViews();

                        if(changeBackground)
                            parentLayout.setBackgroundResource(backgroundResource);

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
