/*
 * Builds a WebView with JavaScript and DOM storage on, wrapped in its own FrameLayout, and
 * installs a chrome client that swaps the page for a video's full-screen view inside that same
 * container. The show and hide callbacks share customView and customViewCallback to track whether
 * full screen is active.
 */
package com.lanlelor.android.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * A WebView that plays HTML5 video pages. It sits in a FrameLayout (getLayout) that also takes the
 * full-screen view of a video while it plays full screen.
 */
public class HTML5WebView extends WebView {

    private FrameLayout layout;
    /**
     * Non-null only while a full-screen view is shown.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    public HTML5WebView(Context context) {
        super(context);
        layout = new FrameLayout(context);
        // Added as the first child, so a full-screen view added later lies on top of it.
        layout.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        // Links and redirects of the player page stay in this view.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new FullScreenChromeClient());
    }

    /**
     * The container holding this view, not yet attached; the caller adds it to its layout.
     */
    public FrameLayout getLayout() {
        return layout;
    }

    private class FullScreenChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second full-screen request while one is shown is refused at once, by telling its
            // callback that it is hidden.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            customViewCallback = callback;
            setVisibility(View.GONE);
            layout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        @Override
        public void onHideCustomView() {
            if (customView == null)
                return;
            layout.removeView(customView);
            // Cleared before the callback runs, so a show triggered from that callback is not
            // refused.
            customView = null;
            setVisibility(View.VISIBLE);
            customViewCallback.onCustomViewHidden();
        }
    }
}
