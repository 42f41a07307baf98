/*
 * Keeps one Google Mobile Ads interstitial, created in the constructor for the ad unit in Key1,
 * which callers load with loadInterstitial and show later with showAd. Events go to an optional
 * InterstitialCallbacks listener set through setInterstitialListener rather than to
 * providerCallbacks. The adLoaded and failedToLoadAd flags let callers poll the outcome of the
 * latest load. destroy makes showAd do nothing.
 */
package com.lorrevo.management;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrevo.classes.InterstitialCallbacks;
import com.lorrevo.providers.InterstitialAdProvider;

public class AdmobAppOpenInterstitialManager extends InterstitialAdProvider
{
    private boolean disabled = false;
    public InterstitialAd admobInterstitial;
    /**
     * True only after the latest load succeeded. It is reset at the start of each
     * loadInterstitial.
     */
    private boolean adLoaded = false;
    /**
     * True only after the latest load failed, so both flags false means a load is still pending or
     * none has started.
     */
    private boolean failedToLoadAd = false;
    private InterstitialCallbacks interstitialListener;

    public AdmobAppOpenInterstitialManager(Activity mContext, String key)
    {
        this.mContext = mContext;
        Key1 = key;
        TypeName = "Admob Interstitial";
        admobInterstitial = new InterstitialAd(this.mContext);
        admobInterstitial.setAdUnitId(Key1);

    }

    public boolean isAdLoaded()
    {
        return adLoaded;
    }

    public boolean isFailedToLoadAd()
    {
        return failedToLoadAd;
    }

    public void setInterstitialListener(InterstitialCallbacks interstitialListener)
    {
        this.interstitialListener = interstitialListener;
    }

    public void loadInterstitial()
    {
        // Clearing both flags first means a repeated load reports the new outcome rather than a
        // stale one.
        adLoaded = false;
        failedToLoadAd = false;
        // Unlike the other providers, this request carries no location or birth date targeting.
        AdRequest adRequest = new AdRequest.Builder().build();
        admobInterstitial.loadAd(adRequest);
        admobInterstitial.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                super.onAdClosed();
                // The listener is optional, so every callback checks it before use.
                if(interstitialListener != null)
                    interstitialListener.InterstitialClosed(TypeName);
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                super.onAdFailedToLoad(errorCode);
                failedToLoadAd = true;
                if(interstitialListener != null)
                    interstitialListener.InterstitialLoadFailed(TypeName);
                Log.i("", "the ad interstitial is not loaded: " + errorCode);
            }

            @Override
            public void onAdLeftApplication()
            {
                super.onAdLeftApplication();
                if(interstitialListener != null)
                    interstitialListener.InterstitialAdClicked(TypeName);
            }

            @Override
            public void onAdOpened()
            {
                super.onAdOpened();
                if(interstitialListener != null)
                    interstitialListener.InterstitialShown(TypeName);
            }

            @Override
            public void onAdLoaded()
            {
                Log.i("", "the ad interstitial is loaded: ");
                // The listener is notified before adLoaded is set, so isAdLoaded still returns
                // false if called inside that callback.
                if(interstitialListener != null)
                    interstitialListener.InterstitialLoadSucceeded(TypeName);

                adLoaded = true;
            }
        });
    }

    @Override
    public void showAd()
    {
        // After destroy, showAd is ignored even if an ad has already loaded.
        if(!disabled)
        {
            if(admobInterstitial != null)
                admobInterstitial.show();
        }
    }

    public void destroy()
    {
        disabled = true;
    }
}
