// Stand-in for the AdFalcon SDK's ADFInterstitial.
package com.noqoush.adfalcon.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

// Loads later on the main looper when it has a site id; showInterstitialAd() on a loaded ad
// reports present, then dismiss.
public class ADFInterstitial implements ADFAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String siteId;
    private ADFListener listener;
    private boolean loaded;

    /**
     * Context and targeting params are ignored here.
     */
    public ADFInterstitial(Context context, String siteId, ADFListener listener, ADFTargetingParams params) {
        this.siteId = siteId;
        this.listener = listener;
    }

    public void setListener(ADFListener listener) {
        this.listener = listener;
    }

    public void loadInterstitialAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = siteId != null && siteId.length() > 0;
                if (listener == null) return;
                if (loaded) listener.onLoadAd(ADFInterstitial.this);
                else listener.onError(ADFInterstitial.this, ADFErrorCode.MISSING_PARAM, "No site id");
            }
        });
    }

    public void showInterstitialAd() {
        if (!loaded) return;
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                // No screen opens: both callbacks arrive together, while the real SDK dismisses
                // only when the user closes the ad.
                listener.onPresentAdScreen(ADFInterstitial.this);
                listener.onDismissAdScreen(ADFInterstitial.this);
            }
        });
    }
}
