/*
 * Facebook AdView subclass that turns off auto refresh when built and ignores window visibility
 * changes, so the base view never handles them.
 */
package com.lorrevo.rectproviders;

import android.content.Context;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class FacebookAdView extends AdView {
    public FacebookAdView(final Context context, final String placementId,
                          final AdSize adSize) {
        super(context, placementId, adSize);
        this.disableAutoRefresh();
    }

    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        // Do not call super's implementation.
    }
}
