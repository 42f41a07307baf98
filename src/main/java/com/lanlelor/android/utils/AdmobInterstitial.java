/*
 * Wraps an AdMob interstitial for the app's ad provider base class. loadBanner creates the ad and
 * requests it, the listener tracks whether an ad is loaded, and showAd displays the ad on demand.
 * When a load completes and the stored interstitial counter is exactly 7, the ad shows itself and
 * the counter is reset to 0. destroy sets a flag that blocks both the automatic show and showAd.
 */
package com.lanlelor.android.utils;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrevo.providers.InterstitialAdProvider;
import com.lanlelor.android.raw.Constants;

public class AdmobInterstitial extends InterstitialAdProvider {
    private InterstitialAd admobInterstitial;
    /**
     * Set only by destroy. Once it is true, neither showAd nor the load listener shows the ad
     * again.
     */
    private boolean disabled=false;
    private boolean adLoaded=false;

    public AdmobInterstitial(Activity activity, String adId) {
        mContext=activity;
        Key1=adId;
        TypeName="Admob Interstitial";
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public void loadBanner() {
        admobInterstitial=new InterstitialAd(mContext);
        admobInterstitial.setAdUnitId(Key1);
        AdRequest adRequest = new AdRequest.Builder().build();
        admobInterstitial.loadAd(adRequest);

        admobInterstitial.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adLoaded=false;
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Cleared when the ad opens, so isAdLoaded reports false after a show until a
                // later load succeeds.
                adLoaded=false;
            }

            @Override
            public void onAdLoaded() {
                adLoaded=true;
                // Only the exact stored value 7 triggers the automatic show; any other count
                // leaves the loaded ad waiting for showAd.
                if(MyUtility.GetIntInfo(Constants.INTERSTITIAL_COUNT)==7) {
                    if (!disabled) {
                        admobInterstitial.show();
                        MyUtility.AddIntInfo(Constants.INTERSTITIAL_COUNT, 0);
                    }
                }
            }
        });
    }

    @Override
    public void showAd() {
        if(!disabled&&admobInterstitial!=null){
            admobInterstitial.show();
        }
    }

    public void destroy(){
        disabled=true;
    }
}
