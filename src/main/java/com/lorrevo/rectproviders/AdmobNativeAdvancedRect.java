/*
 * Loads a Google native content ad through an AdLoader and renders it into a NativeContentAdView
 * inflated from the layout and view ids held in adRes. adRes must be set through setAdRes before
 * the ad arrives. On load, the parent is emptied and displayAd binds each asset view that exists
 * in the layout, tints it with adRes colors, attaches the ad, then adjusts the AdChoices overlay
 * margins after layout. Request, success, failure and opened events go to providerCallbacks under
 * TypeName, with an opened ad counted as a click. destroy drops the callbacks and destroys the
 * last loaded ad.
 */
package com.lorrevo.rectproviders;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.lorrevo.classes.AdmobContentNativeAdvancedResInts;
import com.lorrevo.providers.RectAdProvider;

import java.util.List;

public class AdmobNativeAdvancedRect extends RectAdProvider {
    /**
     * Layout id, asset view ids, colors and the AdChoices margin dimension used by displayAd;
     * while null, every delivered ad is reported as a failure.
     */
    private AdmobContentNativeAdvancedResInts adRes;
    /**
     * The last ad delivered, kept so destroy can release it.
     */
    private NativeContentAd nativeContentAd;

    public AdmobNativeAdvancedRect(Activity mContext, String AppId, int ParLayoutId, ViewGroup ParLayout) {
        this.mContext = mContext;
        this.Key1 = AppId;
        this.TypeName = "Admob-Native-Advanced";
        this.parentLayoutId = ParLayoutId;
        this.parentLayout = ParLayout;
        changeBackground = false;
        // Only a layout passed here has its background cleared.
        if (parentLayout != null) parentLayout.setBackgroundResource(0);

    }

    public void setAdRes(AdmobContentNativeAdvancedResInts res) {
        this.adRes = res;
    }

    /**
     * parentLayoutId is never read in this class, so the load callback uses parentLayout as given:
     * a non-null layout must reach the constructor.
     */
    public void initializeBanner() {

        AdLoader adLoader = new AdLoader.Builder(mContext, Key1)
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd contentAd) {
                        // Show the content ad.

                        Log.i("","loaded native ad:" + contentAd.getAdvertiser() + " / " + contentAd.getBody() + " / " + contentAd.getCallToAction() + " / " +
                        contentAd.getHeadline());
                        // Stored before rendering, so destroy can release the ad even when
                        // displayAd reports a failure.
                        nativeContentAd = contentAd;
                        // Call this to remove previous views if any
                        parentLayout.removeAllViews();
                        displayAd(parentLayout, contentAd);

                        // Without adRes, displayAd has already reported a failure.
                        if (providerCallbacks != null && adRes != null)
                            providerCallbacks.RectLoadSucceeded(TypeName);
                    }
                })
                .withAdListener(
                        new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // The parent is left untouched on failure, so whatever it already
                                // showed stays in place.
                                super.onAdFailedToLoad(errorCode);

                                Log.i("","failed to load add with error " + errorCode);

                                if (providerCallbacks != null)
                                    providerCallbacks.RectLoadFailed(TypeName);
                            }

                            @Override
                            public void onAdLeftApplication() {
                                super.onAdLeftApplication();
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                            }

                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();

                                // The ad opening is the only user interaction this class sees, so
                                // it is counted as a click.
                                if (providerCallbacks != null)
                                    providerCallbacks.RectAdClicked(TypeName);
                            }
                        })
                .withNativeAdOptions(new NativeAdOptions.Builder()

                        .build())
                .build();

        // loadAd returns before the ad arrives, so RectAdRequested is reported before either load
        // callback.
        adLoader.loadAd(new AdRequest.Builder().build());

        if (providerCallbacks != null)
            providerCallbacks.RectAdRequested(TypeName);
    }

    private void displayAd(ViewGroup parent, NativeContentAd ad) {

        // The failure is reported here and onContentAdLoaded skips its success report for the same
        // null adRes, so each delivered ad yields one outcome.
        if (adRes == null) {
            if (providerCallbacks != null)
                providerCallbacks.RectLoadFailed(TypeName);

            return;
        }

        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // The root view of adRes.parentRes must be a NativeContentAdView or the cast throws
        // ClassCastException; with a null root, the layout's own root layout params are not
        // applied until addView below.
        final NativeContentAdView adView = (NativeContentAdView) inflater.inflate(adRes.parentRes, null);

        TextView headlineView;
        // Each asset view is optional: an id missing from the layout gives null and that asset is
        // neither filled nor registered.
        headlineView = (TextView) adView.findViewById(adRes.headLineRes);
        if (headlineView != null) {
            headlineView.setText(ad.getHeadline());
            // The adRes colors are color values, not resource ids; they go straight to
            // setTextColor.
            setTextColor(headlineView, this.adRes.headLineColor);
            adView.setHeadlineView(headlineView);
        }

        TextView bodyView;
        bodyView = (TextView) adView.findViewById(adRes.contentAdBody);
        if (bodyView != null) {
            bodyView.setText(ad.getBody());
            setTextColor(bodyView, this.adRes.bodyColor);
            adView.setBodyView(bodyView);
        }

        TextView advertiserView;
        advertiserView = (TextView) adView.findViewById(adRes.contentAdAdvertiser);
        if (advertiserView != null) {
            advertiserView.setText(ad.getAdvertiser());
            setTextColor(advertiserView, this.adRes.advertiserColor);
            adView.setAdvertiserView(advertiserView);
        }

        TextView callToActionView;
        callToActionView = (TextView) adView.findViewById(adRes.contentAdCallToAction);
        if (callToActionView != null) {
            callToActionView.setText(ad.getCallToAction());
            // The call-to-action view must have a background in the layout, since getBackground's
            // result is used without a check.
            Drawable drawable = callToActionView.getBackground();
            // LightingColorFilter multiplies each pixel's RGB by the RGB of 0xFF000000, which is
            // zero, then adds the given color, so every opaque pixel becomes callToActionColor
            // while the drawable's alpha and shape stay; a grey pixel 0x808080 with color 0x2196F3
            // becomes 0x2196F3.
            drawable.setColorFilter(new LightingColorFilter(0xFF000000, this.adRes.callToActionColor));
            callToActionView.setBackground(drawable);
            adView.setCallToActionView(callToActionView);
        }
        ImageView imageView;
        imageView = (ImageView) adView.findViewById(adRes.contentAdImageRes);
        if (imageView != null) {
            // Only registered here; its drawable is set from the ad's images below.
            adView.setImageView(imageView);
        }
        // May be null. It serves as the logo slot and, when the ad has no logo, as a fallback for
        // the first image. Without it, the ad's logo is not shown.
        ImageView logoView = (ImageView) adView.findViewById(adRes.contentAdLogo);

        List<NativeAd.Image> images;


        images = ad.getImages();

        // Only the first image is shown; an empty or null list leaves the image view blank.
        if (images != null && images.size() > 0) {
            if (adView.getImageView() != null)
                ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }


        NativeAd.Image logoImg;

        logoImg = ad.getLogo();

        if (logoImg == null) {
            // Without a logo, the first ad image is shown in the logo slot
            if (logoView != null && images != null && images.size() > 0) {
                // This fallback casts the first image's drawable to BitmapDrawable, and logoView
                // is not registered as the logo view in this branch.
                BitmapDrawable drawable = (BitmapDrawable) images.get(0).getDrawable();
                logoView.setImageBitmap(drawable.getBitmap());
                logoView.setVisibility(View.VISIBLE);

            }
        } else if (logoView != null) {
            // Registered as the logo view only when the ad supplies a logo.
            adView.setLogoView(logoView);
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImg.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Called after every asset view is registered, so these are the views tied to this ad.
        adView.setNativeAd(ad);
        parent.addView(adView);

        // Shift the FrameLayout children (AdChoices overlay) by the configured margin once laid out
        adView.post(new Runnable() {
            @Override
            public void run() {
                Log.i("", "the child count is: " + adView.getChildCount());
                // The loop walks only direct children of adView, so an AdChoices FrameLayout
                // nested deeper is not moved.
                for (int i = 0; i < adView.getChildCount(); i++) {
                    if (adView.getChildAt(i) instanceof FrameLayout) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adView.getChildAt(i).getLayoutParams();
                        try {
                            // The cast to int binds before the multiplication: a dimension of 12.6
                            // px becomes 12, giving a left margin of -12 and a right margin of 12,
                            // which shifts the child 12 px left.
                            layoutParams.leftMargin = (int) mContext.getResources().getDimension(adRes.adChoicesMargin) * -1;
                            layoutParams.rightMargin = (int) mContext.getResources().getDimension(adRes.adChoicesMargin);
                            adView.getChildAt(i).setLayoutParams(layoutParams);
                        } catch (Resources.NotFoundException e) {
                        }
                    }
                }

            }
        });
    }

    private void setTextColor(TextView view, int color) {

        try {
            view.setTextColor(color);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks are dropped first so nothing is reported for events that arrive after destroy.
     */
    public void destroy() {
        providerCallbacks = null;
        if (nativeContentAd != null)
            nativeContentAd.destroy();
    }
}
