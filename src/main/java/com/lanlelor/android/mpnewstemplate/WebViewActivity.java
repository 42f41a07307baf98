/*
 * Shows a web page or PDF inside a WebView under the title bar and back button from
 * TitleAndBackButtonActivity, taking its URL, title and ad flag from the launching intent. When
 * opened from a push, the URL comes from the push object and the activity switches to the push's
 * language for its lifetime. On leaving, by either the header back button or the system back key,
 * it restores the app's own language and blanks the WebView. If it was the task root, it restarts
 * the app. A Loader overlay is shown while each page loads and removed when it finishes.
 */
package com.lanlelor.android.mpnewstemplate;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lanlelor.android.mp.responses.MpPush;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.Loader;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.utils.MyWebViewClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WebViewActivity extends TitleAndBackButtonActivity {

    private String url;
    private String title = "";
    private WebView webView;
    private Loader loader;
    /**
     * Stays false unless the launching extras say the activity was opened from a push.
     */
    private boolean isFromPush = false;
    private MpPush push;
    /**
     * Defaults to true, but stays so only when the intent has no extras at all, because getBoolean
     * returns false for a missing key.
     */
    private boolean showAds = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString(Constants.WEBVIEW_ACTIVITY_URL);
            title = extras.getString(Constants.WEBVIEW_ACTIVITY_TITLE);
            isFromPush = extras.getBoolean(Constants.ARTICLE_DETAILS_FROM_PUSH);
            push = extras.getParcelable(Constants.ARTICLE_DETAILS_PUSH_OBJECT);
            showAds = extras.getBoolean(Constants.WEBVIEW_SHOW_ADS);
        }
        // Done before super.onCreate, so whatever the base class sets up already runs under the
        // push's language.
        if (isFromPush) {
            MyUtility.setLocale(MyUtility.getStringLocaleDependingOnLanguage(Integer.parseInt(push.languageId)), this);
        }
        super.onCreate(savedInstanceState);
        initializeViews();

        backButton.setOnTouchListener(new DegradeAlphaTouchListener() {
            @Override
            public void viewIsClicked(View v) {
                super.viewIsClicked(v);
                destroyWebView();
                if (isFromPush) {
                    MyUtility.setLocale(MyUtility.getStringLocaleDependingOnLanguage(MyUtility.getLanguageId()), WebViewActivity.this);
                }
                finish();
                // When launched straight from a push, this activity may be alone in its task, so
                // finishing would leave no screen behind it; restarting the app avoids that.
                if (isTaskRoot()) {
                    MyUtility.restartApp(WebViewActivity.this);
                }
            }
        });
    }

    @Override
    public boolean showAds() {
        return showAds;
    }

    @Override
    public void onBackPressed() {
        destroyWebView();
        // Same exit sequence as the header back button, so both ways out undo the push locale.
        if (isFromPush) {
            MyUtility.setLocale(MyUtility.getStringLocaleDependingOnLanguage(MyUtility.getLanguageId()), this);
        }
        finish();
        if (isTaskRoot()) {
            MyUtility.restartApp(this);
        }
    }

    private void initializeViews() {
        loader = new Loader();
        // Loader must exist before the WebViewClient below can fire, though its callbacks still
        // null-check it.
        loader.initialize(this, findViewById(R.id.webview_loader_view));

        webView = (WebView) findViewById(R.id.webview_activity_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new MyWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loader != null) {
                    loader.removeLoader();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (loader != null) {
                    loader.showLoader();
                }
            }
        });

        // A push URL takes priority over any URL passed in the extras.
        if (isFromPush) {
            if (push != null) {
                this.url = push.value;
            }
        }
        // A null or empty URL leaves the WebView blank.
        if (url != null && url.length() > 0) {
            // PDFs are shown through the Google Docs viewer
            if (this.url.endsWith(".pdf")) {
                webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + this.url);
            } else {
                webView.loadUrl(this.url);
            }
        }
    }

    @Override
    public int getAdLayoutId() {
        return R.id.ad_layout;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_web_view;
    }

    @Override
    public String getTitleName() {
        return title;
    }

    public void destroyWebView() {
        if (webView != null) {
            // Loading a blank page stops the current page's content before finish.
            webView.loadUrl("about:blank");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();

        try {
            final Class<?> webViewClass = Class.forName("android.webkit.WebView");
            // Looks up WebView.onPause by reflection and invokes it on this view. Each of the four
            // lookup or invocation exceptions is swallowed, so pausing never throws from here.
            final Method onPauseMethod = webViewClass.getMethod("onPause", (Class[]) null);
            /* trigger pause action! */
            onPauseMethod.invoke(webView, (Object[]) null);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (InvocationTargetException e) {
        } catch (IllegalAccessException e) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }
}
