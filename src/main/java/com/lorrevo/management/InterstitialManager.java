/*
 * Loads interstitials on demand from the stored ads of a given size, trying them one at a time
 * until a provider reports a successful load. loadAd fills the iterator and starts a Handler loop
 * that re-posts itself every 20 s; each tick with nothing loaded calls iterateThroughAds, which
 * destroys earlier providers and creates the next one with this object as callback target. Success
 * stops the loop, failure advances, and all events reach the optional listener. With
 * showAdWhenLoad false, providers only load and showAd displays them later.
 */
package com.lorrevo.management;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.lorrevo.classes.Advertisement;
import com.lorrevo.classes.Constants;
import com.lorrevo.classes.InterstitialCallbacks;
import com.lorrevo.classes.InterstitialNames;
import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.databases.ConfigDBHandler;
import com.lorrevo.interstitialproviders.AdfalconInterstitial;
import com.lorrevo.interstitialproviders.AdmobInterstitial;
import com.lorrevo.interstitialproviders.FacebookInterstitial;
import com.lorrevo.interstitialproviders.InmobiInterstitial;
import com.lorrevo.providers.InterstitialAdProvider;

import java.util.Arrays;
import java.util.Iterator;

public class InterstitialManager implements InterstitialCallbacks {

	private Activity mContext;
	private InterstitialCallbacks notifyActivityAboutProviderCallbacks;
	private Advertisement currentAdvertisement;
	private GetMPConfiguration config;
	private AdvertisementDBHandler adb;
	private InterstitialNames providerNames;
	private AdmobInterstitial admob;
	private InmobiInterstitial inmobi;
	private AdfalconInterstitial adfalcon;
	private FacebookInterstitial facebook;
	private GetAdsModule getAdModule;
	/**
	 * Only showAdWhenLoad has an initializer: it starts true, so providers show as soon as they
	 * load and showAd does nothing until showAdWhenLoad(false) is called. The other two start
	 * false.
	 */
	private boolean loadedAnAd,stopShowingAds,showAdWhenLoad = true;
	private Iterator iterator;
	private Advertisement[] adsList;
	/**
	 * The most recently created provider, set as soon as its load starts rather than when it
	 * succeeds; showAd calls it.
	 */
	private InterstitialAdProvider currentAdProvider;
	/**
	 * Target value compared by resetManagerForCount, 7 unless setCount changes it.
	 */
	private int count = 7;
	private Handler handler;
	private Runnable runnable;

	/**
	 * Construction starts no database or configuration work; Constants.adb must already be set,
	 * for example by startDataBaseHandlers, before loadAd is called.
	 */
	public InterstitialManager(Activity context) {
		mContext = context;
		loadedAnAd = false;
		stopShowingAds = false;
	}

	/**
	 * Takes effect only for providers created afterwards, since the value is passed to each
	 * provider's constructor.
	 */
	public void showAdWhenLoad(boolean show) {
		showAdWhenLoad = show;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so this needs a thread that has one. The
	 * first run is posted at once, and each run re-posts itself 20000 ms later only while handler
	 * is non-null, so killTimer stops the chain even when called from inside run.
	 */
	public void initializeHandlerAndRunnable() {
		handler = new Handler();

		runnable = new Runnable() {

			@Override
			public void run() {
				if (!loadedAnAd) {
					if (adsList != null && adsList.length > 0) {
						mContext.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								iterateThroughAds();
								Log.i("", "resetting the adsmanager");
							}
						});
					} else {
						killTimer();
					}
				}
				if (handler != null) {
					handler.postDelayed(this, 20000);
				}

				Log.i("timer",
						"timer iteration, ie: 15 seconds are over, starting again");

			}
		};

		handler.post(runnable);
	}

	public void setInterstitialListener(InterstitialCallbacks listener) {
		notifyActivityAboutProviderCallbacks = listener;
	}

	/**
	 * A null result leaves adsList null and the iterator at its old value; the loop then stops on
	 * its first tick.
	 */
	public void getDataIntoIterator(String size) {
		adsList = Constants.adb.getAllAds(size);

		if (adsList == null)
			return;
		iterator = Arrays.asList(adsList).iterator();
	}

	

	/**
	 * Every earlier provider is destroyed first, so at most one load is live. With a null adsList,
	 * Arrays.asList throws inside the delayed retry, the exception is swallowed and no further
	 * retry is scheduled. A retry that comes due after destroy() loads nothing.
	 */
	public void iterateThroughAds() {

		killProviders();

		loadedAnAd = false;


		if (iterator == null || !iterator.hasNext()) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (stopShowingAds)
						return;
					try {
						iterator = Arrays.asList(adsList).iterator();
						iterateThroughAds();
					} catch (Exception ignore) {
					}
				}
			}, 1000);
			return;
		}

		currentAdvertisement = (Advertisement) iterator.next();
		Log.i("", "the current advertisement interstitial is :"
				+ currentAdvertisement.getTypeName());
		if (currentAdvertisement.getTypeName().equals(
				"Millenial Media Interstitial")) {
			providerNames = InterstitialNames.MILLENIALMEDIA;
		} else if (currentAdvertisement.getTypeName().equals(
				"Mopub Interstitial")) {
			providerNames = InterstitialNames.MOPUB;
		} else if (currentAdvertisement.getTypeName().equals(
				"Admob Interstitial")) {
			providerNames = InterstitialNames.ADMOBINTERSTITIAL;
		}
		else if (currentAdvertisement.getTypeName().equals(
				"Mobfox Interstitial")) {
			providerNames = InterstitialNames.MOBFOXINTERSTITIAL;
		}
		
				else if (currentAdvertisement.getTypeName().equals(
						"Mobfox Video Interstitial")) {
					providerNames = InterstitialNames.MOBFOX_VIDEO_INTERSTITIAL;
				}
		
		else if (currentAdvertisement.getTypeName().equals(
				"Flymob Interstitial")) {
			providerNames = InterstitialNames.FLYMOBINTERSTITIAL;
		} else if (currentAdvertisement.getTypeName().equals(
				"Inmobi Interstitial")) {
			providerNames = InterstitialNames.INMOBIINTERSTITIAL;
		} else if (currentAdvertisement.getTypeName().equals(
				"Maddict Interstitial")) {
			providerNames = InterstitialNames.MADDICTINTERSTITIAL;
		} else if (currentAdvertisement.getTypeName().equals("Maddict MRec")) {
			providerNames = InterstitialNames.MADDICTRECT;
		} else if (currentAdvertisement.getTypeName().equals(
				"AdFalcon Interstitial")) {
			providerNames = InterstitialNames.ADFALCONINTERSTITIAL;
		} else if (currentAdvertisement.getTypeName().equals(
				"Facebook Interstitial")) {
			providerNames = InterstitialNames.FACEBOOKINTERSTITIAL;
		} else if (currentAdvertisement.getTypeName().equals(
				"Smaato Interstitial")) {
			providerNames = InterstitialNames.SMAATOINTERSTITIAL;
		} else {
			// Unrecognised names skip to the next ad by recursion; at the end of the list the
			// delayed restart takes over, so a list holding only unrecognised names retries every
			// second.
			iterateThroughAds();
			return;
		}

		// Names other than the four handled in loadAdvertisement start no load, so the next 20 s
		// tick moves on.
		loadAdvertisement(currentAdvertisement.getKey1(),
				currentAdvertisement.getKey2(),
				currentAdvertisement.getScriptDescription());
	}

	/**
	 * This function loads an ad from different advertisement providers
	 * 
	 * @param size
	 */
	public void loadAd(String size) {
		// Order matters, because the list must be in place before the loop's first run, which is
		// posted immediately.
		getDataIntoIterator(size);
		initializeHandlerAndRunnable();
	}

	/**
	 * Each handled case also records the new provider in currentAdProvider; key2 is used only by
	 * InMobi and scriptDescription by no case.
	 */
	public void loadAdvertisement(String key1, String key2,
			String scriptDescription) {
		Log.i("", "i like to test test test test ");
		if (providerNames != null) {
			switch (providerNames) {
			case ADMOBINTERSTITIAL:
				admob = new AdmobInterstitial(mContext, key1, showAdWhenLoad);
				admob.setProviderCallbacks(this);
				admob.initializeBanner();
				currentAdProvider = admob;
				break;
			case INMOBIINTERSTITIAL:
				inmobi = new InmobiInterstitial(mContext, key1, key2,
						showAdWhenLoad);
				inmobi.setProviderCallbacks(this);
				inmobi.initializeBanner();
				currentAdProvider = inmobi;
				break;
			case ADFALCONINTERSTITIAL:
				adfalcon = new AdfalconInterstitial(mContext, key1,
						showAdWhenLoad);
				adfalcon.setProviderCallbacks(this);
				adfalcon.initializeBanner();
				currentAdProvider = adfalcon;
				break;
			case FACEBOOKINTERSTITIAL:
				facebook = new FacebookInterstitial(mContext, key1,
						showAdWhenLoad);
				facebook.setProviderCallbacks(this);
				facebook.initializeBanner();
				currentAdProvider = facebook;
				break;
			default:
				break;
			}
		}
		
		

	}

	@Override
	public void InterstitialLoadSucceeded(String providerName) {
		Log.i("", "the ads provider is notified and the load succeeded");
		// With loadedAnAd true, ticks skip, and killTimer ends the loop outright. Without either,
		// a tick would call iterateThroughAds, whose killProviders would destroy the provider that
		// just loaded.
		loadedAnAd = true;
		killTimer();
		if (notifyActivityAboutProviderCallbacks != null) {
			notifyActivityAboutProviderCallbacks
					.InterstitialLoadSucceeded(providerName);
		}

	}

	@Override
	public void InterstitialLoadFailed(String providerName) {
		Log.i("", "the ads provider is notified and the load failed");

		// After destroy the failure is still forwarded, but no further ad is tried until
		// resetManager clears the flag.
		if (!stopShowingAds) {
			iterateThroughAds();
		}

		if (notifyActivityAboutProviderCallbacks != null) {
			notifyActivityAboutProviderCallbacks
					.InterstitialLoadFailed(providerName);
		}
	}

	@Override
	public void InterstitialAdClicked(String providerName) {
		if (notifyActivityAboutProviderCallbacks != null) {
			notifyActivityAboutProviderCallbacks
					.InterstitialAdClicked(providerName);
		}
	}

	@Override
	public void InterstitialAdRequested(String providerName) {
		if (notifyActivityAboutProviderCallbacks != null) {
			notifyActivityAboutProviderCallbacks
					.InterstitialAdRequested(providerName);
		}

	}

	@Override
	public void InterstitialShown(String providerName) {
		if (notifyActivityAboutProviderCallbacks != null) {
			notifyActivityAboutProviderCallbacks
					.InterstitialShown(providerName);
		}

		// Cleared so didLoadAnAd reports false once the ad is on screen; the loop is not
		// restarted, so another ad needs another loadAd.
		loadedAnAd = false;

		MPINTERSTITIALADS.interstitialIsShown(mContext);
	}

	@Override
	public void InterstitialClosed(String providerName) {
		if (notifyActivityAboutProviderCallbacks != null) {
			notifyActivityAboutProviderCallbacks
					.InterstitialClosed(providerName);
		}
	}

	/**
	 * removeCallbacksAndMessages(null) drops every pending post on this handler. The 1000 ms
	 * retries use their own handlers and are not cancelled here; after destroy() they load nothing.
	 */
	public void killTimer() {
		if (handler != null) {
			handler.removeCallbacks(runnable);
			handler.removeCallbacksAndMessages(null);
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	public void destroy() {
		// Set first so pending 1000 ms retries and late failure callbacks load nothing further.
		stopShowingAds = true;
		killTimer();
		killProviders();
		if (config != null) {
			config.stopCurrentTask();
		}
		if (getAdModule != null) {
			getAdModule.stopCurrentTask();
		}
	}

	/**
	 * Only the Facebook case destroys a provider, and any other name just clears loadedAnAd. A
	 * null name throws NullPointerException at the switch.
	 */
	public void destroy(InterstitialNames providerName) {

		loadedAnAd = false;

		switch (providerName) {
		case FACEBOOKINTERSTITIAL:
			if (facebook != null) {
				facebook.destroy();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Same teardown as destroy, except that stopShowingAds becomes false, so a 1000 ms retry
	 * already posted will still restart the walk.
	 */
	public void resetManager() {
		loadedAnAd = false;
		stopShowingAds = false;
		killTimer();
		killProviders();
		if (config != null) {
			config.stopCurrentTask();
		}
		if (getAdModule != null) {
			getAdModule.stopCurrentTask();
		}

	}

	/**
	 * Destroys each provider created so far; the fields keep their references afterwards.
	 */
	private void killProviders() {
		if (admob != null) {
			admob.destroy();
		}
		if (inmobi != null) {
			inmobi.destroy();
		}
		if (facebook != null) {
			facebook.destroy();
		}
		if (adfalcon != null) {
			adfalcon.destroy();
		}
	}

	/**
	 * Creates the shared handlers in Constants only when absent, which getDataIntoIterator needs
	 * for Constants.adb.
	 */
	public void startDataBaseHandlers() {
		if (Constants.adb == null) {
			Constants.adb = new AdvertisementDBHandler(mContext, null, null,
					Constants.DATABASE_VERSION);
		}

		if (Constants.cdb == null) {
			Constants.cdb = new ConfigDBHandler(mContext, null, null,
					Constants.DATABASE_VERSION);
		}
	}
	
	/**
	 * This is to display the interstitial Ad
	 * @param resetCount 
	 */
	
	public void showAd(boolean resetCount){
		
		Log.i("","loading an ad: "+(currentAdProvider==null) +" "+ showAdWhenLoad);
		
		// Returns without showing when no provider has been created yet or when providers are set
		// to show themselves on load.
		if(currentAdProvider==null || showAdWhenLoad) return;
		currentAdProvider.showAd();
		loadedAnAd = false;
		if(resetCount){
			this.resetManagerForCount();
		}
		
	}
	
	/**
	 * Resets the stored interstitial count once it has reached the configured count
	 */
	
	public void resetManagerForCount(){
		// Equality only: with count 7, a stored 7 is replaced by 0, while a stored 8 stays as it
		// is.
		if ((Utility.GetIntInfo(mContext, Constants.INTERSTITIAL_COUNT) == count)) {

			Utility.AddIntInfo(mContext, Constants.INTERSTITIAL_COUNT, 0);
			
		}
	}
	
	/**
	 * True from a load success until showAd, InterstitialShown, destroy(name), resetManager or the
	 * next iterateThroughAds call.
	 */
	public boolean didLoadAnAd(){
		return loadedAnAd;
	}

}
