/*
 * Base activity that keeps the remove-ads purchase state across all its instances and shows or
 * hides ads to match it. onCreate starts the three ad managers. A subclass must then call
 * getLayoutResourceIdAfterInflation to set the single skeleton layout, insert its body, size the
 * ad container and create the loader. Both myOnResume and onForeground open a billing connection.
 * IabHelperConnected queries the inventory, and purchasesReceived stores the result in a static
 * field, then loads a banner or hides its container. didAskForConfiguration stops the ad managers
 * from being started twice within one foreground period.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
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

public abstract class GeneralActivityIndependent extends AnalyticsActivity implements LoadingConfigurations, AnalyticsLoaded, MyIabHelperListener {
    /**
     * Static, so one purchase result is shared by every instance. It starts true, so no banner
     * loads until a store query says the item is not owned.
     */
    public static boolean isAdsPurchased = true;
    /**
     * Shared by every instance: onForeground sets it true and onBackground sets it false.
     */
    protected static boolean isForeground;
    public Analytics mpAnalyticsObject;
    public AlertDialog noInternetDialog;
    protected MyInappPurchaseUtility inAppPurchaseUtility;
    protected boolean inflateViewWithScroll = true;
    protected String adsSku;
    /**
     * Set true once the ad managers have been started, so that onForeground after onCreate does
     * not start them again; onBackground clears it.
     */
    public boolean didAskForConfiguration = false;
    /**
     * Null until getLayoutResourceIdAfterInflation runs, because that is the only method here that
     * calls initializeLoaderView.
     */
    private Loader loader;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, and before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        adsSku = getApplicationContext().getPackageName() + getString(R.string.remove_ads_key);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        LORREVO.start(this);
        MPADRect.start(this);
        MPINTERSTITIALADS.start(this);
        // Marks the managers as started, so the onForeground that follows creation skips them.
        didAskForConfiguration = true;


    }

    public void setNoInternetDialog(AlertDialog dialog) {
        noInternetDialog = dialog;
    }

    /**
     * onCreate never calls this, so the subclass must call it. It always uses activity_skeleton,
     * never reads inflateViewWithScroll, and does not apply setupUI.
     */
    public void getLayoutResourceIdAfterInflation() {
        setContentView(R.layout.activity_skeleton);
        RelativeLayout bodyLayout = (RelativeLayout) findViewById(R.id.body_layout);
        // A layout id of 0 leaves the skeleton's body empty.
        if (getLayoutResourceId() != 0)
            View.inflate(this, getLayoutResourceId(), bodyLayout);
        // The container gets a fixed banner height only when the stored Show_Ads flag and
        // showAds() are both true.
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
     * Not called anywhere in this class; the caller passes the root whose tree should hide the
     * keyboard on touch.
     */
    public void setupUI(View view) {
// Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.setSoundEffectsEnabled(false);
                    hideSoftKeyboard();
                    // Returning false lets the touched view still handle the event itself.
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
            // A null focus view, or any other failure, is caught, and the keyboard stays as it
            // was.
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
        // The dialog from setNoInternetDialog may still be null at this point.
        if (!MyUtility.isNetworkAvailable(this))
            MyUtility.showNoInternetPopup(noInternetDialog, this);
        MyUtility.CancelNotification(this);
    }

    /**
     * Each call replaces the utility. The connection outcome comes back through IabHelperConnected
     * or IabHelperNotAvailable.
     */
    public void QueryStoreForPurchases() {
        Log.i("", "the current rect ad purchases initialization");
        inAppPurchaseUtility = new MyInappPurchaseUtility(this);
        inAppPurchaseUtility.initializeConnection(this);
    }

    @Override
    protected void myOnResume() {
        super.myOnResume();
        Log.i("", "quering the store from myOnResume");
        // Only the store is queried; no interstitial is loaded anywhere in this class.
        QueryStoreForPurchases();
    }

    /**
     * Called once the connection is up. The result arrives later in the callback, and the returned
     * true does not depend on it.
     */
    public boolean getPurchasedItemsToCheckForAds() {
        Log.i("", "the current rect ad purchases request");
        if (inAppPurchaseUtility != null) {
            inAppPurchaseUtility.queryForPurchasedItems(new IabHelper.QueryInventoryFinishedListener() {
                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                    Log.i("", "the current rect ad purchases received");
                    // A failed query, like a missing purchase, leads to purchasesReceived(false),
                    // so ads are shown whenever ownership cannot be confirmed.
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
        // The banner is dropped on every pause, and the next purchase result reloads it.
        LORREVO.destroyAd();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A pause that finds the screen off is handled as going to the background.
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
        // super receives only results that an existing helper did not consume.
        if (inAppPurchaseUtility == null || inAppPurchaseUtility.getIabHelper().handleActivityResult(requestCode, resultCode, data)) {
            Log.d("", "onActivityResult handled by IABUtil.");
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    protected void minorVersionChanged() {
        MyUtility.resetAppForMinorVersion(this);
    }

    @Override
    protected void onForeground() {
        super.onForeground();
        isForeground = true;
        // Skips the start when onCreate has already started the managers in this foreground
        // period.
        if (!didAskForConfiguration) {
            LORREVO.start(this);
            MPADRect.start(this);
            MPINTERSTITIALADS.start(this);
            didAskForConfiguration = true;
        }
        QueryStoreForPurchases();
        Log.e("", "the foreground is being called ");
    }

    @Override
    protected void onBackground() {
        isForeground = false;
        // Clearing the flag makes the next onForeground start all three managers again.
        didAskForConfiguration = false;
        MPINTERSTITIALADS.destroyAd();
    }

    @Override
    public void dataBaseLoaded(Analytics analyticsObject, boolean loaded) {
        mpAnalyticsObject = analyticsObject;
    }

    @Override
    public void ConfigurationsLoaded(MPConfigurations mpConfigs, Boolean isMinorVersionChanged) {
        super.ConfigurationsLoaded(mpConfigs, isMinorVersionChanged);
        Log.i("", "quering the store from myOnResume");
        if (mpConfigs != null) {
            setMpConfigs(mpConfigs);
            Log.i("", "configurations are loaded: " + mpConfigs.getTimelineRectAdFlag() + " " + mpConfigs.getTimelineBannerAdFlag());
            if (isMinorVersionChanged) {
                minorVersionChanged();
            }
            if (MyUtility.isMajorVersionChanged(this, mpConfigs.getMajorVersion())) {
                MyUtility.showUpgradePopup(upgradePopup, this);
            }
            try {
                // "2" stores true. null or "0" stores false and shrinks the container. A
                // non-numeric string is caught and keeps the earlier flag.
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

    public void purchasesReceived(boolean isAdsPurchased) {
        // A static write, so the result applies to every instance, including ones not on screen.
        GeneralActivityIndependent.isAdsPurchased = isAdsPurchased;
        if (!isAdsPurchased) {
            Log.i("", "we are here loading an ad " + showAds());
            if (MyUtility.isNetworkAvailable(this) ) {
                if (showAds()) {
                    // Made visible before the banner loads, so the loaded ad has a visible
                    // container.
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

    public void hideBannerAdLayout() {
        // Unlike adjustAdLayout's caller paths, this tolerates a missing container by doing
        // nothing.
        LinearLayout layout = ((LinearLayout) findViewById(getAdLayoutId()));
        if (layout != null)
            layout.setVisibility(View.GONE);
    }

    public void adjustAdLayout(boolean isAdVisible) {
        LinearLayout layout = ((LinearLayout) findViewById(getAdLayoutId()));
        if (layout != null) {
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            if (isAdVisible) {
                // Height is the banner constant times density, truncated to an int; at density 2.0
                // a constant of 50 gives 100 pixels.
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

    protected abstract int getLayoutResourceId();

    public abstract int getAdLayoutId();

    /**
     * A subclass returns false to keep banners off whatever the purchase or configuration says.
     */
    public boolean showAds() {
        return true;
    }

    @Override
    public void NewAnalyticsModuleLoaded() {
    }
}
