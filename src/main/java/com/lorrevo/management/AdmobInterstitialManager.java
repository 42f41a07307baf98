/*
 * Holds one Google Mobile Ads interstitial for the ad unit in Key1. Once loadBanner fetches it,
 * the ad is shown automatically only when the stored INTERSTITIAL_COUNT value equals 7, and
 * opening the ad resets that value to 0. showAd shows it on demand unless destroy has been called.
 */
package com.lorrevo.management;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrevo.classes.Constants;
import com.lorrevo.providers.InterstitialAdProvider;

public class AdmobInterstitialManager extends InterstitialAdProvider {
    private boolean disabled = false;
    public InterstitialAd admobInterstitial;

    public AdmobInterstitialManager(Activity mContext, String key) {
        this.mContext = mContext;
        Key1 = key;
        TypeName = "Admob Interstitial";
        admobInterstitial = new InterstitialAd(this.mContext);
        admobInterstitial.setAdUnitId(Key1);

    }

    /**
     * The request carries no targeting, and no events are passed to providerCallbacks.
     */
    public void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        admobInterstitial.loadAd(adRequest);
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.i("", "the ad interstitial is not loaded: " + errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // The reset only happens when the stored value is exactly 7. For example, with 7
                // the opened ad stores 0, while with 3 the value is left unchanged.
                if (Utility.GetIntInfo(mContext, Constants.INTERSTITIAL_COUNT) == 7) {
                    Utility.AddIntInfo(mContext, Constants.INTERSTITIAL_COUNT, 0);
                }
            }

            @Override
            public void onAdLoaded() {
                Log.i("", "the ad interstitial is loaded: ");
                // With a stored value of 7, the ad is shown as soon as it loads. With any other
                // value, for example 3, it stays loaded until showAd is called.
                if (Utility.GetIntInfo(mContext, Constants.INTERSTITIAL_COUNT) == 7 && !disabled) {
                    admobInterstitial.show();
                }
            }
        });
    }

    @Override
    public void showAd() {
        // A call before loadBanner finishes hands show to an ad that is not loaded yet.
        if (!disabled) {
            if (admobInterstitial != null)
                admobInterstitial.show();
        }
    }

    public void destroy() {
        disabled = true;
    }
}
