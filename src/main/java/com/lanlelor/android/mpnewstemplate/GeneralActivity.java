/*
 * Base activity that builds each screen's view tree, keeps the remove-ads purchase state and shows
 * or hides ads to match it. In onCreate it inflates one of four skeleton layouts into a new root
 * FrameLayout, puts the subclass body into body_layout, attaches keyboard-hiding touch listeners
 * and sizes the ad container. When the activity resumes or returns to the foreground,
 * QueryStoreForPurchases opens a billing connection. IabHelperConnected then queries the
 * inventory, and purchasesReceived stores the answer and either loads a banner or hides its
 * container. ConfigurationsLoaded stores the Show_Ads flag, which the next layout build reads to
 * size the ad container.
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

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.lorrevo.classes.InterstitialNames;
import com.lorrevo.management.MPADRect;
import com.lorrevo.management.LORREVO;
import com.lorrevo.management.MPINTERSTITIALADS;
import com.mpanalytics.classes.Analytics;
import com.mpanalytics.classes.AnalyticsLoaded;
import com.mpanalytics.classes.LoadingConfigurations;
import com.lorrevo.classes.MPConfigurations;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.Loader;
import com.lanlelor.android.utils.MyIabHelperListener;
import com.lanlelor.android.utils.MyInappPurchaseUtility;
import com.lanlelor.android.utils.MyUtility;

public abstract class GeneralActivity extends AnalyticsActivity implements LoadingConfigurations, AnalyticsLoaded, MyIabHelperListener {
    /**
     * Starts true, so no banner or interstitial loads until a store query reports the remove-ads
     * item as not owned; purchasesReceived is the only method here that writes it.
     */
    public boolean isAdsPurchased = true;
    public Analytics mpAnalyticsObject;
    public AlertDialog noInternetDialog;
    /**
     * Replaced by a new instance on every store query and null before the first one, which is why
     * onActivityResult and onDestroy test for null.
     */
    protected MyInappPurchaseUtility inAppPurchaseUtility;
    /**
     * Read only while onCreate builds the layout, so a subclass has to set it in a field
     * initializer or before it calls super.onCreate.
     */
    protected boolean inflateViewWithScroll = true;
    /**
     * The remove-ads product id is the package name followed by the remove_ads_key string
     * resource.
     */
    protected String adsSku;
    /**
     * Static, so every instance of every subclass shares it: onForeground sets it true and
     * onBackground sets it false.
     */
    protected static boolean isForeground;
    /**
     * Null until initializeLoaderView runs, and showLoader and removeLoader both dereference it.
     */
    private Loader loader;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("", "the general activity is now called");
       // Has to run before any content is set, and content is only set later, inside
       // getLayoutResourceIdAfterInflation.
       requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        adsSku = getApplicationContext().getPackageName() + getString(R.string.remove_ads_key);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
       // Builds the whole view tree, so a subclass's getLayoutResourceId, getAdLayoutId and
       // showAds are called while this onCreate is still running.
       getLayoutResourceIdAfterInflation();
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


    public void setNoInternetDialog(AlertDialog dialog) {
        noInternetDialog = dialog;
    }


    public void getLayoutResourceIdAfterInflation() {
        long time = System.currentTimeMillis();
        FrameLayout rootLayout=new FrameLayout(getApplicationContext());
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout layout=new RelativeLayout(getApplicationContext());
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Four skeletons are chosen from two tests, the scroll flag and whether the current
        // language reads left to right; for example, no scroll with right-to-left text gives
        // activity_skeleton_without_scroll_rtl.
        if (inflateViewWithScroll) {
            if (MyUtility.isLeftToRight(MyUtility.getLanguageId()))
                View.inflate(getApplicationContext(), R.layout.activity_skeleton, layout);
            else
                View.inflate(getApplicationContext(), R.layout.activity_skeleton_rtl, layout);
        } else {
            if (MyUtility.isLeftToRight(MyUtility.getLanguageId()))
                View.inflate(getApplicationContext(), R.layout.activity_skeleton_without_scroll, layout);
            else
                View.inflate(getApplicationContext(), R.layout.activity_skeleton_without_scroll_rtl, layout);
        }
        // Every skeleton must contain body_layout. The subclass layout goes inside it, and the
        // step is skipped when getLayoutResourceId returns 0.
        RelativeLayout bodyLayout = (RelativeLayout) layout.findViewById(R.id.body_layout);
        if (getLayoutResourceId() != 0)
            View.inflate(this, getLayoutResourceId(), bodyLayout);
        // The lookups that follow, such as the ad container and loader_view, only find views
        // because rootLayout is the content view and the skeleton has been added to it.
        setContentView(rootLayout);
        rootLayout.addView(layout);
        // Runs after the tree is complete, so every view, including the subclass body, gets the
        // listener that hides the keyboard.
        setupUI(rootLayout);
        Log.i("", "time to inflate the layouts: " + (System.currentTimeMillis() - time));

        // The ad container gets a fixed banner height only when the stored Show_Ads flag and
        // showAds() are both true; in every other case it wraps its content.
        if (MyUtility.GetBooleanInfo("Show_Ads") && showAds())
            adjustAdLayout(true);
        else
            adjustAdLayout(false);
        initializeLoaderView();
    }

    public void initializeLoaderView() {
        loader = new Loader();
        loader.initialize(this, findViewById(R.id.loader_view));
    }

    /**
     * Walks the tree recursively and gives each view that is not an EditText a touch listener,
     * replacing any listener set earlier; EditTexts are left out so that tapping one does not
     * close the keyboard.
     */
    public void setupUI(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // From the first touch onward, this view's click sound is turned off.
                    v.setSoundEffectsEnabled(false);
                    hideSoftKeyboard();

                    // Returning false leaves the event unconsumed, so the view's own click and
                    // scroll handling still runs.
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

    public void hideSoftKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus. The NullPointerException that
            // follows, like any other failure here, is caught and the call does nothing.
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

        // Checked on every resume. The popup helper receives the dialog given to
        // setNoInternetDialog, which is still null if that method was never called.
        if (!MyUtility.isNetworkAvailable(this))
            MyUtility.showNoInternetPopup(noInternetDialog, this);

        MyUtility.CancelNotification(this);

    }

    public void QueryStoreForPurchases() {
        // Called from both myOnResume and onForeground. This activity is passed as the listener,
        // and it implements the IabHelperConnected and IabHelperNotAvailable callbacks below.
        inAppPurchaseUtility = new MyInappPurchaseUtility(this);
        inAppPurchaseUtility.initializeConnection(this);
    }

    /**
     * Called from IabHelperConnected once the connection is up. The query is asynchronous, so the
     * answer arrives in the callback, and the true returned here says nothing about it.
     */
    public boolean getPurchasedItemsToCheckForAds() {
        if (inAppPurchaseUtility != null) {
            inAppPurchaseUtility.queryForPurchasedItems(new IabHelper.QueryInventoryFinishedListener() {
                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

                    // A failed query leads to purchasesReceived(false), as does a missing
                    // purchase, so ads are shown whenever ownership cannot be confirmed.
                    if (result.isFailure()) {
                        // handle error here
                        Log.i("", "the error is here " + result.getMessage());
                        purchasesReceived(false);
                    } else {
                        // does the user own the remove-ads item?
                        if (inventory.getPurchase(adsSku) != null && inventory.getPurchase(adsSku).getPurchaseState() == 0) {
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
        // The banner is destroyed on every pause and is loaded again through purchasesReceived
        // after the next store query.
        LORREVO.destroyAd();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A pause that finds the screen off is handled as going to the background; other pauses do
        // not call onBackground from here.
        if (!powerManager.isScreenOn())
            onBackground();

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
        if (inAppPurchaseUtility != null)
            inAppPurchaseUtility.unBindFromService();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result goes to super only when a utility exists and its helper does not consume the
        // result; with no utility, super is skipped as well.
        if (inAppPurchaseUtility == null || inAppPurchaseUtility.getIabHelper().handleActivityResult(requestCode, resultCode, data)) {
            Log.d("", "onActivityResult handled by IABUtil.");
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    protected void minorVersionChanged() {
        com.lanlelor.android.utils.Log.i("", "the reset app is called from:" + this.getClass().getName());
        MyUtility.resetAppForMinorVersion(this);
    }

    @Override
    protected void myOnResume() {
        super.myOnResume();
        Log.i("", "the myOnResume is called ");
        // loadInterstitial reads isAdsPurchased as it stands before this new query answers.
        QueryStoreForPurchases();
        loadInterstitial();
    }

    @Override
    protected void onForeground() {
        super.onForeground();
        isForeground = true;
        // The three ad managers are started before loadInterstitial uses MPINTERSTITIALADS.
        MPADRect.start(this);
        LORREVO.start(this);
        MPINTERSTITIALADS.start(this);

        loadInterstitial();
        QueryStoreForPurchases();
        Log.e("", "the foreground is being called ");
    }

    /**
     * Preloads a full-screen interstitial without showing it, and only when the last known result
     * says ads were not bought; while the field still holds its starting value true, nothing
     * loads.
     */
    protected void loadInterstitial() {
        if (!isAdsPurchased) {
            MPINTERSTITIALADS.setLoadAdsButDontShow(true);
            MPINTERSTITIALADS.setSize("FullScreen");
            MPINTERSTITIALADS.loadNewAd(this);
        }
    }

    @Override
    protected void onBackground() {
        isForeground = false;
        // Only the interstitial with this name is destroyed; the banner was already destroyed in
        // onPause.
        MPINTERSTITIALADS.destroyAd(InterstitialNames.FACEBOOKINTERSTITIAL);
    }

    @Override
    public void dataBaseLoaded(Analytics analyticsObject, boolean loaded) {
        mpAnalyticsObject = analyticsObject;
    }

    @Override
    public void ConfigurationsLoaded(MPConfigurations mpConfigs, Boolean isMinorVersionChanged) {
        super.ConfigurationsLoaded(mpConfigs, isMinorVersionChanged);
        // A minor version change resets the app, a major version change shows the inherited
        // upgradePopup, and the ad module count decides the Show_Ads flag.
        if (mpConfigs != null) {
            setMpConfigs(mpConfigs);
            Log.i("", "configurations are loaded: " + mpConfigs.getTimelineRectAdFlag() + " " + mpConfigs.getTimelineBannerAdFlag() + " " + isMinorVersionChanged);

            if (isMinorVersionChanged) {
                minorVersionChanged();
            }
            if (MyUtility.isMajorVersionChanged(this, mpConfigs.getMajorVersion())) {
                MyUtility.showUpgradePopup(upgradePopup, this);
            }
            try {
                // For example, "3" stores true, while null or "0" stores false and shrinks the ad
                // container. "x" throws NumberFormatException, which is caught and leaves the
                // stored flag as it was. A true result does not resize anything here; the next
                // layout build reads it.
                if (mpConfigs.getAdModuleCount() != null && Integer.parseInt(mpConfigs.getAdModuleCount()) > 0) {
                    MyUtility.AddBooleanInfo("Show_Ads", true);

                } else {

                    MyUtility.AddBooleanInfo("Show_Ads", false);
                    if (showAds())
                        adjustAdLayout(false);
                }

            } catch (NumberFormatException e) {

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
        purchasesReceived(false);
    }

    /**
     * The parameter hides the field. Not bought, network up and showAds true makes the container
     * visible and loads a banner into it. Not bought with showAds false hides the container. Not
     * bought with no network changes nothing. Bought hides the container.
     */
    public void purchasesReceived(boolean isAdsPurchased) {
        this.isAdsPurchased = isAdsPurchased;
        if (!isAdsPurchased) {
            Log.i("", "we are here loading an ad " + showAds());
            if (MyUtility.isNetworkAvailable(this) ) {
                if (showAds()) {
                    findViewById(getAdLayoutId()).setVisibility(View.VISIBLE);

                        LORREVO.setLayoutResourceId(getAdLayoutId());
                        LORREVO.loadNewAd(this);

                    Log.i("", "we are here loading an ad");
                } else {
                    hideBannerAdLayout();
                }
            }
        } else {
            hideBannerAdLayout();
        }
    }

    /**
     * Casts whatever getAdLayoutId finds in the current content to LinearLayout.
     */
    public void hideBannerAdLayout() {
        ((LinearLayout) findViewById(getAdLayoutId())).setVisibility(View.GONE);
    }


    /**
     * Example: on a tablet the height is BANNER_HEIGHT_TABLET times density, truncated to an int,
     * so a constant of 90 at density 1.5 gives 135 pixels. Nothing happens if the container is not
     * found.
     */
    public void adjustAdLayout(boolean isAdVisible) {
        LinearLayout layout = ((LinearLayout) findViewById(getAdLayoutId()));
        if (layout!=null ) {
            ViewGroup.LayoutParams params = layout.getLayoutParams();
          if (isAdVisible) {
                if (MyUtility.isTablet(this))
                    params.height = (int) (Constants.BANNER_HEIGHT_TABLET * MyUtility.getDensity());
                else
                    params.height = (int) (Constants.BANNER_HEIGHT_NORMAL * MyUtility.getDensity());
          } else {
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            }
            layout.setLayoutParams(params);
        }
    }

    /**
     * The body layout for the subclass; returning 0 leaves the skeleton empty.
     */
    protected abstract int getLayoutResourceId();

    /**
     * Id of the LinearLayout that holds the banner; it must exist in the inflated tree.
     */
    public abstract int getAdLayoutId();
    /**
     * A subclass returns false to keep banners off whatever the purchases or configuration say.
     */
    public boolean showAds()
    {
        return true;
    }
    @Override
    public void NewAnalyticsModuleLoaded() {
    }

}
