/*
 * Renders an HTML or script ad snippet in a JavaScript-enabled WebView sized as a banner and
 * reports its events as "mp". initializeBanner adds the WebView to the layout without clearing it,
 * loads the snippet and then installs the client. In that client, a finished page counts as a
 * success and an error counts as a failure. Any navigation counts as a click and is sent to an
 * external viewer instead of staying inside the WebView.
 */
package com.lorrevo.providers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorrevo.management.Utility;

public class MpAdvertisement extends AdProvider {

    private WebView webView;

    public MpAdvertisement(Activity context, String script, int parentLayoutId, ViewGroup layout) {
        mContext = context;
        ScriptDescription = script;
        this.parentLayoutId = parentLayoutId;
        parentLayout = layout;
    }

    public void initializeBanner() {
        webView = new WebView(mContext);
        webView.getSettings().setJavaScriptEnabled(true);

        // The size comes from Utility's banner dimensions, scaled to pixels by density.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(Utility.bannerWidth(mContext), Utility.bannerHeight(mContext));
        webView.setLayoutParams(params);

        if (parentLayout == null) parentLayout = (ViewGroup) mContext.findViewById(parentLayoutId);
        parentLayout.addView(webView);

        // The snippet is loaded as inline data with the MIME type "text/html", so no network page
        // address is involved in the first load.
        webView.loadData(ScriptDescription, "text/html", null);
        if (providerCallbacks!=null) providerCallbacks.AdRequested("mp");

        initializeWebViewCallbacks();
    }

    public void initializeWebViewCallbacks() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                if (providerCallbacks != null) providerCallbacks.LoadSucceeded("mp");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)  {
                if (providerCallbacks != null) providerCallbacks.AdClicked("mp");
                // The link is passed through adjustedUrl so that a bare address still gets a
                // scheme that ACTION_VIEW can resolve.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(Utility.adjustedUrl(url)));

                mContext.startActivity(intent);
                // Returning true stops the WebView from loading the link itself, so the ad stays
                // on screen.
                return true;
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Handle the error
                super.onReceivedError(view, errorCode, description, failingUrl);

                if (providerCallbacks != null) providerCallbacks.LoadFailed("mp");
            }
        });
    }

    /**
     * Callbacks are cleared first, so events raised while the view is torn down are not reported.
     * The WebView is detached before it is destroyed.
     */
    public void destroy() {
        providerCallbacks = null;
        if (webView != null) {
            parentLayout.removeView(webView);
            webView.destroy();
        }
    }

}
