/*
 * Shows a 300x250 AdFalcon ad inside a parent layout and reports request, load success, load
 * failure and clicks to providerCallbacks under the name "Adfalcon". initializeBanner creates the
 * ADFView, resolves the parent, fills targeting from the shared MpAdRequestParameters and starts
 * the load with this object as listener. The view is added to the parent only when onLoadAd fires.
 * destroy releases the view and drops the callbacks, so later listener events report nothing.
 */
package com.lorrevo.rectproviders;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorrevo.classes.MpAdRequestParameters;
import com.lorrevo.management.Utility;
import com.lorrevo.providers.RectAdProvider;
import com.noqoush.adfalcon.android.sdk.ADFAd;
import com.noqoush.adfalcon.android.sdk.ADFListener;
import com.noqoush.adfalcon.android.sdk.ADFTargetingParams;
import com.noqoush.adfalcon.android.sdk.ADFView;
import com.noqoush.adfalcon.android.sdk.constant.ADFAdSize;
import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

public class AdFalconRect extends RectAdProvider implements ADFListener {


    /**
     * Created in initializeBanner; destroy uses it without a null check, so initializeBanner must
     * have run before destroy.
     */
    private ADFView mADFView;

    /**
     * With a null ParLayout, initializeBanner looks the parent up by ParLayoutId.
     */
    public AdFalconRect(Activity mContext, String AppId, int ParLayoutId, ViewGroup ParLayout) {
        this.mContext = mContext;
        this.Key1 = AppId;
        this.parentLayoutId = ParLayoutId;
        this.parentLayout = ParLayout;
        changeBackground = false;
        // Only a layout passed here has its background cleared; one found later by id keeps its
        // background.
        if (parentLayout != null) parentLayout.setBackgroundResource(0);
    }

    public void initializeBanner() {

        mADFView = new ADFView(this.mContext);

        // The id must belong to the activity's current content view, or parentLayout stays null
        // and onLoadAd has no parent to add the ad to.
        if (parentLayout == null)
            parentLayout = (ViewGroup) mContext.findViewById(parentLayoutId);

        ADFTargetingParams targetingParams = new ADFTargetingParams();
        if (MpAdRequestParameters.birthDate != null) {
            try {
                // getAge returns a string; if it is not a whole number, parseInt throws and the
                // empty catch lets the request go out without age targeting.
                targetingParams.setAge(Integer.parseInt(Utility.getAge(MpAdRequestParameters.birthDate)));
            } catch (NumberFormatException e) {
            }
        }
        if (MpAdRequestParameters.location != null)
        {
            targetingParams.setLocationLatitude(MpAdRequestParameters.location.getLatitude());
            targetingParams.setLocationLongitude(MpAdRequestParameters.location.getLongitude());
        }

        // The request carries Key1, the fixed 300x250 size, the targeting built above and this
        // object as the listener for the callbacks below.
        mADFView.initialize(Key1, ADFAdSize.AD_UNIT_300x250, targetingParams, this, true);

        registerClickListener();
        // This is reported right after the request starts, before any load or error callback.
        if(providerCallbacks != null)
            providerCallbacks.RectAdRequested("Adfalcon");
    }



    public void destroy() {
        mADFView.destroy();
        providerCallbacks = null;
    }

    private void registerClickListener() {

            mADFView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN counts, so one tap followed by many move events counts as
                    // one click; returning false lets the event still reach the ADFView's own
                    // handling.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // register click event stats
                            if (providerCallbacks != null)
                                providerCallbacks.RectAdClicked("Adfalcon");

                            return false;
                        default:
                            return false;
                    }
                }
            });
    }

    @Override
    public void onDismissAdScreen(ADFAd ad) {
    }

    @Override
    public void onError(ADFAd ad, ADFErrorCode errorCode, String message) {
        // errorCode may be null, so its text is added only when present; the message is logged
        // either way.
        if (errorCode != null)
            Log.i("adfalcon", "the adfalcon listener callbacks: " + "onError" + errorCode.toString() + "/" + message);
        else
            Log.i("adfalcon", "the adfalcon listener callbacks: " + "onError" + "/" + message);

        if(providerCallbacks != null)
            providerCallbacks.RectLoadFailed("Adfalcon");
    }

    @Override
    public void onLeaveApplication() {
    }

    @Override
    public void onLoadAd(ADFAd ad) {
        // Replaces whatever the parent held with the ad view, so one parent shows at most this one
        // ad.
        parentLayout.removeAllViews();
        parentLayout.addView(mADFView);

        if (providerCallbacks != null)
            providerCallbacks.RectLoadSucceeded("Adfalcon");
    }

    @Override
    public void onPresentAdScreen(ADFAd ad) {
    }
}
