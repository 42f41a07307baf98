/*
 * Loads a Facebook Audience Network interstitial for placement Key1 with this object as its
 * listener. Clicks, load results and displays are relayed to providerCallbacks. When
 * showAdWhenLoad is set, a loaded ad is shown immediately. destroy marks the provider destroyed
 * and releases the SDK ad.
 */
package com.lorrevo.interstitialproviders;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.lorrevo.providers.InterstitialAdProvider;

public class FacebookInterstitial extends InterstitialAdProvider implements InterstitialAdListener
{
    private InterstitialAd facebookInterstitial;
    /**
     * Set by destroy, so a load finishing afterwards is neither shown nor reported.
     */
    private boolean destroyed = false;
    private boolean showAdWhenLoad = true;

    public FacebookInterstitial(Activity mContext, String key, boolean showAdWhenLoad)
    {
        this.mContext = mContext;
        Key1 = key;
        TypeName = "Facebook Interstitial";
        this.showAdWhenLoad = showAdWhenLoad;
    }

    public void initializeBanner()
    {
        facebookInterstitial = new InterstitialAd(mContext, Key1);
        facebookInterstitial.setAdListener(this);
        facebookInterstitial.loadAd();
    }

    @Override
    public void onAdClicked(Ad ad) {
        providerCallbacks.InterstitialAdClicked(TypeName);
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad)
    {
        // The null check also covers a callback arriving before the field is assigned.
        if (facebookInterstitial != null && !destroyed)
        {
            if(showAdWhenLoad)
                showAd();
            providerCallbacks.InterstitialLoadSucceeded(TypeName);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError)
    {
        // Every SDK error is treated as a load failure.
        Log.i("", "the facebook_interstitial error is: " + adError.getErrorMessage());
        providerCallbacks.InterstitialLoadFailed(TypeName);
    }

    @Override
    public void onInterstitialDismissed(Ad ad)
    {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad)
    {
        providerCallbacks.InterstitialShown(TypeName);
    }

    public void destroy()
    {
        destroyed = true;
        // The SDK object is only released if initializeBanner created it.
        if(facebookInterstitial != null)
            facebookInterstitial.destroy();
    }

    @Override
    public void showAd()
    {
        // Showing before the ad has loaded, or before initializeBanner, is reported as a load
        // failure instead of showing anything.
        if(facebookInterstitial != null && facebookInterstitial.isAdLoaded())
            facebookInterstitial.show();
        else
            providerCallbacks.InterstitialLoadFailed(TypeName);
    }
}
