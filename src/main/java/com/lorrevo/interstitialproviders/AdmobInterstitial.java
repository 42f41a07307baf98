/*
 * Loads a Google Mobile Ads interstitial for the ad unit in Key1 and forwards the SDK's listener
 * events to providerCallbacks. The request is targeted with the shared location and birth date
 * from MpAdRequestParameters. A loaded ad is shown at once when showAdWhenLoad is set; otherwise
 * the caller shows it later through showAd. destroy only sets a flag checked when a load finishes.
 */
package com.lorrevo.interstitialproviders;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrevo.classes.MpAdRequestParameters;
import com.lorrevo.providers.InterstitialAdProvider;

public class AdmobInterstitial extends InterstitialAdProvider
{
    private InterstitialAd admobInterstitial;
    /**
     * Set by destroy. After that, a finished load is neither shown nor reported.
     */
    private boolean disabled = false;
    private boolean showAdWhenLoad = true;

    public AdmobInterstitial(Activity mContext, String key, boolean showAdWhenLoad)
    {
        this.mContext = mContext;
        Key1 = key;
        TypeName = "Admob Interstitial";
        this.showAdWhenLoad = showAdWhenLoad;
    }

    public void initializeBanner()
    {
        admobInterstitial = new InterstitialAd(mContext);
        admobInterstitial.setAdUnitId(Key1);
        // Both targeting values come from static shared state, so they must be filled before
        // initializeBanner is called to take effect.
        AdRequest adRequest = new AdRequest.Builder()
                .setLocation(MpAdRequestParameters.location)
                .setBirthday(MpAdRequestParameters.birthDate)
                .build();
        admobInterstitial.loadAd(adRequest);
        admobInterstitial.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                providerCallbacks.InterstitialLoadFailed(TypeName);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                providerCallbacks.InterstitialAdClicked(TypeName);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                providerCallbacks.InterstitialShown(TypeName);
            }

            @Override
            public void onAdLoaded() {
                // A load finishing after destroy produces no callback at all, not even a failure.
                if(!disabled)
                {
                    // The ad is shown before the success is reported, so the shown callback may
                    // reach providerCallbacks first.
                    if(showAdWhenLoad)
                        showAd();
                    providerCallbacks.InterstitialLoadSucceeded(TypeName);
                }
            }
        });
        providerCallbacks.InterstitialAdRequested(TypeName);
    }

    public void destroy()
    {
        disabled = true;
    }

    @Override
    public void showAd()
    {
        // Null until initializeBanner runs, so showAd before that does nothing.
        if(admobInterstitial != null)
            admobInterstitial.show();
    }
}
