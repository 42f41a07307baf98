/*
 * Hosts the authorization page in a bare WebView and watches every navigation the page starts. A
 * URL carrying an oauth_verifier query parameter ends the activity with that value, one carrying
 * denied ends it without a result, and any other URL loads normally.
 */
package com.lanlelor.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the Twitter authorization page given in "twitter_authorization_url" (TwitterLibrary). When
 * the page redirects to the callback URL, the activity ends with RESULT_OK and the verifier in the
 * "oauth_verifier" extra, for TwitterLibrary.initializeTwitterVariables. A denied authorization or
 * back ends it with RESULT_CANCELED.
 */
public class TwitterWebView extends Activity {

    private static final String OAUTH_VERIFIER = "oauth_verifier";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // Only the presence of the parameter matters, not the host, so the first redirect
                // that carries it ends the flow.
                String verifier = uri.getQueryParameter(OAUTH_VERIFIER);
                if (verifier != null) {
                    Intent result = new Intent();
                    result.putExtra(OAUTH_VERIFIER, verifier);
                    setResult(RESULT_OK, result);
                    finish();
                    return true;
                }
                if (uri.getQueryParameter("denied") != null) {
                    // No setResult here, so the caller receives RESULT_CANCELED.
                    finish();
                    return true;
                }
                // False lets the WebView load the URL itself.
                return false;
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("twitter_authorization_url"));
    }
}
