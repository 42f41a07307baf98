// Stand-in for the AdFalcon SDK's ADFView.
package com.noqoush.adfalcon.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.noqoush.adfalcon.android.sdk.constant.ADFAdSize;
import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

// initialize() loads later on the main looper, loaded (with a placeholder "Ad" view) when there is
// a site id, an error otherwise.
public class ADFView extends FrameLayout implements ADFAd {
    private boolean destroyed;

    public ADFView(Context context) {
        super(context);
    }

    /**
     * Ad size, targeting params and the testing flag are ignored; the view only shows placeholder
     * text, never a served creative.
     */
    public void initialize(final String siteId, ADFAdSize adSize, ADFTargetingParams params,
                           final ADFListener listener, boolean testing) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                if (siteId != null && siteId.length() > 0) {
                    removeAllViews();
                    TextView placeholder = new TextView(getContext());
                    placeholder.setText("Ad");
                    addView(placeholder);
                    if (listener != null) listener.onLoadAd(ADFView.this);
                } else if (listener != null) {
                    listener.onError(ADFView.this, ADFErrorCode.MISSING_PARAM, "No site id");
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
