/*
 * Common state for the banner providers. Subclass constructors fill in the activity, keys and
 * target layout, and either a layout object or a layout id locates the parent view. Every provider
 * checks providerCallbacks for null before each report, so setting it is optional.
 */
package com.lorrevo.providers;

import android.app.Activity;
import android.view.ViewGroup;

import com.lorrevo.classes.BannerCallbacks;

public class AdProvider {
    protected Activity mContext;
    protected BannerCallbacks providerCallbacks;
    protected String Key1, Key2, Size, TypeName, ScriptDescription;
    protected int parentLayoutId;
    protected ViewGroup parentLayout;

    public void setProviderCallbacks(BannerCallbacks providerCallbacks) {
        this.providerCallbacks = providerCallbacks;
    }
}
