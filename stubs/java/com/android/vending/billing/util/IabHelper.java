// Stand-in for the in-app billing helper IabHelper (Play Billing sample code).
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

// Answers unpaid: setup succeeds (or reports billing unavailable when a test says so), the
// inventory holds only purchases a test added, and a purchase flow ends in a failure result.
// Answers come later on the main looper.
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    private static boolean billingAvailable = true;
    private static final Map<String, Purchase> testPurchases = new HashMap<String, Purchase>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean setupDone;
    private boolean disposed;

    /**
     * The key and context are ignored, so no purchase signature is ever checked, while the sample
     * IabHelper verifies purchases against this public key.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    /** Test switch: false makes setup report billing unavailable (response 3). Default true. */
    public static void setBillingAvailable(boolean available) {
        billingAvailable = available;
    }

    /** Test hook: the only way a purchase enters the inventory. */
    public static void addTestPurchase(Purchase purchase) {
        testPurchases.put(purchase.getSku(), purchase);
    }

    public static void clearTestPurchases() {
        testPurchases.clear();
    }

    public void enableDebugLogging(boolean enable) {
    }

    /**
     * A second setup or a setup on a disposed helper is not refused here, while the sample
     * IabHelper throws IllegalStateException in both cases.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (disposed) return;
                setupDone = billingAvailable;
                if (billingAvailable) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
                } else {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "Billing service unavailable on device."));
                }
            }
        });
    }

    /**
     * Later calls are not refused here; their posted answers are just dropped, whereas the sample
     * throws IllegalStateException once a disposed helper is used.
     */
    public void dispose() {
        disposed = true;
        setupDone = false;
    }

    public void flagEndAsync() {
    }

    /**
     * No finished setup and no idle helper are required here, while the sample throws
     * IllegalStateException if setup is not done or another async operation is running.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, String extraData) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (disposed || listener == null) return;
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE,
                        "Unable to buy item"), null);
            }
        });
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
                                               OnIabPurchaseFinishedListener listener) {
        launchPurchaseFlow(act, sku, requestCode, listener, "");
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        if (!setupDone) throw new IllegalStateException("IAB helper is not set up. Can't perform operation: queryInventory");
        final Inventory inventory = new Inventory(testPurchases);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (disposed) return;
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (disposed) return;
                IabResult result;
                if (testPurchases.remove(purchase.getSku()) != null) {
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
                } else {
                    result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Error consuming sku " + purchase.getSku());
                }
                if (listener != null) listener.onConsumeFinished(purchase, result);
            }
        });
    }

    // No purchase flow waits for an activity result, so none is handled here.
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
}
