/*
 * Abstract base for full-screen interstitial providers. It holds the same activity, key and layout
 * fields as the banner base, together with two separate callback objects: one for load events and
 * one for when the ad is shown. Subclasses must implement showAd.
 */
package com.lorrevo.providers;

import android.app.Activity;
import android.view.ViewGroup;

import com.lorrevo.classes.InterstitialCallbacks;
import com.lorrevo.classes.InterstitialShownCallback;

public abstract class InterstitialAdProvider {
    protected Activity mContext;
    protected InterstitialCallbacks providerCallbacks;
    protected String Key1, Key2, Size, TypeName, ScriptDescription;
    protected int parentLayoutId;
    protected ViewGroup parentLayout;
    protected InterstitialShownCallback interstitialShownCallback;

    abstract public void showAd();

    public void setProviderCallbacks(InterstitialCallbacks providerCallbacks) {
        this.providerCallbacks = providerCallbacks;
    }

    public void setInterstitialShownCallback(InterstitialShownCallback interstitialShownCallback) {
        this.interstitialShownCallback = interstitialShownCallback;
    }
}
