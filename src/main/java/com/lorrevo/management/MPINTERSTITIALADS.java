/*
 * Runs one interstitial slot with the same start and loadNewAd handshake as the banner slot.
 * loadAd then picks one of three modes from flags. The preload mode loads without showing. The
 * counter mode counts requests in the persisted INTERSTITIAL_COUNT value and shows once that value
 * reaches count. The plain mode replaces the manager and loads on each request. The counter modes
 * reuse one InterstitialManager across calls, while setSize and restart drop it so the next load
 * builds a new one.
 */
package com.lorrevo.management;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lorrevo.classes.Constants;
import com.lorrevo.classes.InterstitialCallbacks;
import com.lorrevo.classes.InterstitialNames;
import com.lorrevo.classes.LoadingAdsConfigurations;
import com.lorrevo.classes.MPConfigurations;
import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.databases.ConfigDBHandler;

public class MPINTERSTITIALADS {
	private static boolean newAdRequested, configurationReceived;
	private static InterstitialManager interstitialManager;
	private static GetMPConfiguration config;
	private static GetAdsModule getAdModule;
	private static InterstitialCallbacks listener;
	/**
	 * In loadAd, loadAdsButDontShow wins over loadAdsWithCounter when both are set.
	 */
	private static boolean loadAdsWithCounter, loadAdsButDontShow;
	/**
	 * The show threshold defaults to 7, and restart restores it. It is passed to newly built
	 * managers. It must not be 0 when showAdWithCounter runs, because it is the divisor there.
	 */
	private static int count = 7;
	private static String size = Constants.FULL_SCREEN_SIZE;

	public static void setLoadAdsWithCounter(boolean loadAdsWithCounter) {
		MPINTERSTITIALADS.loadAdsWithCounter = loadAdsWithCounter;
	}

	public static void setLoadAdsButDontShow(boolean loadAdsButDontShow) {
		MPINTERSTITIALADS.loadAdsButDontShow = loadAdsButDontShow;
	}

	public static void setCount(int count) {
		MPINTERSTITIALADS.count = count;
	}

	private static void startDataBaseHandlers(Activity context) {
		if (Constants.adb == null)
			Constants.adb = new AdvertisementDBHandler(context, null, null,
					Constants.DATABASE_VERSION);
		if (Constants.cdb == null)
			Constants.cdb = new ConfigDBHandler(context, null, null,
					Constants.DATABASE_VERSION);
	}

	public static void initialize(Context context) {
	}

	/**
	 * A new size destroys and drops the current manager, so the next load builds one for that
	 * size. Setting the same size again keeps the manager.
	 */
	public static void setSize(String size) {
		if (!MPINTERSTITIALADS.size.equals(size)) {
			destroyAd();
			interstitialManager = null;
			MPINTERSTITIALADS.size = size;
		}
	}

	public static void start(final Activity context) {
		startDataBaseHandlers(context);
		newAdRequested = false;
		configurationReceived = false;
		// Ads already stored for the chosen size count as a received configuration.
		if (Constants.adb.getAllAds(size) != null) {
			configurationReceived = true;
		}

		config = new GetMPConfiguration(context,
				new LoadingAdsConfigurations() {

					@Override
					public void ConfigurationsLoaded(MPConfigurations config,
							Boolean minorVersionChanged, Boolean newAdsModuleNeeded) {
						if (minorVersionChanged || newAdsModuleNeeded) {
							getAdModule = new GetAdsModule(context,
									new LoadingAdsConfigurations() {

										@Override
										public void NewAdsModuleLoaded() {
											// A request is replayed only if it was made while the
											// slot was not ready, so a load already done by
											// loadNewAd is not repeated.
											if (newAdRequested
													&& !configurationReceived) {
												loadAd(context);
											}
											configurationReceived = true;
										}

										@Override
										public void ConfigurationsLoaded(
												MPConfigurations config,
												Boolean minorVersionChanged,
												Boolean newAdsModuleNeeded) {
										}
									});
							getAdModule.execute();
						} else {
							if (newAdRequested && !configurationReceived) {
								loadAd(context);
							}
							configurationReceived = true;
						}
					}

					@Override
					public void NewAdsModuleLoaded() {
					}
				});
		config.execute();
	}

	/**
	 * The listener is also handed to an existing manager. Every load path that builds a manager
	 * attaches it as well.
	 */
	public static void setListener(InterstitialCallbacks listener) {
		MPINTERSTITIALADS.listener = listener;
		if (interstitialManager != null)
			interstitialManager.setInterstitialListener(listener);
	}

	public static void loadNewAd(Activity context) {
		Log.i("", "the interstitial ads manager status is: "
				+ configurationReceived + " " + newAdRequested);
		newAdRequested = true;
		if (configurationReceived) {
			loadAd(context);
		}
	}

	public static void iterate() {
		if (interstitialManager != null) {
			interstitialManager.iterateThroughAds();
		}
	}

	/**
	 * Each call destroys the previous manager and builds a new one that loads for the current
	 * size. The persisted counter is neither read nor changed here.
	 */
	private static void loadAdNoCount(Activity context) {
		Log.i("", "the ads manager status loading ad no count");
		destroyAd();
		interstitialManager = new InterstitialManager(context);
		if (listener != null) {
			interstitialManager.setInterstitialListener(listener);
		}
		interstitialManager.loadAd(size);
	}

	private static void loadAd(Activity context) {
		if (loadAdsButDontShow) {
			loadAdDontShowWithCounter(context);
		} else {
			if (loadAdsWithCounter) {
				loadAdWithCounter(context);
			} else {
				loadAdNoCount(context);
			}
		}
	}

	/**
	 * The manager is built once, with showing on load turned off and the count passed in. Later
	 * calls reset it and reload only when it holds no loaded ad. The counter is left to
	 * showAdWithCounter.
	 */
	private static void loadAdDontShowWithCounter(Activity context) {
		Log.i("", "the ads manager status loading ad dont show");
		if (interstitialManager == null) {
			interstitialManager = new InterstitialManager(context);
			if (listener != null) {
				interstitialManager.setInterstitialListener(listener);
			}
			interstitialManager.showAdWhenLoad(false);
			interstitialManager.setCount(count);
		}
		if (!interstitialManager.didLoadAnAd()) {
			resetAdsManager();
			interstitialManager.loadAd(size);
		}
	}

	/**
	 * Trace with count 7. A stored value of 0 gives 0 % 7 == 0, but 0 is excluded, so the value
	 * becomes 1. A value of 7 gives 7 % 7 == 0, so a loaded ad is shown and the value is not
	 * incremented. This method therefore keeps trying to show on later calls at 7, and again at
	 * 14. It does nothing while no manager exists.
	 */
	public static void showAdWithCounter(Activity context) {
		Log.i("",
				"the ads manager status loading ad with count = "
						+ Utility.GetIntInfo(context,
								Constants.INTERSTITIAL_COUNT) + " / " + count);
		if (interstitialManager != null) {
			if (Utility.GetIntInfo(context, Constants.INTERSTITIAL_COUNT) % count == 0
					&& Utility.GetIntInfo(context,
							Constants.INTERSTITIAL_COUNT) != 0) {
				if (interstitialManager.didLoadAnAd()) {
					interstitialManager.showAd(true);
				}
			} else {
				Utility.AddIntInfo(
						context,
						Constants.INTERSTITIAL_COUNT,
						Utility.GetIntInfo(context,
								Constants.INTERSTITIAL_COUNT) + 1);
			}
		}
	}

	public static void showAdWithoutCounter(Activity context) {
		if (interstitialManager != null) {
			if (interstitialManager.didLoadAnAd()) {
				interstitialManager.showAd(true);
			}
		}
	}

	/**
	 * Trace with count 7. At a stored value of 3, a hidden load starts if nothing is loaded and
	 * the value becomes 4. At 7, a loaded ad is shown; otherwise the manager is reset and loads
	 * with showing on load turned on, and the value is not incremented. Unlike showAdWithCounter,
	 * this test uses ==, so 14 does not show.
	 */
	private static void loadAdWithCounter(Activity context) {
		Log.i("", "the ads manager status loading ad with count");
		if (interstitialManager == null) {
			interstitialManager = new InterstitialManager(context);
			if (listener != null) {
				interstitialManager.setInterstitialListener(listener);
			}
			interstitialManager.showAdWhenLoad(false);
			interstitialManager.setCount(count);
		}
		Log.i("",
				"loading ad: "
						+ Utility.GetIntInfo(context,
								Constants.INTERSTITIAL_COUNT)
						+ " "
						+ interstitialManager.didLoadAnAd());
		if (Utility.GetIntInfo(context, Constants.INTERSTITIAL_COUNT) == count
				&& Utility.GetIntInfo(context, Constants.INTERSTITIAL_COUNT) != 0) {
			if (interstitialManager.didLoadAnAd()) {
				interstitialManager.showAd(true);
			} else {
				resetAdsManager();
				interstitialManager.showAdWhenLoad(true);
				interstitialManager.loadAd(size);
			}
		} else {
			if (!interstitialManager.didLoadAnAd()) {
				resetAdsManager();
				interstitialManager.showAdWhenLoad(false);
				interstitialManager.loadAd(size);
			}
			Utility.AddIntInfo(context, Constants.INTERSTITIAL_COUNT,
					Utility.GetIntInfo(context, Constants.INTERSTITIAL_COUNT)
							+ 1);
		}
	}

	/**
	 * Only in counter mode, with the stored value equal to count, is the manager asked to reset
	 * for a new count cycle. In every other case nothing happens.
	 */
	public static void interstitialIsShown(Activity context) {
		Log.i("", "the interstitial shown is: ");
		if (loadAdsWithCounter
				&& Utility.GetIntInfo(context, Constants.INTERSTITIAL_COUNT) == count) {
			Log.i("", "loading ad: reset from callback");
			interstitialManager.resetManagerForCount();
		}
	}

	public static void destroyAd() {
		if (interstitialManager != null) {
			interstitialManager.destroy();
		}
	}

	public static void destroyAd(InterstitialNames name) {
		if (interstitialManager != null) {
			interstitialManager.destroy(name);
		}
	}

	/**
	 * Does nothing while no manager exists.
	 */
	public static void resetAdsManager() {
		if (interstitialManager != null) {
			interstitialManager.resetManager();
		}
	}

	/**
	 * Resets the manager before dropping it, then restores every setting, the listener and the
	 * size to their defaults. newAdRequested, configurationReceived and the persisted counter are
	 * left unchanged.
	 */
	public static void restart() {
		resetAdsManager();
		interstitialManager = null;
		listener = null;
		loadAdsWithCounter = false;
		loadAdsButDontShow = false;
		count = 7;
		size = Constants.FULL_SCREEN_SIZE;
	}
}
