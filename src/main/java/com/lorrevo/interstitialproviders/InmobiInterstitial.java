/*
 * Drives InMobi interstitials. The constructor initialises the SDK with Key1 as the account id and
 * sets the shared location and age. initializeBanner then creates an interstitial for the numeric
 * placement id in Key2, reports the request and loads it. Load results and ad interactions go to
 * providerCallbacks; the other listener callbacks do nothing. destroy only sets a flag that
 * suppresses handling of later successful loads.
 */
package com.lorrevo.interstitialproviders;

import android.app.Activity;
import android.util.Log;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.lorrevo.classes.MpAdRequestParameters;
import com.lorrevo.management.Utility;
import com.lorrevo.providers.InterstitialAdProvider;

import java.util.Map;

public class InmobiInterstitial extends InterstitialAdProvider implements InMobiInterstitial.InterstitialAdListener2
{
    private InMobiInterstitial inmobiInterstitial;
    private boolean disabled = false;
    private boolean showAdWhenLoad = true;

    public InmobiInterstitial(Activity mContext, String key1, String key2, boolean showAdWhenLoad)
    {
        this.mContext = mContext;
        Key1 = key1;
        Key2 = key2;
        // These are static InMobiSdk calls, so constructing any instance sets the account,
        // location and age for the whole SDK, not just this provider.
        InMobiSdk.init(this.mContext, Key1);
        InMobiSdk.setLocation(MpAdRequestParameters.location);
        if(MpAdRequestParameters.birthDate != null)
        {
            try
            {
                // If the computed age does not parse as an integer, no age is set and construction
                // continues.
                InMobiSdk.setAge(Integer.parseInt(Utility.getAge(MpAdRequestParameters.birthDate)));
            }
            catch (NumberFormatException ignored){}
        }
        TypeName = "Inmobi Interstitial";
        this.showAdWhenLoad = showAdWhenLoad;
    }

    public void initializeBanner()
    {
        // Key2 must hold digits. For example, "12345" parses, while "abc" makes Long.parseLong
        // throw before any request is reported.
        inmobiInterstitial = new InMobiInterstitial(mContext, Long.parseLong(Key2), this);
        // The request is reported before load starts, so the requested callback always precedes
        // the success or failure callback.
        providerCallbacks.InterstitialAdRequested(TypeName);
        inmobiInterstitial.load();
    }

    @Override
    public void showAd()
    {
        // Null until initializeBanner runs, in which case nothing is shown.
        if(inmobiInterstitial != null)
            inmobiInterstitial.show();
    }

    @Override
    public void onAdDisplayed(InMobiInterstitial inMobiInterstitial)
    {
    }

    @Override
    public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial)
    {

    }

    @Override
    public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial)
    {

    }

    @Override
    public void onAdDismissed(InMobiInterstitial inMobiInterstitial)
    {

    }

    @Override
    public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map)
    {
        // Any interaction with the ad is reported as a click.
        providerCallbacks.InterstitialAdClicked(TypeName);
    }

    @Override
    public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial)
    {

    }

    @Override
    public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map)
    {

    }

    @Override
    public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus)
    {
        // The status may be null. Logging is skipped then, but the failure is still reported.
        if(inMobiAdRequestStatus != null)
            Log.i("", "inmobi rect is failed " + inMobiAdRequestStatus.getMessage());
        providerCallbacks.InterstitialLoadFailed(TypeName);
    }

    @Override
    public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial)
    {
        Log.i("", "the inmobi interstitial is loaded");
        // After destroy, a successful load is neither shown nor reported, while failures are still
        // reported.
        if(!disabled)
        {
            if(showAdWhenLoad)
                showAd();
            providerCallbacks.InterstitialLoadSucceeded(TypeName);
        }
    }

    @Override
    public void onAdReceived(InMobiInterstitial inMobiInterstitial)
    {

    }

    public void destroy()
    {
        disabled = true;
    }
}
