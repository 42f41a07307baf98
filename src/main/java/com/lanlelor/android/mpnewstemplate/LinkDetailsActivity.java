/*
 * Opens the URL from the intent extras in a WebView with JavaScript on, under the title from the
 * extras, and shows the base class's loader while a page loads. Extras are read before
 * super.onCreate so url and title are already set when the base setup runs.
 */
package com.lanlelor.android.mpnewstemplate;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.MyWebViewClient;

public class LinkDetailsActivity extends TitleAndBackButtonActivity {

	/** objects */
	private String url;
	private WebView webView;
	private MyWebViewClient webViewClient;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			url = bundle.getString(Constants.LINK_DETAILS_URL_EXTRA_ID);
			title = bundle.getString(Constants.LINK_DETAILS_TITLE_EXTRA_ID);
		}
		super.onCreate(savedInstanceState);
		initializeViews();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initializeViews() {
		webView = (WebView) findViewById(R.id.link_activity_details_web_view);
		// The client is built first so that setWebViewClient below receives it rather than null.
		initializeWebViewClient();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(webViewClient);
		webView.loadUrl(url);
	}
	
	public void initializeWebViewClient(){
		// Shows the loader when a page starts and removes it when the page finishes.
		webViewClient = new MyWebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				removeLoader();
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showLoader();
			}
		};
	}
	
	@Override
	public String getTitleName() {
		// Null when the bundle lacks the title key.
		return title;
	}
	
	@Override
	public int getAdLayoutId() {
		return R.id.ad_layout;
	}
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_link_details;
	}
	
	@Override
	public boolean showAds() {
		return false;
	}
    
}
