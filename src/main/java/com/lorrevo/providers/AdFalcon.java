/*
 * Shows an AdFalcon banner inside a host layout and reports its life cycle through the
 * BannerCallbacks inherited from AdProvider. The constructor only stores the inputs.
 * initializeBanner then creates the ad view, builds age and location targeting from the static
 * MpAdRequestParameters, starts the request and reports AdRequested. The view is attached to the
 * layout only when onLoadAd fires, which replaces whatever the layout held before. Errors and
 * touches are reported as LoadFailed and AdClicked. Callbacks must be set before initializeBanner
 * if the AdRequested report is wanted.
 */
package com.lorrevo.providers;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorrevo.classes.MpAdRequestParameters;
import com.lorrevo.management.Utility;
import com.noqoush.adfalcon.android.sdk.ADFAd;
import com.noqoush.adfalcon.android.sdk.ADFListener;
import com.noqoush.adfalcon.android.sdk.ADFTargetingParams;
import com.noqoush.adfalcon.android.sdk.ADFView;
import com.noqoush.adfalcon.android.sdk.constant.ADFAdSize;
import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

public class AdFalcon extends AdProvider implements ADFListener {

    private ADFView mADFView;

    public AdFalcon(Activity context, String key1, int parentLayoutId, ViewGroup layout) {
        mContext = context;
        Key1 = key1;
        this.parentLayoutId = parentLayoutId;
        parentLayout = layout;
    }

    public void initializeBanner() {
        mADFView = new ADFView(mContext);

        // A layout passed to the constructor takes precedence. Otherwise it is looked up by id in
        // the activity, and that lookup works only once the activity's content view holds that id.
        if (parentLayout == null) parentLayout = (ViewGroup) mContext.findViewById(parentLayoutId);

        ADFTargetingParams targetingParams = new ADFTargetingParams();

        // Age targeting is set only when a birth date is known. Location is handled the same way
        // below, and each targeting value is independent of the other.
        if (MpAdRequestParameters.birthDate != null) {
            try {
                int age = Integer.parseInt(Utility.getAge(MpAdRequestParameters.birthDate));
                targetingParams.setAge(age);
            } catch (NumberFormatException ex){}
        }
        if (MpAdRequestParameters.location != null) {
            targetingParams.setLocationLatitude(MpAdRequestParameters.location.getLatitude());
            targetingParams.setLocationLongitude(MpAdRequestParameters.location.getLongitude());
        }

        // The key is passed straight through as the AdFalcon site identifier, and the auto banner
        // size lets the library choose the ad dimensions.
        mADFView.initialize(Key1, ADFAdSize.AD_UNIT_AUTO_BANNER, targetingParams, this, true);

        registerClickListener();
        if (providerCallbacks != null) providerCallbacks.AdRequested("Adfalcon");
    }

    @Override
    public void onError(ADFAd adfAd, ADFErrorCode adfErrorCode, String message) {
        if (providerCallbacks != null) providerCallbacks.LoadFailed("Adfalcon");
    }

    @Override
    public void onPresentAdScreen(ADFAd adfAd) {
    }

    @Override
    public void onDismissAdScreen(ADFAd adfAd) {
    }

    @Override
    public void onLeaveApplication() {
    }

    @Override
    public void onLoadAd(ADFAd adfAd) {
        // Clearing the layout first means the loaded ad replaces any earlier banner instead of
        // stacking next to it.
        parentLayout.removeAllViews();
        parentLayout.addView(mADFView);
        if (providerCallbacks != null) providerCallbacks.LoadSucceeded("Adfalcon");
    }

    /**
     * Relies on initializeBanner having created mADFView. Clearing the callbacks stops late
     * listener events from reaching the caller.
     */
    public void destroy() {
        mADFView.destroy();
        providerCallbacks = null;
    }

    private void registerClickListener() {
        // a touch down on the ad view is reported as a click
        mADFView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (providerCallbacks != null) providerCallbacks.AdClicked("Adfalcon");
                }
                // Returning false leaves the touch unconsumed, so the ad view still handles it
                // normally.
                return false;
            }
        });
    }


}
