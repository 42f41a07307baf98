/*
 * Starts the InMobi SDK in the constructor with Key1 and sets its location and age from
 * MpAdRequestParameters. initializeBanner then builds a banner for placement Key2, sizes it with
 * the Utility rect dimensions, adds it to the emptied parent and loads it with this object as
 * listener. Load results go to providerCallbacks as "inmobi", and leaving the app is counted as a
 * click. destroy only drops the callbacks.
 */
package com.lorrevo.rectproviders;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;
import com.lorrevo.classes.MpAdRequestParameters;
import com.lorrevo.management.Utility;
import com.lorrevo.providers.RectAdProvider;

import java.util.Map;

public class InmobiRect extends RectAdProvider implements InMobiBanner.BannerAdListener {

    private InMobiBanner inmobiBanner;

    public InmobiRect(Activity mContext, String AppId, String AdId, int ParLayoutId, ViewGroup ParLayout) {
        this.mContext = mContext;
        this.Key1 = AppId;
        this.Key2 = AdId;

        // Location and age are set on the SDK itself and read once here, so later changes in
        // MpAdRequestParameters take effect only when a new instance is built.
        InMobiSdk.init(this.mContext, Key1);
        InMobiSdk.setLocation(MpAdRequestParameters.location);
        if (MpAdRequestParameters.birthDate != null) {
            try {
                // getAge returns a string; a non-numeric result is skipped by the empty catch and
                // no age is set.
                InMobiSdk.setAge(Integer.parseInt(Utility.getAge(MpAdRequestParameters.birthDate)));
            } catch (NumberFormatException e) {
            }
        }

        this.parentLayoutId = ParLayoutId;
        this.parentLayout = ParLayout;
        changeBackground = false;
        if (parentLayout != null) parentLayout.setBackgroundResource(0);

    }

    public void initializeBanner() {

        // Key2 must be a decimal number: "1234567890123" becomes 1234567890123L, while any other
        // text makes parseLong throw before anything is requested or reported.
        inmobiBanner = new InMobiBanner(mContext, Long.parseLong(Key2));

        if (parentLayout == null)
            parentLayout = (ViewGroup) mContext.findViewById(parentLayoutId);

        // Reported before the banner is added or loading starts.
        if (providerCallbacks != null) {
            providerCallbacks.RectAdRequested("inmobi");
        }

        parentLayout.removeAllViews();


        // The banner's size comes from Utility.rectWidth and rectHeight for this context.
        ViewGroup.LayoutParams layParams = new ViewGroup.LayoutParams(Utility.rectWidth(mContext), Utility.rectHeight(mContext));

        inmobiBanner.setLayoutParams(layParams);
        parentLayout.addView(inmobiBanner);
        // The listener is set before load so the load result reaches this object.
        inmobiBanner.setListener(this);
        inmobiBanner.load();

        Log.i("","inmobi rect is loaded");
    }

    public void destroy() {
        providerCallbacks = null;

    }

    @Override
    public void onAdDismissed(InMobiBanner banner) {
    }

    @Override
    public void onAdDisplayed(InMobiBanner banner) {
    }

    @Override
    public void onAdInteraction(InMobiBanner banner, Map<Object, Object> params) {
    }

    @Override
    public void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus requestStatus) {
        Log.i("","inmobi rect is failed " + requestStatus.getMessage());

        if (providerCallbacks != null) {
            providerCallbacks.RectLoadFailed("inmobi");
        }
    }

    @Override
    public void onAdLoadSucceeded(InMobiBanner banner) {

        if (providerCallbacks != null) {
            providerCallbacks.RectLoadSucceeded("inmobi");
        }

        Log.i("","inmobi rect is succeeded: ");
    }

    @Override
    public void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> rewards) {
    }

    @Override
    public void onUserLeftApplication(InMobiBanner banner) {

        // Leaving the app is the click signal here; onAdInteraction reports nothing.
        if (providerCallbacks != null) {
            providerCallbacks.RectAdClicked("inmobi");
        }

        Log.i("","inmobi rect is clicked");
    }
}
