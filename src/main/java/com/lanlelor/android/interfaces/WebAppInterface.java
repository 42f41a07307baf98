/*
 * Bridge object whose resizeWebView method JavaScript in the page can call to set the WebView's
 * height. JavaScript calls arrive off the UI thread, so the layout change is posted through
 * runOnUiThread.
 */
package com.lanlelor.android.interfaces;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.lanlelor.android.utils.Log;

public class WebAppInterface {
	Activity mContext;
	private WebView webView;

	public WebAppInterface(WebView webView, Activity c) {
		mContext = c;
		this.webView = webView;
	}

	@JavascriptInterface
	public void resizeWebView(final float height) {
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webView
						.getLayoutParams();
				// The height is scaled by screen density and truncated to int: 120 at density 2.0
				// gives 240 pixels.
				layoutParams
						.height = (int) (height * mContext.getResources()
						.getDisplayMetrics().density);
				webView.setLayoutParams(layoutParams);
				Log.i("", "did set the webview height " + height);
			}
		});

	}
}
