/*
 * Abstract base activity that wraps each subclass's content in a shared skeleton layout and ties
 * it to analytics, session tracking, banner and interstitial ads, and in-app billing. onCreate
 * inflates the skeleton (left-to-right or right-to-left, with or without scrolling) into a
 * FrameLayout, sizes the banner slot, creates the loader, and builds an MpAnalyticsManager with
 * this activity as its configuration listener. ConfigurationsLoaded sets the listing ad flags and
 * the stored Show_Ads flag, then starts a store connection; IabHelperConnected queries the
 * inventory, and purchasesReceived shows and loads the banner or hides it. The session listeners
 * flip the static isForeground flag and send foreground or background events. mpConfigs and
 * isForeground are static, so every instance of every subclass shares them.
 */
package com.lanlelor.android.mpnewstemplate;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
 * @class General Activity to  handle all commong actions on the activity
 *
 */
public abstract class GeneralActivityYoutubeBase extends ApplicationSessionYoutubeBase implements LoadingConfigurations, AnalyticsLoaded, MyIabHelperListener {
    /**
     * Replaced by ConfigurationsLoaded whenever it receives non-null configurations; until then it
     * stays null.
     */
    public static MPConfigurations mpConfigs;
    /**
     * Set true by onForeground and false by onBackground; static, so it reflects the most recent
     * call from any instance.
     */
    protected static boolean isForeground = false;
    public AlertDialog upgradePopup;
    /**
	 * MpAnalyticsManager object to send analytics events
	 */
	private MpAnalyticsManager analyticsManager;
	/**
	 * Read once, while onCreate builds the layout, so a subclass must choose its value in a field
	 * initializer or constructor, not later.
	 */
	protected boolean inflateViewWithScroll = true;
	/**
	 * Set only by ConfigurationsLoaded, from the article banner flag in the configurations.
	 */
	protected boolean hideBannerInArticleDetailes = false;
	/**
	 * ConfigurationsLoaded keeps these three listing flags so that at most one is true: the first
	 * when only the rect flag is off, the second when both are off, the third when only the banner
	 * flag is off, and none when both are on.
	 */
	public boolean showRectHideBannerInArticleListing = false;
	public boolean showHideRectAndBannerInArticleListing = false;
	public boolean showBannerHideRectInArticleListing = false;
    /**
     * Starts true, so ads count as purchased until purchasesReceived reports the store result.
     */
    public boolean isAdsPurchased = true;

	private Loader loader;
	public AlertDialog noInternetDialog;
    public Analytics mpAnalyticsObject;
    @Override
    @SuppressLint("NewApi")
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Purchase key looked up in the store inventory: the package name with the remove_ads_key
        // string appended to it.
        adsSku=getApplicationContext().getPackageName()+getString(R.string.remove_ads_key);

        // The window feature must be requested before any content is set, and setContentView runs
        // inside the next call, so these steps cannot be moved below it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      getLayoutResourceIdAfterInflation();
        // On a new instance the field is always null here; the session listeners below repeat this
        // setup if it is ever missing.
        if (analyticsManager == null) {
            analyticsManager = new MpAnalyticsManager(this, this, getString(R.string.app_guid));
            analyticsManager.setConfigurationsListener(this);
            analyticsManager.setServiceUrls(getString(R.string.service_url), getString(R.string.fallback_service_url));
        }
        // Runs when the base session class reports a start: it starts the ad modules through
        // onForeground, then logs APP_FOREGROUND with an empty parameter map and registers a live
        // user.
        sessionStart = new SessionStartedListener() {

            @Override
            public void onSessionStarted() {
                onForeground();
                android.util.Log.e("ApplicationSession", "Starting session.");
                if (analyticsManager == null) {
                    String guid = getString(R.string.app_guid);
                    analyticsManager = new MpAnalyticsManager(GeneralActivityYoutubeBase.this, GeneralActivityYoutubeBase.this,
                            guid);
                    analyticsManager.setConfigurationsListener(GeneralActivityYoutubeBase.this);
                    analyticsManager.setServiceUrls(getString(R.string.service_url), getString(R.string.fallback_service_url));
                }
                analyticsManager.sendNormalAnalytic("APP_FOREGROUND", "",
                        new HashMap<String, String>());
                analyticsManager.registerLiveUser();
            }

        };

        // Mirror of the start listener: it destroys the interstitial through onBackground, logs
        // APP_BACKGROUND and removes the live user.
        sessionStop = new SessionStoppedListener() {

            @Override
            public void onSessionStopped() {
                onBackground();
                android.util.Log.e("ApplicationSession", "Ending session.");
                if (analyticsManager == null) {
                    String guid = getString(R.string.app_guid);
                    analyticsManager = new MpAnalyticsManager(GeneralActivityYoutubeBase.this, GeneralActivityYoutubeBase.this,
                            guid);
                    analyticsManager.setConfigurationsListener(GeneralActivityYoutubeBase.this);
                    analyticsManager.setServiceUrls(getString(R.string.service_url), getString(R.string.fallback_service_url));
                }
                analyticsManager.sendNormalAnalytic("APP_BACKGROUND", "",
                        new HashMap<String, String>());
                analyticsManager.removeLiveUser();
            }

        };

        setOnSessionStartedListener(sessionStart);
        setOnSessionStoppedListener(sessionStop);

    }

    private ApplicationSessionYoutubeBase.SessionStartedListener sessionStart;
    private ApplicationSessionYoutubeBase.SessionStoppedListener sessionStop;

    public void setNoInternetDialog(AlertDialog dialog) {
        noInternetDialog = dialog;
    }

    /**
     * Despite its name it returns nothing; it builds the whole view tree, sets it as content,
     * attaches the keyboard-hiding touch handling, sizes the banner slot and creates the loader.
     */
    public void getLayoutResourceIdAfterInflation() {

        // start time, used to measure how long inflating the layouts takes.
        long start = System.currentTimeMillis();
        // This FrameLayout becomes the content view; the skeleton is added to it only after
        // setContentView, which still works because the parent is already attached.
        FrameLayout parent = new FrameLayout(getApplicationContext());
        parent.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        RelativeLayout view = new RelativeLayout(getApplicationContext());
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));


        if (inflateViewWithScroll) {
            // The language id picks the right-to-left skeleton variant when the language is not
            // left-to-right.
            if(MyUtility.isLeftToRight(MyUtility.getLanguageId()))
            View.inflate(getApplicationContext(), R.layout.activity_skeleton, view);
            else
                View.inflate(getApplicationContext(), R.layout.activity_skeleton_rtl, view);
        }
        else {
            if(MyUtility.isLeftToRight(MyUtility.getLanguageId()))
            View.inflate(getApplicationContext(), R.layout.activity_skeleton_without_scroll, view);
            else
                View.inflate(getApplicationContext(), R.layout.activity_skeleton_without_scroll_rtl, view);
        }
        // Every skeleton variant must contain a RelativeLayout with id body_layout; the subclass
        // layout is inflated into it with the activity as context.
        RelativeLayout loadedView = (RelativeLayout) view.findViewById(R.id.body_layout);
        View.inflate(this, getLayoutResourceId(), loadedView);
        setContentView(parent);

        parent.addView(view);
        // Called after the skeleton is added so the recursion reaches every descendant view.
        setupUI(parent);
        long end = System.currentTimeMillis();
        Log.i("", "time to inflate the layouts: " + (end - start));
        // The banner gets a fixed height only when the stored Show_Ads flag is true and the
        // subclass allows ads; otherwise the slot wraps its content.
        if (MyUtility.GetBooleanInfo("Show_Ads") && showAds()) {
            adjustAdLayout(true);
        } else {
            adjustAdLayout(false);
        }
        // Must run after setContentView, because the loader looks up loader_view in the inflated
        // tree.
        initializeLoaderView();
    }

    public void initializeLoaderView() {
        loader = new Loader();
        loader.initialize(this,findViewById(R.id.loader_view));


    }

    /**
     * Walks the tree depth first; every view except EditText gets a listener that hides the
     * keyboard, so tapping a text field still opens it.
     */
    public void setupUI(View view) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touch returns false, so the view still handles the event as usual; only the
                    // click sound is turned off.
                    v.setSoundEffectsEnabled(false);
                    hideSoftKeyboard();
                    return false;
                }

            });
        }

        // If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }


    /**
     * When no view has focus getCurrentFocus returns null, and the resulting exception is
     * swallowed, leaving the keyboard as it is.
     */
    public void hideSoftKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    protected int getLanguageId() {
        return MyUtility.getLanguageId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setOnSessionStartedListener(sessionStart);
        setOnSessionStoppedListener(sessionStop);
        AppEventsLogger.activateApp(this);
        // While this shared flag stays set, the upgrade popup is offered on every resume.
        if (MyUtility.majorVersionChanged) {
            MyUtility.showUpgradePopup(upgradePopup, this);

        }
        // Checked on every resume, so the no-internet popup appears again each time the activity
        // returns while offline.
        if (!MyUtility.isNetworkAvailable(this)) {
            MyUtility.showNoInternetPopup(noInternetDialog, this);
        }
        setOnSessionStartedListener(sessionStart);
        setOnSessionStoppedListener(sessionStop);
        MyUtility.CancelNotification(this);
    }

    protected String adsSku;
    /**
     * Builds a new purchase utility on each call and passes this activity, which implements
     * MyIabHelperListener, to its connection step.
     */
    public void QueryStoreForPurchases() {
        inAppPurchaseUtility = new MyInappPurchaseUtility(GeneralActivityYoutubeBase.this);
        inAppPurchaseUtility.initializeConnection(this);
    }

    /**
     * Always returns true at once; the real answer comes later through purchasesReceived: false on
     * a store error, true when adsSku is in the inventory with purchase state 0, and false
     * otherwise.
     */
    public boolean getPurchasedItemsToCheckForAds() {
        //in app billing part
        if (inAppPurchaseUtility != null) {
            inAppPurchaseUtility.queryForPurchasedItems(new IabHelper.QueryInventoryFinishedListener() {

                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inv) {

                    if (result.isFailure()) {
                        // deal with error contacting the Store
                        Log.i("", "the error is here " + result.getMessage());
                        purchasesReceived(false);

                    } else {
                        // In Google Play billing, purchase state 0 means purchased; cancelled or
                        // refunded states therefore leave ads on.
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
        // The banner ad is torn down on every pause, while the interstitial is destroyed only by
        // onBackground.
        LORREVO.destroyAd();


        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);

        // A pause caused by the screen turning off counts as going to background; other pauses
        // leave isForeground unchanged.
        if (!powerManager.isScreenOn()) {
            onBackground();
        }

    }

    /**
     * Only valid after onCreate, because loader is created in initializeLoaderView.
     */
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

    /**
     * Layout inflated into body_layout of the skeleton.
     */
    protected abstract int getLayoutResourceId();

    /**
     * Must name a LinearLayout present in the inflated tree; purchasesReceived and
     * hideBannerAdLayout use it without checking for null.
     */
    public abstract int getAdLayoutId();

    /**
     * Subclasses override this to turn ads off for their screen.
     */
    public boolean showAds() {
        return true;
    }

    protected MyInappPurchaseUtility inAppPurchaseUtility;

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // The utility exists only after ConfigurationsLoaded has started a store query, hence the
        // check.
        if (inAppPurchaseUtility != null) {
            inAppPurchaseUtility.unBindFromService();
        }
    }

    /**
     * Purchase flow results go to the billing helper first; anything it does not handle, or any
     * result arriving before the utility exists, goes to the default handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Pass on the activity result to the helper for handling
        if (inAppPurchaseUtility == null
                || !inAppPurchaseUtility.getIabHelper().handleActivityResult(requestCode,
                resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d("", "onActivityResult handled by IABUtil.");
        }

    }

    @Override
    protected void onStart() {

        super.onStart();
        // Analytics sessions and Flurry start only when online at onStart, and onStop ends them
        // only when online at that moment.
        if (MyUtility.isNetworkAvailable(GeneralActivityYoutubeBase.this)) {
            if (analyticsManager != null)
                analyticsManager.startAnalyticsSessions();
            FlurryAgent.onStartSession(this, getString(R.string.flurry_key));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (MyUtility.isNetworkAvailable(GeneralActivityYoutubeBase.this)) {
            if (analyticsManager != null)
                analyticsManager.stopAnalyticsSessions();
            FlurryAgent.onEndSession(this);
        }
    }


    protected void minorVersionChanged() {
        MyUtility.resetAppForMinorVersion(this);
    }

    /**
     * Starts the banner, rect and interstitial ad modules; triggered from the session start
     * listener.
     */
    protected void onForeground() {
        isForeground = true;
        LORREVO.start(this);
        MPADRect.start(this);
        MPINTERSTITIALADS.start(this);
        Log.e("", "the foreground is being called ");
    }

    protected void onBackground() {
        isForeground = false;
        MPINTERSTITIALADS.destroyAd();
    }

    @Override
    public void dataBaseLoaded(Analytics mpAnalyticsObject, boolean isDataBaseOpen) {
        this.mpAnalyticsObject = mpAnalyticsObject;
    }

    @Override
    public void ConfigurationsLoaded(MPConfigurations configurations, Boolean versionChanged) {
        QueryStoreForPurchases();
        if (configurations != null) {
            mpConfigs = configurations;
            hideBannerInArticleDetailes =  Boolean.parseBoolean(configurations.getHideArticleBannerAdFlag().toLowerCase());
            //if rect and  banner will not be available then enable showHideRectAndBannerInArticleListing so that big empty space will not be visible in the articles
            if (!Boolean.parseBoolean(configurations.getTimelineBannerAdFlag().toLowerCase()) && !Boolean.parseBoolean(configurations.getTimelineRectAdFlag().toLowerCase())) {
                showHideRectAndBannerInArticleListing = true;
                showRectHideBannerInArticleListing = false;
                showBannerHideRectInArticleListing = false;
            } else {
                showHideRectAndBannerInArticleListing = false;
                //if rect will not be available then enable showRectHideBannerInArticleListing so that big empty space will not be visible in the articles
                if (!Boolean.parseBoolean(configurations.getTimelineRectAdFlag().toLowerCase())) {
                    showRectHideBannerInArticleListing = true;
                    showBannerHideRectInArticleListing = false;
                } else {
                    showRectHideBannerInArticleListing = false;
                    //if banner will not be available then enable showBannerHideRectInArticleListing so that big empty space will not be visible in the articles
                    if (!Boolean.parseBoolean(configurations.getTimelineBannerAdFlag().toLowerCase()))
                        showBannerHideRectInArticleListing = true;
                    else showBannerHideRectInArticleListing = false;
                }
            }
            Log.i("", "configurations are loaded: " + configurations.getTimelineRectAdFlag() + " " + configurations.getTimelineBannerAdFlag());
            //Code to be executed on minor version change

            if (versionChanged)
                minorVersionChanged();
            if (MyUtility.isMajorVersionChanged(this, configurations.getMajorVersion())) {
                MyUtility.showUpgradePopup(upgradePopup, this);
            }

            try {
                //storing a boolean variable / flag to show or not the ads
                if (configurations.getAdModuleCount() != null && Integer.parseInt(configurations.getAdModuleCount()) > 0) {
                    MyUtility.AddBooleanInfo("Show_Ads", true);
                } else {
                    MyUtility.AddBooleanInfo("Show_Ads", false);
                    if (showAds()) {
                        adjustAdLayout(false);
                    }
                }
            } catch (NumberFormatException ex) {

            }

        }
    }

    @Override
    public void IabHelperConnected() {
        getPurchasedItemsToCheckForAds();
        Log.i("", "the iab helper is connected: ");
    }

    @Override
    public void IabHelperNotAvailable() {
        // With no store available, ads are treated as not purchased, so the banner path in
        // purchasesReceived still runs.
        purchasesReceived(false);
    }

    /**
     * Not purchased and online: the banner slot is shown and a new ad is loaded into it, or hidden
     * when the subclass disallows ads. Not purchased and offline: nothing changes. Purchased: the
     * slot is hidden.
     */
    public void purchasesReceived(boolean adsPurchased) {
        isAdsPurchased = adsPurchased;
        if (!adsPurchased) {
            Log.i("","we are here loading an ad "+showAds());
            if (MyUtility.isNetworkAvailable(this)) {
                if (showAds()) {
                    findViewById(getAdLayoutId()).setVisibility(View.VISIBLE);
                    //setBannerAd
                    LORREVO.setLayoutResourceId(getAdLayoutId());
                    LORREVO.loadNewAd(this);
                    Log.i("","we are here loading an ad");
                }
                else
                    hideBannerAdLayout();
            }
        } else {
            hideBannerAdLayout();
        }
    }
    public void hideBannerAdLayout(){
        LinearLayout layout = (LinearLayout) findViewById(getAdLayoutId());
        layout.setVisibility(View.GONE);
    }

    @Override
    public void NewAnalyticsModuleLoaded() {


    }

    /**
     * Show sets the height to the banner constant for phone or tablet times the screen density, so
     * a density of 2.0 gives twice the constant in pixels; hide restores wrap content.
     */
    public void adjustAdLayout(boolean show) {
        LinearLayout bannerAd = (LinearLayout) findViewById(getAdLayoutId());
        // The height is only changed when the ad container exists in the layout.
        if(bannerAd!=null) {
            ViewGroup.LayoutParams params = bannerAd.getLayoutParams();
            if (show) {
                if(MyUtility.isTablet(this))
                params.height = (int) (Constants.BANNER_HEIGHT_TABLET * MyUtility.getDensity());
                else
                params.height = (int) (Constants.BANNER_HEIGHT_NORMAL * MyUtility.getDensity());
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            bannerAd.setLayoutParams(params);
        }
    }

}
