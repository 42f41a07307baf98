package com.lanlelor.android.utils;

import android.app.Activity;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.lanlelor.android.gambianews.R;

/**
 * Wraps one IabHelper tied to one Activity. inAppPurchaseUtilityAvailable becomes true only after
 * setup succeeds, and false again if an inventory query throws IllegalStateException.
 */
public class MyInappPurchaseUtility {
	public boolean inAppPurchaseUtilityAvailable=false;
	private MyIabHelperListener listener;
	private Activity mContext;
	// The helper object
	public IabHelper mHelper;

	public MyInappPurchaseUtility(Activity mContext) {
		this.mContext = mContext;
	}

	/**
	 * This function binds the service into the helper
	 */
	public void initializeConnection(MyIabHelperListener listener) {
		this.listener=listener;
		String purchaseKey = mContext.getString(R.string.inapp_purchase_key);
		mHelper = new IabHelper(mContext, purchaseKey);
		mHelper.enableDebugLogging(true);

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.i("",
						"the iab helper is called "+result.getResponse()+result.getMessage());
				// Only response 3 reaches IabHelperNotAvailable. Other setup failures are just
				// logged, so the listener hears nothing.
				if (result.getResponse()==3) {
					if(MyInappPurchaseUtility.this.listener!=null)
						MyInappPurchaseUtility.this.listener.IabHelperNotAvailable();
				}
				else {
					if (!result.isSuccess()) {
						// Oh noes, there was a problem.
						Log.d("",
								"Problem setting up In-app Billing: " + result);
					} else {
						inAppPurchaseUtilityAvailable=true;
						// Hooray, IAB is fully set up.
						if (MyInappPurchaseUtility.this.listener != null)
							MyInappPurchaseUtility.this.listener
									.IabHelperConnected();
						Log.d("", "No Problem setting up In-app Billing: "
								+ result);
					}
				}
			}
		});
	}

	/**
	 * Disposes the helper and releases it
	 */
	public void unBindFromService() {
		// mHelper is cleared even when dispose throws, so later calls find null and do nothing.
		try {
			if (mHelper != null)
				mHelper.dispose();
			mHelper = null;
		} catch (Exception e) {
			mHelper = null;
		}
	}

	/**
	 * purchaseItem
	 *
	 * @param sku
	 * @param mPurchaseFinishedListener
	 * @param developer_Payload
	 */
	public void purchaseItem(String sku,
			IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener,
			String developer_Payload) {
		if (mHelper != null) {
			// Clears the helper's in-progress flag first, so an async flow left unfinished earlier
			// does not block this one.
			mHelper.flagEndAsync();
			// The Activity must hand onActivityResult to the helper with this request code.
			// Subscriptions use 10002.
			mHelper.launchPurchaseFlow(mContext, sku, 10001,
					mPurchaseFinishedListener, developer_Payload);
		}
	}

	public IabHelper getIabHelper() {
		return mHelper;
	}

	public void setIabHelper() {
		mHelper = null;
	}

	/**
	 * Queries the inventory of items the user has bought
	 *
	 */
	public void queryForPurchasedItems(
			IabHelper.QueryInventoryFinishedListener mGotInventoryListener) {
		if (mHelper != null) {
			mHelper.flagEndAsync();
			// An exception might be thrown over here since we are calling
			// this method multiple times incorrectly
			try {
				mHelper.queryInventoryAsync(mGotInventoryListener);
			} catch (IllegalStateException e) {
				inAppPurchaseUtilityAvailable=false;
			}
		}
	}

	public void consumeItem(Purchase mPurchase,
			IabHelper.OnConsumeFinishedListener consume_item_finished) {
		if (mHelper != null) {
			mHelper.flagEndAsync();
			mHelper.consumeAsync(mPurchase, consume_item_finished);
		}
	}

	/**
	 * PurchaseSubscription
	 *
	 * @param itemId
	 * @param mPurchaseFinishedListener
	 */
	public void purchaseSubscription(String itemId,
			IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener) {
		if (mHelper != null) {
			mHelper.flagEndAsync();
			mHelper.launchSubscriptionPurchaseFlow(mContext, itemId, 10002,
					mPurchaseFinishedListener);
		}
	}
}
