/*
 * Builds each screen's layout inside a shared skeleton, ties app-session start and stop to
 * analytics and ad modules, and decides whether banner ads appear from remote configuration and
 * in-app purchase state. onCreate inflates the skeleton in scroll or fixed form, left-to-right or
 * right-to-left, with the subclass layout in its body, then creates the analytics manager. That
 * manager's configuration callback, ConfigurationsLoaded, sets the article ad flags and opens the
 * store connection. Once the billing helper connects, the purchase query result flows into
 * purchasesReceived, which either shows and loads the banner or hides it. Subclasses supply the
 * content and ad container ids and may override showAds to opt out of ads.
 */
package com.lanlelor.android.mpnewstemplate;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.lorrevo.management.MPADRect;
import com.lorrevo.management.LORREVO;
import com.lorrevo.management.MPINTERSTITIALADS;
import com.mpanalytics.classes.Analytics;
import com.mpanalytics.classes.AnalyticsLoaded;
import com.mpanalytics.classes.LoadingConfigurations;
import com.lorrevo.classes.MPConfigurations;
import com.mpanalytics.management.MpAnalyticsManager;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.Loader;
import com.lanlelor.android.utils.MyIabHelperListener;
import com.lanlelor.android.utils.MyInappPurchaseUtility;
import com.lanlelor.android.utils.MyUtility;

import java.util.HashMap;

/**
 * <p>
 * This class is the base class for all the activities of this project. This
 * class is used for all the common functions
 * </p>
 * 
 */
public abstract class GeneralFragmentActivity extends
		ApplicationSessionFragmentActivity implements LoadingConfigurations,
		AnalyticsLoaded, MyIabHelperListener {
	// determines whether the activities layout shall inflate with or without
	// scroll view
	protected boolean inflateViewWithScroll = true;
	/**
	 * Parsed from the configuration's article banner flag; stays false until a configuration
	 * arrives.
	 */
	protected boolean hideBannerInArticleDetailes = false;
	/**
	 * These three flags are written only in ConfigurationsLoaded, where at most one ends up true;
	 * when both timeline flags parse true, all three are false.
	 */
	public boolean showRectHideBannerInArticleListing = false;
	public boolean showHideRectAndBannerInArticleListing = false;
	public boolean showBannerHideRectInArticleListing = false;
	/**
	 * Starts true and is overwritten only by purchasesReceived, so until the store answers,
	 * readers of this field treat ads as purchased.
	 */
	public boolean isAdsPurchased = true;

	/**
	 * Static, so every activity built on this class sees the last non-null configuration received
	 * by any of them.
	 */
	public static MPConfigurations mpConfigs;
	/**
	 * Built in onCreate as the package name followed by the remove_ads_key string, and looked up
	 * in the store inventory.
	 */
	protected String adsSku;
	// holds the alert bubble reference for the upgrade popup
	public AlertDialog upgradePopup;

	// dialog shown when there is no internet connection
	public AlertDialog noInternetDialog;
	// holds the reference to the session started and session stopped listeners
	// of application session.

	private SessionStartedListener sessionStart;
	private SessionStoppedListener sessionStop;
	public Analytics mpAnalyticsObject;
	/**
	 * Created in onCreate, or by either session listener if the field is still null when the
	 * listener fires.
	 */
	protected MpAnalyticsManager analyticsManager;
	/**
	 * Null until QueryStoreForPurchases runs, which happens on each configuration load and
	 * replaces any earlier instance.
	 */
	protected MyInappPurchaseUtility inAppPurchaseUtility;
	/**
	 * Static and shared: true between onForeground and onBackground of any activity of this class.
	 */
	protected static boolean isForeground = false;
	/**
	 * Set by initializeLoaderView at the end of layout inflation; showLoader and removeLoader
	 * dereference it, so they need onCreate to have finished.
	 */
	private Loader loader;

	// set the no internet dialog. Used when the dialog has to be shown, but in
	// no internet scenarios.Ex: When there is no internet, but has
	// try-again/try-now button
	public void setNoInternetDialog(AlertDialog dialog) {

		this.noInternetDialog = dialog;
	}

	// This function helps activities to set the required layout resource id
	protected abstract int getLayoutResourceId();

	/**
	 * Must name a LinearLayout in the inflated layout: adjustAdLayout tolerates its absence, but
	 * hideBannerAdLayout casts and uses it without a check.
	 */
	public abstract int getAdLayoutId();

	/**
	 * Returning false in a subclass keeps the ad container at WRAP_CONTENT height and stops
	 * purchasesReceived from loading a banner.
	 */
	public boolean showAds() {
		return true;
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		adsSku = this.getApplicationContext().getPackageName()
				+ getString(R.string.remove_ads_key);
		// Requesting the window feature must happen before any content view is set, which
		// getLayoutResourceIdAfterInflation does on the next line.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getLayoutResourceIdAfterInflation();

		// setup analytics manager
		if (analyticsManager == null) {
			// The activity is both the loaded listener and the configuration listener, so
			// ConfigurationsLoaded here is what drives purchase checks and ad flags.
			analyticsManager = new MpAnalyticsManager(this, this,
					getString(R.string.app_guid));
			analyticsManager.setConfigurationsListener(this);
			analyticsManager.setServiceUrls(getString(R.string.service_url),
					getString(R.string.fallback_service_url));
		}

		// define the session started listener
		this.sessionStart = new SessionStartedListener() {

			@Override
			public void onSessionStarted() {

				// Ad modules are started before the foreground event and live-user registration
				// are sent.
				onForeground();
				// initialize all the adds related stuff here so that we have it
				// uncoupled from all other activities
				Log.e("ApplicationSession", "Starting session.");

				// if the analytics manager is null, setup analytics manager.
				if (analyticsManager == null) {
					analyticsManager = new MpAnalyticsManager(
							GeneralFragmentActivity.this,
							GeneralFragmentActivity.this,
							getString(R.string.app_guid));
					analyticsManager
							.setConfigurationsListener(GeneralFragmentActivity.this);
					analyticsManager.setServiceUrls(
							getString(R.string.service_url),
							getString(R.string.fallback_service_url));
				}
				// send analytics about app active
				analyticsManager
						.sendNormalAnalytic("APP_FOREGROUND", "", new HashMap<String, String>());
				// Paired with removeLiveUser in the stop listener.
				analyticsManager.registerLiveUser();
			}
		};

		// define onsession ended listener

		this.sessionStop = new SessionStoppedListener() {

			@Override
			public void onSessionStopped() {

				onBackground();

				Log.e("ApplicationSession", "Ending session.");

				// if the analytics manager is null, setup analytics manager.
				if (analyticsManager == null) {
					analyticsManager = new MpAnalyticsManager(
							GeneralFragmentActivity.this,
							GeneralFragmentActivity.this,
							getString(R.string.app_guid));
					analyticsManager
							.setConfigurationsListener(GeneralFragmentActivity.this);
					analyticsManager.setServiceUrls(
							getString(R.string.service_url),
							getString(R.string.fallback_service_url));
				}
				// send analytics about app in background
				analyticsManager
						.sendNormalAnalytic("APP_BACKGROUND", "", new HashMap<String, String>());
				analyticsManager.removeLiveUser();
			}
		};
		// The superclass calls these listeners when the session starts or stops; onResume
		// registers them again each time the activity resumes.
		setOnSessionStartedListener(sessionStart);
		setOnSessionStoppedListener(sessionStop);

	}

	/**
	 *
	 *
	 * This function inflates the normal scrolling banner layout (which has the
	 * header on
	 * top of the content view) or the non-scrolling without banner layout
	 * (where the header cant be scrolled). The content view for both the layout
	 * is the same.
	 */
	public void getLayoutResourceIdAfterInflation() {

		// Start time, used only for the inflation timing log below.
		long t = System.currentTimeMillis();
		// instantiate a new frame layout. This has to be base layout.
		FrameLayout frameLayout = new FrameLayout(getApplicationContext());
		FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		frameLayout.setLayoutParams(frameLayoutParams);

		// instantiate the skeleton Relative layout for the banner layout
		RelativeLayout skeletonLayout = new RelativeLayout(
				getApplicationContext());
		// LayoutParams is the RelativeLayout variant from the import; its MATCH_PARENT and
		// WRAP_CONTENT come from ViewGroup.LayoutParams, so using them for the frame params above
		// gives the same values.
		RelativeLayout.LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		skeletonLayout.setLayoutParams(params);

		// inflate the banner layout to the skeleton layout. Also Check whether
		// the language is LTR or RTL
		if (inflateViewWithScroll) {
			// Two booleans select one of four skeletons: scroll or fixed, each in a left-to-right
			// or right-to-left variant.
			if (MyUtility.isLeftToRight(MyUtility.getLanguageId())) {
				View.inflate(getApplicationContext(),
						R.layout.activity_skeleton, skeletonLayout);
			}
			else {
				View.inflate(getApplicationContext(),
						R.layout.activity_skeleton_rtl, skeletonLayout);
			}

		} else {
			if (MyUtility.isLeftToRight(MyUtility.getLanguageId())) {
				View.inflate(getApplicationContext(),
						R.layout.activity_skeleton_without_scroll,
						skeletonLayout);
			}
			else {
				View.inflate(getApplicationContext(),
						R.layout.activity_skeleton_without_scroll_rtl,
						skeletonLayout);
			}
		}

		// Every skeleton must contain a RelativeLayout with id body_layout, since the subclass
		// content is inflated straight into it.
		RelativeLayout bodyLayout = (RelativeLayout) skeletonLayout
				.findViewById(R.id.body_layout);

		// inflate the content resource id onto this layout
		View.inflate(GeneralFragmentActivity.this, getLayoutResourceId(),
				bodyLayout);

		// set the base frame layout as the content view and add the skeleton layout to it

		this.setContentView(frameLayout);

		frameLayout.addView(skeletonLayout);

		// The keyboard-hiding touch listener is installed once over the tree present now; views
		// added later do not get it.
		setupUI(frameLayout);
		Log.i("", "time to inflate the layouts: " + (System.currentTimeMillis() - t));
		// Show_Ads is the flag ConfigurationsLoaded stores, so this uses the value saved by an
		// earlier configuration load; a later load can still collapse the container.
		if (MyUtility.GetBooleanInfo("Show_Ads")&&showAds()) {
			adjustAdLayout(true);

		}else{
			adjustAdLayout(false);
		}
		// Runs after setContentView because the loader looks up loader_view in the inflated
		// layout.
		initializeLoaderView();
	}

	public void initializeLoaderView() {
		loader = new Loader();
		loader.initialize(this, findViewById(R.id.loader_view));
	}

	public void setupUI(View view) {

		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {

			// Returning false lets the touch continue to the view's normal handling; only the
			// keyboard hide and the muted click sound are added.
			view.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					v.setSoundEffectsEnabled(false);
					hideSoftKeyboard();
					return false;
				}

			});
		}

		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {

			// Depth-first walk so every nested child, not just direct children, gets the listener.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

				View innerView = ((ViewGroup) view).getChildAt(i);

				setupUI(innerView);
			}
		}
	}

	public void hideSoftKeyboard() {
		try {

			// With nothing focused, getCurrentFocus gives null, and the resulting exception is
			// caught so the call does nothing.
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {

		}
	}

	// get the language id from the MyUtility class.
	protected int getLanguageId() {
		return MyUtility.getLanguageId();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered again on every resume, so the listeners point at this activity when it
		// returns to the front.
		setOnSessionStartedListener(sessionStart);
		setOnSessionStoppedListener(sessionStop);
		AppEventsLogger.activateApp(this);
		// A static flag set elsewhere in MyUtility; each resume shows the upgrade popup again
		// while it stays set.
		if (MyUtility.majorVersionChanged) {
			MyUtility.showUpgradePopup(upgradePopup, this);
		}
		// The dialog field may still be null here; it is passed as is to the utility.
		if (!MyUtility.isNetworkAvailable(this)) {
			MyUtility.showNoInternetPopup(noInternetDialog, this);
		}
		setOnSessionStartedListener(sessionStart);
		setOnSessionStoppedListener(sessionStop);
		// Clear message notification
		MyUtility.CancelNotification(this);
	}

	/**
	 * Connection outcome arrives asynchronously through IabHelperConnected or
	 * IabHelperNotAvailable.
	 */
	public void QueryStoreForPurchases() {
		this.inAppPurchaseUtility = new MyInappPurchaseUtility(this);
		this.inAppPurchaseUtility.initializeConnection(this);
	}

	/**
	 * The query is asynchronous and its result reaches purchasesReceived; the returned true says
	 * nothing about purchases, and with no utility no query is made.
	 */
	public boolean getPurchasedItemsToCheckForAds() {
		if (this.inAppPurchaseUtility != null) {
			this.inAppPurchaseUtility
					.queryForPurchasedItems(new IabHelper.QueryInventoryFinishedListener() {

						@Override
						public void onQueryInventoryFinished(IabResult result,
								Inventory inv) {
							if (result.isFailure()) {
								Log.i("",
										"the error is here "
												+ result.getMessage());
								purchasesReceived(false);

							} else {

								// Only a purchase of adsSku in state 0 counts as bought; a missing
								// purchase or any other state loads ads.
								if (inv.getPurchase(adsSku) != null
										&& inv.getPurchase(adsSku)
												.getPurchaseState() == 0) {
									Log.i("", "an ad is purchased ");
									purchasesReceived(true);
								} else {
									purchasesReceived(false);
									Log.i("", "an ad is not purchased");
								}
							}
						}

					});

		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
		// The banner module is destroyed on every pause and started again through onForeground.
		LORREVO.destroyAd();
		PowerManager powerManager = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		// A pause caused by the screen turning off also runs background handling directly.
		if (!powerManager.isScreenOn()) {
			this.onBackground();
		}

	}

	public void showLoader() {
		loader.showLoader();
	}

	public void removeLoader() {
		loader.removeLoader();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the store connection opened by QueryStoreForPurchases, if one was opened.
		if (inAppPurchaseUtility != null) {
			this.inAppPurchaseUtility.unBindFromService();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing helper gets the result first; only results it does not handle reach the
		// superclass.
		if (this.inAppPurchaseUtility == null
				|| !this.inAppPurchaseUtility.getIabHelper()
						.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d("", "onActivityResult handled by IABUtil.");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Both session trackers start only when a network is available at this moment.
		if (MyUtility.isNetworkAvailable(this)) {
			if(analyticsManager != null)
			analyticsManager.startAnalyticsSessions();

			FlurryAgent.onStartSession(this, getString(R.string.flurry_key));

		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (MyUtility.isNetworkAvailable(this)) {
			if(analyticsManager != null)

			analyticsManager.stopAnalyticsSessions();

			FlurryAgent.onEndSession(this);

		}
	}

	protected void minorVersionChanged() {
		MyUtility.resetAppForMinorVersion(this);
	}

	protected void onForeground() {
		// Starts all three ad modules on each session start.
		isForeground = true;
		LORREVO.start(this);
		MPADRect.start(this);
		MPINTERSTITIALADS.start(this);
		Log.e("", "the foreground is being called ");
	}

	protected void onBackground() {
		isForeground = false;

		// Only the interstitial module is destroyed here; the banner module is destroyed in
		// onPause.
		MPINTERSTITIALADS.destroyAd();
	}

	@Override
	public void dataBaseLoaded(Analytics object, boolean isLoaded) {
		mpAnalyticsObject = object;

	}

	@Override
	public void ConfigurationsLoaded(MPConfigurations object,
			Boolean isMinorVersionChanged) {
		// The store query starts on every callback, even when the configuration object is null.
		QueryStoreForPurchases();
		if (object != null) {
			mpConfigs = object;
			// toLowerCase lets values such as "TRUE" parse as true; any text other than true, in
			// any case, gives false.
			this.hideBannerInArticleDetailes = Boolean.parseBoolean(object
					.getHideArticleBannerAdFlag().toLowerCase());

			// Example: rect "false" and banner "true" skip this block, and the rect check below
			// sets showRectHideBannerInArticleListing; rect "true" and banner "false" set
			// showBannerHideRectInArticleListing instead.
			if (!Boolean.parseBoolean(object.getTimelineBannerAdFlag()
					.toLowerCase())
					&& !Boolean.parseBoolean(object.getTimelineRectAdFlag()
							.toLowerCase())) {

				showHideRectAndBannerInArticleListing = true;
				showRectHideBannerInArticleListing = false;
				showBannerHideRectInArticleListing = false;
			} else {

				showHideRectAndBannerInArticleListing = false;

				if (!Boolean.parseBoolean(object.getTimelineRectAdFlag()
						.toLowerCase())) {

					showRectHideBannerInArticleListing = true;
					showBannerHideRectInArticleListing = false;
				} else {

					showRectHideBannerInArticleListing = false;

					if (!Boolean.parseBoolean(object.getTimelineBannerAdFlag()
							.toLowerCase())) {

						showBannerHideRectInArticleListing = true;

					} else {

						showBannerHideRectInArticleListing = false;

					}
				}
			}
			Log.i("",
					"configurations are loaded: "
							+ object.getTimelineRectAdFlag() + " "
							+ object.getTimelineBannerAdFlag());

			if (isMinorVersionChanged) {
				this.minorVersionChanged();
			}
			// Compares the configured major version with the stored one and shows the upgrade
			// popup when they differ.
			if (MyUtility.isMajorVersionChanged(this, object.getMajorVersion())) {
				MyUtility.showUpgradePopup(upgradePopup, this);
			}
			try {
				// A null or non-positive count stores false; a non-numeric count throws
				// NumberFormatException, which is caught, leaving the stored flag unchanged.
				if (object.getAdModuleCount() != null
						&& Integer.parseInt(object.getAdModuleCount()) > 0) {
					MyUtility.AddBooleanInfo("Show_Ads", true);
				} else {

					MyUtility.AddBooleanInfo("Show_Ads", false);
					// Collapses the container only on screens that show ads; others already have
					// it collapsed.
					if (showAds()) {
						this.adjustAdLayout(false);
					}
				}

			} catch (NumberFormatException e) {

			}

		}
	}

	@Override
	public void IabHelperConnected() {
		// The purchase query can only run once the helper has connected, so it is triggered from
		// here.
		this.getPurchasedItemsToCheckForAds();
		Log.i("", "the iab helper is connected: ");

	}

	@Override
	public void IabHelperNotAvailable() {
		// An unavailable store is handled as not purchased, so ads are loaded.
		purchasesReceived(false);
	}

	public void purchasesReceived(boolean isPurchased) {
		this.isAdsPurchased = isPurchased;

		// When not purchased and offline, nothing changes: the container keeps its current
		// visibility and no ad loads.
		if (!isPurchased) {
			Log.i("", "we are here loading an ad " + showAds());
			if (MyUtility.isNetworkAvailable(this) ) {

				if (showAds()) {
					findViewById(getAdLayoutId()).setVisibility(View.VISIBLE);
					// The container id is given to LORREVO before loadNewAd.
					LORREVO.setLayoutResourceId(getAdLayoutId());
					LORREVO.loadNewAd(this);

					Log.i("", "we are here loading an ad");
				}else{

					hideBannerAdLayout();
				}
			}

		} else {

			hideBannerAdLayout();
		}
	}
	public void hideBannerAdLayout(){
		// Assumes the ad container exists; a missing id would fail here.
		LinearLayout adLayout = (LinearLayout) findViewById(getAdLayoutId());
		adLayout.setVisibility(View.GONE);
		
	}
	public void adjustAdLayout(boolean showAnyAd) {
		LinearLayout adLayout = (LinearLayout) findViewById(getAdLayoutId());
		if (adLayout != null) {
			ViewGroup.LayoutParams layoutParams = adLayout.getLayoutParams();

			if (showAnyAd) {
				if (MyUtility.isTablet(this)) {
					// Height in pixels is the dp constant times screen density, truncated by the
					// int cast; for instance, were the constant 50 at density 2.0, the height
					// would be 100 pixels.
					layoutParams.height = (int) (Constants.BANNER_HEIGHT_TABLET * MyUtility
							.getDensity());
				} else {
					layoutParams.height = (int) (Constants.BANNER_HEIGHT_NORMAL * MyUtility
							.getDensity());
				}
			} else {
				// WRAP_CONTENT lets an empty container take no space.
				layoutParams.height = LayoutParams.WRAP_CONTENT;

			}
			adLayout.setLayoutParams(layoutParams);
		}

	}

	/**
	 * Required by AnalyticsLoaded; nothing is done when a new analytics module loads.
	 */
	@Override
	public void NewAnalyticsModuleLoaded() {

	}

}
