/*
 * Shows the HTML body of a push notification in a WebView. onCreate takes the push from the extras
 * and switches the locale to the push's language before super.onCreate. It then requests the
 * article by the push's value. The callback wraps the returned Value in script, font and style
 * pieces and loads it into the WebView. Leaving by the on-screen back button or the system back
 * restores the app's own language, finishes, and restarts the app when this activity was the root
 * of its task.
 */
package com.lanlelor.android.mpnewstemplate;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lanlelor.android.mp.responses.MpPush;
import com.lanlelor.android.mp.responses.MpPushResponse;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.WebViewUtils;
import com.lanlelor.android.service.CallBack;
import com.lanlelor.android.service.MyJsonParser;
import com.lanlelor.android.service.ResponseData;
import com.lanlelor.android.service.ServiceManager;
import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.Loader;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.utils.MyWebViewClient;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationWebViewActivity extends TitleAndBackButtonActivity {

	/** objects */
	private WebView webView;
	private Loader loader;
	private MpPush push;
	private ServiceManager service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		service = new ServiceManager(this, true);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			push = bundle
					.getParcelable(Constants.ARTICLE_DETAILS_PUSH_OBJECT);
		}

		// The locale is set before super.onCreate so the base class's setup already runs in the
		// push's language. languageId is a numeric string, and parseInt throws on any other text.
		MyUtility.setLocale(
				MyUtility.getStringLocaleDependingOnLanguage(Integer
						.parseInt(push.languageId)), this);
		super.onCreate(savedInstanceState);

		getNotificationHtmlContent();
		backButton.setOnTouchListener(new DegradeAlphaTouchListener() {

			@Override
			public void viewIsClicked(View view) {
				super.viewIsClicked(view);
				MyUtility.setLocale(
						MyUtility.getStringLocaleDependingOnLanguage(MyUtility
								.getLanguageId()), NotificationWebViewActivity.this);
				finish();
				// When this screen is the task root, finishing leaves no app screen behind, so the
				// app is restarted.
				if (isTaskRoot()) {
					MyUtility.restartApp(NotificationWebViewActivity.this);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		MyUtility.setLocale(
				MyUtility.getStringLocaleDependingOnLanguage(MyUtility
						.getLanguageId()), NotificationWebViewActivity.this);
		finish();
		if (isTaskRoot()) {
			MyUtility.restartApp(NotificationWebViewActivity.this);
		}
	}

	/**
	 * Requests the custom push article by push.value. On HTTP 200 it parses the JSON and builds
	 * the page in this order: jQuery script, body open tag, font CSS, the styled Value in the
	 * push's language, line-spacing script, and body close tag. The result goes to
	 * initializeViews. A JSON error only prints the stack trace, the no-internet code shows the
	 * popup, and other codes do nothing.
	 */
	public void getNotificationHtmlContent() {
		service.getArticleDetailesCustomPush(new CallBack() {

			@Override
			public void run(Object... args) {
				Log.i("",
						"the raw of the article is: "
								+ ((ResponseData) args[0]).output);
				if (((ResponseData) args[0]).responseCode == HttpURLConnection.HTTP_OK) {
					try {
						final MpPushResponse push = MyJsonParser
								.parseArticleDetailsCustomPush(new JSONObject(
										((ResponseData) args[0]).output));
						StringBuilder html = new StringBuilder();
						html.append(WebViewUtils.getJQueryScript());
						html.append(WebViewUtils.getBodyTag());
						html.append(WebViewUtils.getFontCssText());
						html.append(WebViewUtils.getStyledHtml(push.Value,
								Integer.parseInt(NotificationWebViewActivity.this.push.languageId), NotificationWebViewActivity.this));
						html.append(WebViewUtils.getLineSpacingScript());
						html.append(WebViewUtils.getBodyCloseTag());
						initializeViews(html.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (((ResponseData) args[0]).responseCode == Constants.NO_INTERNET_RESPONSE_CODE) {
					MyUtility.showNoInternetPopup(noInternetDialog,
							NotificationWebViewActivity.this);
				}
			}
		}, push.value, null);
	}

	/**
	 * The loader and WebView are set up only once content has arrived, so until then the WebView
	 * has neither its settings nor its client. Wide viewport with overview mode fits the page to
	 * the screen width.
	 */
	private void initializeViews(String html) {
		loader = new Loader();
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
				if (loader != null)
					loader.removeLoader();

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (loader != null) {
					loader.showLoader();
				}
			}
		});

		// Empty HTML loads nothing. The asset base URL lets the page refer to files in the app's
		// assets by relative path.
		if (html != null && html.length() > 0) {
			webView.loadDataWithBaseURL("file:///android_asset/", html,
					"text/html", "utf-8", null);
		}
	}

	@Override
	public String getTitleName() {
		// Taken from the push read out of the extras in onCreate.
		return push.title;
	}
	
	@Override
	public int getAdLayoutId() {
		return R.id.ad_layout;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_notification_web_view;
	}

}
