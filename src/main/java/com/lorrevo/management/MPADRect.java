/*
 * Runs one rectangle ad slot with the same start and loadNewAd handshake as the banner slot. It
 * adds two gates: enableAdLoad allows one manager build per destroy cycle, and paralizeManager
 * stops loads after destroyAd until a new request arrives. The size, background and native
 * resource settings stay in static fields and are handed to each RectAdsManager when loadAd builds
 * it.
 */
package com.lorrevo.management;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.lorrevo.classes.AdmobContentNativeAdvancedResInts;
import com.lorrevo.classes.Constants;
import com.lorrevo.classes.LoadingAdsConfigurations;
import com.lorrevo.classes.MPConfigurations;
import com.lorrevo.classes.RectCallbacks;
import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.databases.ConfigDBHandler;

public class MPADRect {
	/**
	 * -1 for layoutResourceId means no resource id is set. adBackgroundResourceId starts at 0,
	 * which is also its reset value.
	 */
	private static int layoutResourceId = -1, adBackgroundResourceId;
	/**
	 * The defaults are 300 by 250, which resetAdWidth and resetAdHeight restore.
	 */
	private static int adWidth = 300, adHeight = 250;
	private static ViewGroup layout;
	private static AdmobContentNativeAdvancedResInts adRes;
	/**
	 * loadAd clears enableAdLoad after building a manager, and only destroyAd sets it again.
	 * destroyAd sets paralizeManager and loadNewAd clears it, which blocks loads replayed by the
	 * configuration callbacks after a destroy.
	 */
	private static boolean enableAdLoad = true, paralizeManager, newAdRequested, 
			configurationReceived;
	private static RectAdsManager rectAdsManger;
	private static RectCallbacks listener;
	private static GetMPConfiguration config;
	private static GetAdsModule getAdModule;

	private static void startDataBaseHandlers(Activity context) {
		if (Constants.adb == null)
			Constants.adb = new AdvertisementDBHandler(context, null, null,
					Constants.DATABASE_VERSION);
		if (Constants.cdb == null)
			Constants.cdb = new ConfigDBHandler(context, null, null,
					Constants.DATABASE_VERSION);
	}

	/**
	 * These setters only change static fields. The values reach a manager in loadAd, so a change
	 * takes effect on the next manager built.
	 */
	public static void setAdBackgroundResourceId(int adBackgroundResourceId) {
		MPADRect.adBackgroundResourceId = adBackgroundResourceId;
	}
	
	public static void setAdRes(AdmobContentNativeAdvancedResInts adRes) {
		MPADRect.adRes = adRes;
	}

	public static void setAdWidth(int adWidth) {
		MPADRect.adWidth = adWidth;
	}

	public static void setAdHeight(int adHeight) {
		MPADRect.adHeight = adHeight;
	}

	public static void resetAdWidth() {
		MPADRect.adWidth = 300;
	}

	public static void resetAdHeight() {
		MPADRect.adHeight = 250;
	}
	
	public static void resetAdBackgroundResourceId() {
		MPADRect.adBackgroundResourceId = 0;
	}

	public static void initialize(Context context) {
	}

	public static void start(final Activity context) {
		Log.i("", "the rect ads manager is calling start: " + newAdRequested);
		startDataBaseHandlers(context);
		newAdRequested = false;
		configurationReceived = false;
		// The stored-ads check uses the fixed RECT_AD_SIZE, not a size worked out from the
		// context.
		if (Constants.adb.getAllAds(Constants.RECT_AD_SIZE) != null) {
			configurationReceived = true;
		}
		config = new GetMPConfiguration(context,
				new LoadingAdsConfigurations() {

					@Override
					public void ConfigurationsLoaded(MPConfigurations config,
							Boolean minorVersionChanged, Boolean newAdsModuleNeeded) {
						// When the configuration changed or a new ads module is wanted, it is fetched, and the
						// slot counts as ready only once that finishes.
						if (minorVersionChanged || newAdsModuleNeeded) {
							getAdModule = new GetAdsModule(context,
									new LoadingAdsConfigurations() {

										@Override
										public void NewAdsModuleLoaded() {
											// A request is replayed only if it was made while the
											// slot was not ready, so a load already done by
											// loadNewAd is not repeated.
											if(newAdRequested && !configurationReceived) {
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
							if(newAdRequested && !configurationReceived) {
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

	public static void setLayoutResourceId(int layoutResourceId) {
		layout = null;
		MPADRect.layoutResourceId = layoutResourceId;
	}

	public static void setLayout(ViewGroup layout) {
		layoutResourceId = -1;
		MPADRect.layout = layout;
	}

	public static void setListener(RectCallbacks listener) {
		MPADRect.listener = listener;
	}

	/**
	 * Clearing paralizeManager lets a request after destroyAd load again. For example, destroyAd
	 * followed by loadNewAd on a ready slot builds a new manager, because destroyAd also set
	 * enableAdLoad back to true.
	 */
	public static void loadNewAd(Activity context) {
		Log.i("","the rect ads manager is calling loadNewAd: " + configurationReceived);
		newAdRequested = true;
		paralizeManager = false;
		if(configurationReceived){
			loadAd(context);
		}
	}
	
	public static void iterate(){
		if(rectAdsManger != null){
			rectAdsManger.iterateThroughAds();
		}
	}

	/**
	 * Example: the first load with a layout builds a manager and sets enableAdLoad to false, so a
	 * second loadNewAd without destroyAd only logs. All settings are applied before the manager's
	 * loadAd, and the listener after it. If neither target is set, enableAdLoad stays true and a
	 * later call can still load.
	 */
	public static void loadAd(Activity context) {
		Log.i("", "the rect ads manager status: " + enableAdLoad + " "
												+ paralizeManager
												+ " " + (layout == null)
												+ " dimens " + adWidth + " - "
												+ adHeight);
		if (enableAdLoad && !paralizeManager) {
			if (layoutResourceId != -1) {
				rectAdsManger = new RectAdsManager(context, layoutResourceId);
				rectAdsManger.setAdRes(adRes);
				rectAdsManger.setAdBackgroundResourceId(adBackgroundResourceId);
				rectAdsManger.setAdHeight(adHeight);
				rectAdsManger.setAdWidth(adWidth);
				rectAdsManger.loadAd();
				enableAdLoad = false;
				if(listener != null){
					rectAdsManger.setAdsListener(listener);
				}
			} else if (layout != null) {
				rectAdsManger = new RectAdsManager(context, layout);
				rectAdsManger.setAdRes(adRes);
				rectAdsManger.setAdBackgroundResourceId(adBackgroundResourceId);
				rectAdsManger.setAdHeight(adHeight);
				rectAdsManger.setAdWidth(adWidth);
				rectAdsManger.loadAd();
				enableAdLoad = false;
				if(listener != null){
					rectAdsManger.setAdsListener(listener);
				}
			}
		}
	}
	
	/**
	 * paralizeManager is set first and enableAdLoad is restored last. After this call, no load
	 * happens until loadNewAd clears paralizeManager.
	 */
	public static void destroyAd() {
		Log.i("", "the rect ads manager status: destroy is called");
		paralizeManager = true;
		if (rectAdsManger != null) {
			rectAdsManger.destroy();
		}
		enableAdLoad = true;
	}
}
