/*
 * Shows an InMobi banner sized from Utility's banner dimensions and reports its events through the
 * inherited BannerCallbacks. The constructor already touches global SDK state: it initialises
 * InMobiSdk with Key1 and sets location and age for all later requests. initializeBanner then uses
 * Key2 as the numeric placement id, attaches the banner to a cleared layout and starts the load.
 * The user leaving the app is the event counted as a click.
 */
package com.lorrevo.providers;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;
import com.lorrevo.classes.MpAdRequestParameters;
import com.lorrevo.management.Utility;

import java.util.Map;

public class Inmobi extends AdProvider implements InMobiBanner.BannerAdListener {

    private InMobiBanner inmobiBanner;

    public Inmobi(Activity activity, String key1, String key2, int parentLayoutId, ViewGroup layout) {
        mContext = activity;
        Key1 = key1;
        Key2 = key2;

        // InMobiSdk settings are static, so location and age set here apply to every InMobi
        // request after this constructor runs.
        InMobiSdk.init(mContext, Key1);
        InMobiSdk.setLocation(MpAdRequestParameters.location);

        if (MpAdRequestParameters.birthDate != null) {
            try {
                int age = Integer.parseInt(Utility.getAge(MpAdRequestParameters.birthDate));
                InMobiSdk.setAge(age);
            } catch (NumberFormatException ex){}
        }

        this.parentLayoutId = parentLayoutId;
        parentLayout = layout;
        // Passing 0 removes the layout's background. This happens only for a layout given to the
        // constructor, not for one found later by id.
        if (parentLayout != null) parentLayout.setBackgroundResource(0);
    }

    public void initializeBanner() {
        // Key2 must be a decimal number that fits in a long, or Long.parseLong throws
        // NumberFormatException before any view or callback is touched.
        inmobiBanner = new InMobiBanner(mContext, Long.parseLong(Key2));

        if (parentLayout == null) parentLayout = (ViewGroup) mContext.findViewById(parentLayoutId);

        if (providerCallbacks != null) providerCallbacks.AdRequested("inmobi");

        parentLayout.removeAllViews();

        // The banner is sized explicitly in pixels. For example, a phone at density 2.0 gets 640
        // by 100.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(Utility.bannerWidth(mContext), Utility.bannerHeight(mContext));
        inmobiBanner.setLayoutParams(params);

        parentLayout.addView(inmobiBanner);

        // The listener is attached before load so that the success or failure event is delivered
        // here.
        inmobiBanner.setListener(this);

        inmobiBanner.load();

        Log.i("", "inmobi rect is loaded");
    }

    @Override
    public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
        if (providerCallbacks != null) providerCallbacks.LoadSucceeded("inmobi");
        Log.i("", "inmobi rect is succeeded: ");
    }

    @Override
    public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
        // banner load failed
        Log.i("", "inmobi rect is failed " + inMobiAdRequestStatus.getMessage());
        if (providerCallbacks != null) providerCallbacks.LoadFailed("inmobi");
    }

    @Override
    public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {

    }

    @Override
    public void onAdDisplayed(InMobiBanner inMobiBanner) {

    }

    @Override
    public void onAdDismissed(InMobiBanner inMobiBanner) {

    }

    @Override
    public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {

    }

    @Override
    public void onUserLeftApplication(InMobiBanner inMobiBanner) {
        if (providerCallbacks != null) providerCallbacks.AdClicked("inmobi");
        Log.i("", "inmobi rect is clicked");
    }

    /**
     * Only drops the callbacks; the banner view stays in the layout.
     */
    public void destroy() {
        providerCallbacks = null;
    }


}
