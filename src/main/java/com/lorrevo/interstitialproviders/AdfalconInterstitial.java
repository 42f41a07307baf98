/*
 * Wraps the AdFalcon interstitial SDK behind InterstitialAdProvider. initializeBanner builds
 * targeting from the shared MpAdRequestParameters, creates and loads the ad with this object as
 * its ADFListener, and reports the request through providerCallbacks. The SDK then calls back
 * here. onLoadAd keeps the loaded ad and shows it at once when showAdWhenLoad is set. destroy only
 * raises a flag that makes later load callbacks be ignored.
 */
package com.lorrevo.interstitialproviders;

import android.app.Activity;
import android.util.Log;

import com.lorrevo.classes.MpAdRequestParameters;
import com.lorrevo.management.Utility;
import com.lorrevo.providers.InterstitialAdProvider;
import com.noqoush.adfalcon.android.sdk.ADFAd;
import com.noqoush.adfalcon.android.sdk.ADFInterstitial;
import com.noqoush.adfalcon.android.sdk.ADFListener;
import com.noqoush.adfalcon.android.sdk.ADFTargetingParams;
import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

public class AdfalconInterstitial extends InterstitialAdProvider implements ADFListener
{
    private ADFInterstitial adfInterstitial;
    /**
     * Set only by onLoadAd, so it stays null until a load succeeds and showAd does nothing before
     * then.
     */
    private ADFAd ad;
    /**
     * Set by destroy. Once true, onLoadAd neither stores nor reports a newly loaded ad.
     */
    private boolean disabled = false;
    /**
     * When false, a successful load is only stored and reported, and the caller must call showAd
     * itself.
     */
    private boolean showAdWhenLoad = true;

    public AdfalconInterstitial(Activity mContext, String key, boolean showAdWhenLoad)
    {
        this.mContext = mContext;
        Key1 = key;
        TypeName = "Adfalcon Interstitial";
        this.showAdWhenLoad = showAdWhenLoad;
    }

    public void initializeBanner()
    {
        ADFTargetingParams targetingParams = new ADFTargetingParams();
        if(MpAdRequestParameters.birthDate != null)
        {
            try
            {
                // getAge's result is parsed as text. If it is not an integer, the age is left out
                // of the targeting rather than failing the whole request.
                targetingParams.setAge(Integer.parseInt(Utility.getAge(MpAdRequestParameters.birthDate)));
            }
            catch (NumberFormatException ignored){}
        }
        // Without a shared location the request carries no coordinates. Latitude and longitude are
        // always set together.
        if(MpAdRequestParameters.location != null)
        {
            targetingParams.setLocationLatitude(MpAdRequestParameters.location.getLatitude());
            targetingParams.setLocationLongitude(MpAdRequestParameters.location.getLongitude());
        }
        // The listener is passed here and set again below, so onLoadAd, onError and the other
        // callbacks reach this object.
        adfInterstitial = new ADFInterstitial(mContext, Key1, this, targetingParams);
        adfInterstitial.loadInterstitialAd();
        adfInterstitial.setListener(this);
        Log.i("adfalcon", "the adfalcon listener callbacks: onRequestAd");
        providerCallbacks.InterstitialAdRequested(TypeName);
    }

    @Override
    public void onDismissAdScreen(ADFAd adfAd)
    {

    }

    @Override
    public void onError(ADFAd adfAd, ADFErrorCode error, String message)
    {
        // The error code may be null, so toString is only called on a non-null value.
        if(error != null)
        {
            Log.i("adfalcon", "the adfalcon listener callbacks: onError" + error.toString() + "/" + message);
        }
        else
        {
            Log.i("adfalcon", "the adfalcon listener callbacks: onError/" + message);
        }
        // Any error reported by the SDK counts as a load failure, whatever its code.
        providerCallbacks.InterstitialLoadFailed(TypeName);
    }

    @Override
    public void onLeaveApplication()
    {
        // Leaving the application is the event this provider reports as a click.
        Log.i("adfalcon", "the adfalcon listener callbacks: onClick");
        providerCallbacks.InterstitialAdClicked(TypeName);
    }

    @Override
    public void onLoadAd(ADFAd adfAd)
    {
        // Only interstitial ads are accepted. After destroy, a load is dropped silently with no
        // success callback.
        if(adfAd instanceof ADFInterstitial && !disabled)
        {
            Log.i("adfalcon", "the adfalcon listener callbacks: onLoadAd");
            providerCallbacks.InterstitialLoadSucceeded(TypeName);
            this.ad = adfAd;
            if(showAdWhenLoad)
                showAd();
        }
    }

    @Override
    public void onPresentAdScreen(ADFAd adfAd)
    {
        providerCallbacks.InterstitialShown(TypeName);
    }

    public void destroy()
    {
        disabled = true;
    }

    @Override
    public void showAd()
    {
        // The cast holds because onLoadAd only stores ads that passed the ADFInterstitial check.
        if(ad != null)
            ((ADFInterstitial) ad).showInterstitialAd();
    }
}
