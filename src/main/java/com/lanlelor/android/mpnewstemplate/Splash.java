/*
 * Runs the launch screen: it starts the billing, ad and analytics helpers, shows a cached or
 * downloaded splash image, and waits for both remote configurations and that image before leaving.
 * ConfigurationsLoaded and imageDownloadedAndSetToView each set a flag, and whichever arrives
 * second calls goToNextActivity, which opens either the app-open ad screen or the main screen.
 * stopEveryThing is the shared gate: launching, pausing, a configuration without a minor version,
 * a major version change and the language chooser close it, while resume and a language tap reopen
 * it. The billing query sets isAdsPurchased, and only a "not owned" result starts loading the
 * app-open ad.
 */
package com.lanlelor.android.mpnewstemplate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.synonix.imagedownloader.ImageLoadedAndSetToView;
import com.synonix.imagedownloader.MYImageView;
import com.synonix.imagedownloader.MyImageViewConfiguration;
import com.lorrevo.classes.InterstitialCallbacks;
import com.lorrevo.management.MPADRect;
import com.lorrevo.management.LORREVO;
import com.lorrevo.management.MPINTERSTITIALADS;
import com.lorrevo.management.MPInterstitialAdsAppOpen;
import com.mpanalytics.classes.Analytics;
import com.mpanalytics.classes.AnalyticsLoaded;
import com.mpanalytics.classes.LoadingConfigurations;
import com.lorrevo.classes.MPConfigurations;
import com.mpanalytics.management.MpAnalyticsManager;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.TextManager;
import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.MyIabHelperListener;
import com.lanlelor.android.utils.MyInappPurchaseUtility;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.utils.PermissionUtils;
import com.lanlelor.android.widgets.ProximaNovaSemiBoldTextView;

/**
 * Implements the billing, interstitial, configuration, analytics and image callbacks itself, so
 * each helper reports straight back into this activity's flags.
 */
public class Splash extends ApplicationSessionActivity implements MyIabHelperListener, InterstitialCallbacks, LoadingConfigurations,AnalyticsLoaded, ImageLoadedAndSetToView {
    public AlertDialog upgradePopup;
    /**
     * Starts true, so goToNextActivity takes the plain route until purchasesReceived reports that
     * the remove-ads item is not owned.
     */
    public boolean isAdsPurchased=true;
    private boolean isReset = false;
    /**
     * Set once usable configurations arrive; the image callback checks it to decide whether it may
     * leave now.
     */
    private boolean configurationsReceived = false;
    private boolean minorVersionChanged = false;
    /**
     * Gate read by launchNextActivityIntent and the image callback; while true, the automatic
     * launch does nothing.
     */
    private boolean stopEveryThing = false;
    /**
     * Set once the splash image is in the view; ConfigurationsLoaded checks it to decide whether
     * it may leave now.
     */
    private boolean splashSet = false;
    private MPConfigurations mpConfiguration;
    private MYImageView splashView;
    private LinearLayout loadingLayout;
    private MyImageViewConfiguration config;
    private Handler goToNextActivityHandler;
    private Runnable handlerRunnable;
    private MpAnalyticsManager analyticsManager;
    private SessionStartedListener sessionStart;
    private SessionStoppedListener sessionStop;
    protected MyInappPurchaseUtility inAppPurchaseUtility;
    protected String adsSku;
    private ProximaNovaSemiBoldTextView languageButtonOne, languageButtonTwo;
    private ProximaNovaSemiBoldTextView languageTextOne, languageTextTwo;
    private LinearLayout chooseLanguageParentLayout;
    /**
     * Set when the app-open ad fails to load, which sends goToNextActivity down the plain launch
     * route.
     */
    private boolean adLoadFailed=false;

    /***************************************************************************
     * Finishes when this is not the task root (unless reset), otherwise
     * starts the splash screen
     **********************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Billing connects first; its callbacks IabHelperConnected or IabHelperNotAvailable later
        // feed purchasesReceived.
        QueryStoreForPurchases();
        // The product id is the package name with the remove_ads_key string appended directly,
        // with no separator.
        adsSku = getApplicationContext().getPackageName() + getString(R.string.remove_ads_key);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isReset = extras.getBoolean(Constants.SPLASH_RESET);
        }

        // An instance that is not the root of its task closes at once, unless the SPLASH_RESET
        // extra asks for a full rerun.
        if (!isTaskRoot() && !isReset) {
            finish();
            return;
        }
        sessionStart = new SessionStartedListener() {
            public void onSessionStarted() {
                Log.e("ApplicationSession", "Starting session. ");

            }
        };

        sessionStop = new SessionStoppedListener() {
            public void onSessionStopped() {
                Log.e("ApplicationSession", "Ending session.");

            }
        };

        setOnSessionStartedListener(sessionStart);
        setOnSessionStoppedListener(sessionStop);

        LORREVO.start(this);

        MPADRect.start(this);

        MPINTERSTITIALADS.start(this);

        com.lanlelor.android.utils.Log.i("", "who is first: configurations are now called start");
        // Must run before setContentView, because Android rejects window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        // One handler and runnable are kept, so the plain route always goes through
        // launchNextActivityIntent and its gate.
        goToNextActivityHandler = new Handler();
        handlerRunnable = new Runnable() {
            public void run() {
                launchNextActivityIntent();
            }
        };

        startSplash();
    }

    public void QueryStoreForPurchases() {
        this.inAppPurchaseUtility = new MyInappPurchaseUtility(this);
        this.inAppPurchaseUtility.initializeConnection(this);
    }

    /**
     * Always returns true at once; the real answer arrives later through purchasesReceived, and
     * nothing is queried if billing was never set up.
     */
    public boolean getPurchasedItemsToCheckForAds() {
        if (this.inAppPurchaseUtility != null)
        {
            this.inAppPurchaseUtility.queryForPurchasedItems(new IabHelper.QueryInventoryFinishedListener() {
                public void onQueryInventoryFinished(IabResult fu_result, Inventory fu_inv)
                {
                    if (fu_result.isFailure()) {
                        Log.i("", "the error is here " + fu_result.getMessage());
                        purchasesReceived(false);
                    } else if (fu_inv.getPurchase(Splash.this.adsSku) != null && fu_inv.getPurchase(Splash.this.adsSku).getPurchaseState() == 0) {
                        Log.i("", "an ad is purchased ");
                        purchasesReceived(true);
                    } else {
                        purchasesReceived(false);
                        Log.i("", "an ad is not purchased");
                    }
                }
            });
        }
        return true;
    }

    /**
     * Leaves after duration ms. The ad screen is used only when an app-open ad unit exists, its
     * load has not failed and ads are not bought. That route neither checks nor sets
     * stopEveryThing, but it launches nothing under the upgrade popup.
     */
    private void goToNextActivity(long duration) {

        //go to ads only if we have ads.
        if (MPInterstitialAdsAppOpen.hasAdUnit() && !adLoadFailed && !isAdsPurchased){

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (MyUtility.majorVersionChanged)
                        return;
                    // The bitmap is recycled and the content views are removed together, so no
                    // view is left to draw the recycled bitmap.
                    if (splashView.getImageBitmap() != null) {
                        splashView.getImageBitmap().recycle();
                    }
                    FrameLayout frameLayout = (FrameLayout) findViewById(android.R.id.content);
                    frameLayout.removeAllViews();

                    // Passes the same minorVersionChanged extra as the main-screen launch; the
                    // no-animation flag and overridePendingTransition(0, 0) suppress both
                    // transitions.
                    Intent intent = new Intent(Splash.this, AdIntermediatActivity.class);
                    intent.putExtra("minorVersionChanged", minorVersionChanged);

                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }
            }, duration);

        }
        else{
            goToNextActivityHandler.postDelayed(handlerRunnable, duration);
        }

    }

    protected void startSplash()
    {
        splashView = (MYImageView) findViewById(R.id.splashview);
        loadingLayout = (LinearLayout) findViewById(R.id.splash_loading_configuration_layout);
        // getInitialStart stays false until the first image callback, so only a first run shows
        // the loading layout.
        if (!MyUtility.getInitialStart()) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {

            loadingLayout.setVisibility(View.GONE);
        }
        config = new MyImageViewConfiguration();
        // A disk cache under folder mpnewstemplate, keyed by SPLASH_IMAGE, lets later launches
        // show the image without the network.
        config.folderName = "mpnewstemplate";
        config.identifier = Constants.SPLASH_IMAGE;
        config.isDiskCacheEnabled = true;
        splashView.setImageConfiguration(config);
        splashView.setImageLoadedIntoViewListener(this);

        if (splashView.checkIfImageExistsInCache()) {
            com.lanlelor.android.utils.Log.i("", "the splash status: image exists in cache");
            splashView.setVisibility(View.VISIBLE);
            splashView.loadImageFromStorage();
            // Offline with a cached image, the app leaves after 3000 ms without waiting for
            // configurations; offline without one, it can only show the no-connection popup.
            if (!MyUtility.isNetworkAvailable(this)) {
                goToNextActivity(3000);
            }
        } else {

            if (!MyUtility.isNetworkAvailable(this)) {
                showNoConnectionPopup(this);
            }
        }

        /***************************************************** Asking for location *******************/

        if (MyUtility.GetBooleanImmortal(Constants.DID_ASK_FOR_LOCATION)) {
            initializeAnalyticsSdk();
        } else {
            if (PermissionUtils.checkLocationPermissionGranted(this))
                initializeAnalyticsSdk();
            else {
                PermissionUtils.askForLocation(this, Constants.LOCATION_PERMISSION);
            }
        }


    }

    private void initializeAnalyticsSdk() {
        // The listener set here makes ConfigurationsLoaded fire; the manager stays null until this
        // runs, hence the null checks in onStart and onStop.
        analyticsManager = new MpAnalyticsManager(this, this, getString(R.string.app_guid));
        analyticsManager.setServiceUrls(getString(R.string.service_url), getString(R.string.fallback_service_url));
        analyticsManager.setConfigurationsListener(this);
        analyticsManager.setupdateMinorVersion(true);
    }

    public void initializeLanguageViews() {
        languageButtonOne = (ProximaNovaSemiBoldTextView) findViewById(R.id.choose_language_button_one);
        languageButtonTwo = (ProximaNovaSemiBoldTextView) findViewById(R.id.choose_language_button_two);
        languageTextOne = (ProximaNovaSemiBoldTextView) findViewById(R.id.choose_language_row_one_text_view);
        languageTextTwo = (ProximaNovaSemiBoldTextView) findViewById(R.id.choose_language_row_two_text_view);
        chooseLanguageParentLayout = (LinearLayout) findViewById(R.id.choose_language_parent_layout);

    }

    /***************************************************************************
     * launch the main activity of the application after the splash screen.
     **********************************************************/
    public void launchNextActivityIntent() {
        // Launch happens once: the gate is closed before anything else, so later timers, ad
        // failures or taps do nothing.
        if (!stopEveryThing) {

            stopEveryThing = true;
            if (splashView.getImageBitmap() != null) {
                splashView.getImageBitmap().recycle();
            }
            FrameLayout frameLayout = (FrameLayout) findViewById(android.R.id.content);
            frameLayout.removeAllViews();

            Intent intent = new Intent(getApplicationContext(), DrawerLayoutActivity.class);

            // NEW_TASK with CLEAR_TOP opens the main screen and clears any activities stacked
            // above an existing instance of it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("minorVersionChanged", minorVersionChanged);

            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the gate on return to the foreground.
        stopEveryThing = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, a delayed launch that fires finds the gate closed and does nothing.
        stopEveryThing = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (analyticsManager != null)
            analyticsManager.startAnalyticsSessions();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (analyticsManager != null)
            analyticsManager.stopAnalyticsSessions();
    }
    public boolean checkIfInitialLanguageScreenEnabled()
    {
        // The chooser only appears when has_initial_language is true, exactly two languages are
        // stored and no language id is set yet (0).
        final  String[] appLanguages=MyUtility.getArray(Constants.APP_LANGUAGES,this);
        if(getResources().getBoolean(R.bool.has_initial_language) && appLanguages.length==2)
        {
            if(MyUtility.getLanguageId()==0){
                // Closing the gate keeps the pending automatic launch from skipping the chooser;
                // each button reopens it just before launching.
                stopEveryThing=true;
                initializeLanguageViews();
                chooseLanguageParentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                splashView.setVisibility(View.GONE);
                // The stored language entries are parsed as ints, so a non-numeric entry throws
                // NumberFormatException here.
                languageTextOne.setText(TextManager.getChooseYourLanguage(Splash.this, Integer.parseInt(appLanguages[0])));
                languageTextTwo.setText(TextManager.getChooseYourLanguage(Splash.this,Integer.parseInt(appLanguages[1])));
                languageButtonOne.setBackgroundColor(MyUtility.getPrimaryColor());
                languageButtonTwo.setBackgroundColor(MyUtility.getPrimaryColor());
                languageButtonOne.setText(TextManager.getLanguage(Splash.this, Integer.parseInt(appLanguages[0])));
                languageButtonTwo.setText(TextManager.getLanguage(Splash.this, Integer.parseInt(appLanguages[1])));
                languageButtonOne.setOnTouchListener(new DegradeAlphaTouchListener(){
                    @Override
                    public void viewIsClicked() {
                        super.viewIsClicked();
                        stopEveryThing=false;
                        MyUtility.setLanguageId(appLanguages[0],Splash.this);

                        launchNextActivityIntent();
                    }
                });

                languageButtonTwo.setOnTouchListener(new DegradeAlphaTouchListener(){
                    @Override
                    public void viewIsClicked() {
                        super.viewIsClicked();
                        stopEveryThing=false;
                        MyUtility.setLanguageId(appLanguages[1],Splash.this);

                        launchNextActivityIntent();
                    }
                });


                // True tells the caller that a choice is pending, so it must not pick a default
                // language.
                return true;

            }
        }
        return false;
    }

    @Override
    public void ConfigurationsLoaded(final MPConfigurations config, Boolean minorVersionChanged) {

        // A configuration without a minor version is treated as a failed fetch: the gate closes
        // and the no-connection popup appears.
        if(config.getMinorVersion() == null){
            stopEveryThing = true;
            showNoConnectionPopup(Splash.this);

        } else{
        AnalyticsActivity.setMpConfigs(config);
        Splash.this.mpConfiguration = config;
        Splash.this.configurationsReceived = true;
        MyUtility.storePrimaryColor(config.getPCR(), config.getPCG(), config.getPCB());
        // Stores the languages that checkIfInitialLanguageScreenEnabled reads back later.
        MyUtility.AddArray(config.getLanguage(),Constants.APP_LANGUAGES,Splash.this);

        // Without a cached image, the download starts only now, because its URL is splash_url_path
        // followed by the configured main logo.
        if (!Splash.this.splashSet) {
            com.lanlelor.android.utils.Log.i("", "the splash status: downloading image from internet ");
            splashView.setImageUrl(getString(R.string.splash_url_path) + config.getMainLogo());

        }

        // After 2000 ms, if the chooser is not shown and no language is set, the first configured
        // language becomes the default; for example, languages ["3","5"] with has_initial_language
        // false select "3".
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!checkIfInitialLanguageScreenEnabled() && MyUtility.getLanguageId()==0){

                    MyUtility.setLanguageId(config.getLanguage()[0], Splash.this);

                }
            }
        }, 2000);

        }

        com.lanlelor.android.utils.Log.i("", "who is first: configurations are now called " + config.getMajorVersion());
        // A major version change closes the gate and shows the upgrade popup.
        if (MyUtility.isMajorVersionChanged(Splash.this, config.getMajorVersion())) {
            stopEveryThing = true;
            MyUtility.showUpgradePopup(upgradePopup, Splash.this);
        }

        // The first run only records NOT_INITIAL_START; later runs reset app data when the
        // callback's minorVersionChanged parameter, which shadows the field, is true.
        if (!MyUtility.GetBooleanImmortal(Constants.NOT_INITIAL_START)) {
            MyUtility.AddBooleanImmortal(Constants.NOT_INITIAL_START, true);
        } else {
            if (minorVersionChanged) {
                MyUtility.resetAppForMinorVersion(Splash.this);
            }
        }
        // If the image callback already ran, the configurations are the second arrival and trigger
        // the 2000 ms exit.
        if (Splash.this.splashSet) {
            goToNextActivity(2000);
        }
    }

    public void showNoConnectionPopup(final Activity mActivity) {
        // The dialog is not cancelable, so the only way out is OK, which finishes this Splash
        // whatever mActivity is.
        if(!mActivity.isFinishing()) {
            AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
            alert.setMessage(mActivity.getString(R.string.no_internet));
            alert.setPositiveButton(mActivity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    finish();
                }
            });
            alert.setCancelable(false);
            AlertDialog alertDialog = null;
            if (!mActivity.isFinishing()) {
                alertDialog = alert.show();
            }
            if(alertDialog != null) {
                // The message text is centered and padded top and bottom by
                // splash_major_update_text_padding.
                TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
                messageText.setGravity(Gravity.CENTER_HORIZONTAL);
                int topBottom = (int) mActivity.getResources().getDimension(R.dimen.splash_major_update_text_padding);
                messageText.setPadding(0, topBottom, 0, topBottom);
            }
        }
    }

    @Override
    public void imageDownloadedAndSetToView(Object identifier, boolean imageLoaded, boolean isFromATask) {

        // Set whether or not the image loaded, so later launches hide the loading layout.
        MyUtility.setInitialStart(true);
        // Acts only on the first arrival and not while the gate is closed; for example, if
        // configurations came first, this call leaves after 2000 ms.
        if (!splashSet && !stopEveryThing) {
            showViews();
            com.lanlelor.android.utils.Log.i("", "who is first: splash is now called ");
            com.lanlelor.android.utils.Log.i("", "the splash status: loaded the image into view " + splashSet);
            splashSet = true;
            if (configurationsReceived)
                goToNextActivity(2000);

        }

    }



    public void showViews() {
        // runOnUiThread lets this be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                splashView.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);

            }
        });
    }

    @Override
    public void InterstitialLoadFailed(String s) {

        // Marks the ad route as failed and, once configurations are in, launches the main screen
        // at once rather than waiting for a timer.
        adLoadFailed = true;
        if(configurationsReceived) {
            launchNextActivityIntent();

        }

    }

    @Override
    public void IabHelperConnected() {
        getPurchasedItemsToCheckForAds();
        Log.i("","the iab helper is connected: ");
    }

    @Override
    public void IabHelperNotAvailable() {

        // Billing being unavailable counts as not owned, so the ad may still load.
        purchasesReceived(false);
    }

    public void purchasesReceived(boolean purchased){
        this.isAdsPurchased=purchased;
        // Only a non-owner with network access loads the full-screen app-open ad;
        // InterstitialLoadFailed reports a failure back to this activity.
        if (!this.isAdsPurchased) {
            //Start the advertisement
            if(MyUtility.isNetworkAvailable(this)) {
                MPInterstitialAdsAppOpen.setSize("FullScreenAppOpen");
                MPInterstitialAdsAppOpen.setListener(this);
                MPInterstitialAdsAppOpen.start(this);
                MPInterstitialAdsAppOpen.loadNewAd(this);
            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.inAppPurchaseUtility != null) {
            // Releases the billing connection made in QueryStoreForPurchases.
            this.inAppPurchaseUtility.unBindFromService();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper sees each result first; only results it does not handle reach the
        // superclass.
        if (this.inAppPurchaseUtility != null && !this.inAppPurchaseUtility.getIabHelper().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d("", "onActivityResult handled by IABUtil.");
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case Constants.LOCATION_PERMISSION:
                // Runs whatever the grant result, and starts sessions itself because onStart
                // already ran while the manager was still null.
                initializeAnalyticsSdk();
                analyticsManager.startAnalyticsSessions();
                break;
        }

    }

    @Override
    public void InterstitialAdClicked(String s) {

    }

    @Override
    public void InterstitialAdRequested(String s) {

    }

    @Override
    public void InterstitialClosed(String s) {

    }

    @Override
    public void InterstitialLoadSucceeded(String s) {

    }

    @Override
    public void InterstitialShown(String s) {

    }

    @Override
    public void NewAnalyticsModuleLoaded() {

    }

    @Override
    public void dataBaseLoaded(Analytics analytics, boolean b) {

    }
}
