/*
 * Runs one banner ad slot through static state. start opens the shared database handlers and
 * fetches the configuration, which may be followed by an ads module download. loadNewAd asks for
 * an ad. The flags newAdRequested and configurationReceived let whichever of these finishes last
 * call loadAd, so a request made before the slot is ready is carried out once it becomes ready.
 * The ad goes into either a layout resource id or a ViewGroup, whichever was set last.
 */
package com.lorrevo.management;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.lorrevo.classes.BannerCallbacks;
import com.lorrevo.classes.Constants;
import com.lorrevo.classes.LoadingAdsConfigurations;
import com.lorrevo.classes.MPConfigurations;
import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.databases.ConfigDBHandler;

public class LORREVO {
	/**
	 * -1 means no resource id is set. setLayout puts it back to -1 so that loadAd takes the
	 * ViewGroup branch.
	 */
	private static int layoutResourceId = -1;
	private static ViewGroup layout;
	private static boolean newAdRequested, configurationReceived;
	private static BannerAdsManager bannerAdsManager;
	private static BannerCallbacks listener;
	private static GetMPConfiguration config;
	private static GetAdsModule getAdModule;

	/**
	 * Each handler on Constants is built only when it is null, so repeated start calls from any of
	 * these slot classes reuse the same handlers.
	 */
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

	public static void start(final Activity context) {
		startDataBaseHandlers(context);
		newAdRequested = false;
		configurationReceived = false;
		// If ads are already stored for the device's banner size, the slot counts as ready before
		// any network result, and loadNewAd can load at once.
		if (Constants.adb.getAllAds(Constants.getBannerAdSize(context)) != null) {
			configurationReceived = true;
		}

		config = new GetMPConfiguration(context,
				new LoadingAdsConfigurations() {

					@Override
					public void ConfigurationsLoaded(MPConfigurations config,
							Boolean minorVersionChanged, Boolean newAdsModuleNeeded) {
						// When the configuration changed or a new ads module is wanted, readiness waits for its
						// download.
						if (minorVersionChanged || newAdsModuleNeeded) {
							getAdModule = new GetAdsModule(context,
									new LoadingAdsConfigurations() {

										@Override
										public void NewAdsModuleLoaded() {
											// A request is replayed here only if it was made while
											// the slot was not ready. If configurationReceived was
											// already true, loadNewAd has loaded, and calling
											// again would load a second time.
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

	/**
	 * The two setters cancel each other: each clears the other target. For example,
	 * setLayoutResourceId(5) followed by setLayout(v) makes loadAd use v.
	 */
	public static void setLayoutResourceId(int layoutResourceId) {
		layout = null;
		LORREVO.layoutResourceId = layoutResourceId;
	}

	public static void setLayout(ViewGroup layout) {
		layoutResourceId = -1;
		LORREVO.layout = layout;
	}

	public static void setListener(BannerCallbacks listener) {
		LORREVO.listener = listener;
	}

	/**
	 * The request is recorded even when the slot is not ready, because the configuration callbacks
	 * read newAdRequested to load later.
	 */
	public static void loadNewAd(Activity context) {
		newAdRequested = true;
		if(configurationReceived){
			loadAd(context);
		}
	}
	
	public static void iterate(){
		if(bannerAdsManager != null){
			bannerAdsManager.iterateThroughAds();
		}
	}

	/**
	 * A new BannerAdsManager is built on every load. If neither target is set, nothing happens and
	 * bannerAdsManager keeps its previous value. The listener is attached after that manager's
	 * loadAd call.
	 */
	private static void loadAd(Activity context) {
		Log.i("", "the ads manager status loading ad");
		if (layoutResourceId != -1) {
			bannerAdsManager = new BannerAdsManager(context, layoutResourceId);
			bannerAdsManager.loadAd();
			if(listener != null) {
				bannerAdsManager.setAdsListener(listener);
			}
		} else if (layout != null) {
			bannerAdsManager = new BannerAdsManager(context, layout);
			bannerAdsManager.loadAd();
			if(listener != null) {
				bannerAdsManager.setAdsListener(listener);
			}
		}
	}
	
	/**
	 * Does nothing until a first load has built a manager.
	 */
	public static void destroyAd(){
		if(bannerAdsManager != null){
			bannerAdsManager.destroy();
		}
	}
}
