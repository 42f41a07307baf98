/*
 * Base state for rectangle-ad providers, like the banner base but with adjustable size and
 * background. Width and height default to 300 by 250 and can be changed through setters. A
 * background resource of 0 and a changeBackground flag of false are the defaults, and subclasses
 * read all of these fields.
 */
package com.lorrevo.providers;

import android.app.Activity;
import android.view.ViewGroup;

import com.lorrevo.classes.RectCallbacks;

public class RectAdProvider {
    protected Activity mContext;
    protected RectCallbacks providerCallbacks;
    protected String Key1, Key2, Size, TypeName, ScriptDescription;
    protected int parentLayoutId;
    protected ViewGroup parentLayout;
    public boolean changeBackground = false;
    protected int backgroundResource = 0;
    protected int adHeight = 250;
    protected int adWidth = 300;

    public void setBackgroundResource(int backgroundResource) {
        this.backgroundResource = backgroundResource;
    }

    public void setAdHeight(int height) {
        this.adHeight = height;
    }

    public void setAdWidth(int width) {
        this.adWidth = width;
    }

    public void setProviderCallbacks(RectCallbacks providerCallbacks) {
        this.providerCallbacks = providerCallbacks;
    }
}
