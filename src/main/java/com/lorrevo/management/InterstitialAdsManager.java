/*
 * Drives a rotation of full-screen ads. The constructor starts a configuration task, and its
 * ConfigurationsLoaded callback either fetches a new ads module first or goes straight to reading
 * full-screen ads from the shared database. A timer then keeps trying the next ad until one loads.
 * Each ad's type name picks a provider, which gets this object as its callback target; a failure
 * advances to the next ad, a success stops the timer, and every provider event is forwarded to the
 * optional listener. The loop's state is the iterator, the loadedAnAd flag and stopShowingAds,
 * which destroy sets to halt further attempts.
 */
package com.lorrevo.management;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.lorrevo.classes.Advertisement;
import com.lorrevo.classes.Constants;
import com.lorrevo.classes.InterstitialCallbacks;
import com.lorrevo.classes.InterstitialNames;
import com.lorrevo.classes.LoadingAdsConfigurations;
import com.lorrevo.classes.MPConfigurations;
import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.databases.ConfigDBHandler;
import com.lorrevo.interstitialproviders.AdfalconInterstitial;
import com.lorrevo.interstitialproviders.AdmobInterstitial;
import com.lorrevo.interstitialproviders.FacebookInterstitial;
import com.lorrevo.interstitialproviders.InmobiInterstitial;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class InterstitialAdsManager implements InterstitialCallbacks , LoadingAdsConfigurations{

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
	 * stopShowingAds is set only by destroy and blocks both failure-driven advances and the
	 * delayed restart; loadedAnAd is true from a successful load until the next call to
	 * iterateThroughAds.
	 */
	private boolean stopShowingAds,loadedAnAd;
	private Timer mytimer;
	/**
	 * Walks adsList in the order the database returned it, and is rebuilt from adsList when it
	 * runs out.
	 */
	private Iterator iterator;
	private Advertisement[] adsList;
	
	/**
	 * Construction already touches the database and launches the configuration task, so the
	 * activity must be usable here; the ad loop itself starts only once that task reports back.
	 */
	public InterstitialAdsManager(Activity context) {
		mContext = context;
		loadedAnAd = false;
		stopShowingAds = false;
		startDataBaseHandlers();
		
		config = new GetMPConfiguration(mContext, this);
        config.execute();
	}
	
	/**
	 * Creates the shared handlers held in Constants only when absent, so several managers reuse
	 * the same pair; getDataIntoIterator depends on Constants.adb being set here first.
	 */
	public void startDataBaseHandlers()
	{
		 if(Constants.adb==null)
	    	{
	    		Constants.adb = new AdvertisementDBHandler(mContext, null, null, Constants.DATABASE_VERSION);
	    	}
 		
 		if(Constants.cdb==null)
 		{
 			Constants.cdb = new ConfigDBHandler(mContext, null, null, Constants.DATABASE_VERSION);
 		}
	}
	
	
	public void setInterstitialListener(InterstitialCallbacks listener)
	{
		notifyActivityAboutProviderCallbacks = listener;
	}
	
	/**
	 * A null result leaves adsList null and the iterator at its previous value, and the first
	 * timer tick then cancels the timer.
	 */
	public void getDataIntoIterator()
	{
		adsList = Constants.adb.getAllAds(Constants.FULL_SCREEN_SIZE);
		if(adsList==null) return;
		iterator = Arrays.asList(adsList).iterator();
	}
	
	public void runThetimer() {
		
		// A new Timer on each call; killTimer cancels only the one currently held in mytimer.
		mytimer = new Timer();
		
		// First run is immediate (delay 0), then every 20000 ms on the Timer's background thread,
		// which is why the ad work is posted to the UI thread. A tick that finds nothing loaded
		// advances to the next ad even if the previous provider is still loading.
		mytimer.schedule( new TimerTask() {

			@Override
			public void run() {
				
				if (!loadedAnAd) {
					if (adsList!=null && adsList.length>0) {
						mContext.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								iterateThroughAds();
								Log.i("", "resetting the adsmanager");
							}
						});
					} else {
						// A null or empty list cancels the timer from inside its own task, ending
						// this timer's ticks.
						killTimer();
					}
				}
				
				Log.i("timer", "timer iteration, ie: 15 seconds are over, starting again");
			}
		}, 0, 20000);

	}
	
	
	
	
	/**
	 * Advances one ad per call. Unrecognised type names are skipped by recursing, one stack frame
	 * per skipped ad. For example, the list [unrecognised, Admob Interstitial] recurses once and
	 * then loads Admob. If every name is unrecognised, the walk reaches the end and restarts every
	 * second.
	 */
	public void iterateThroughAds()
	{
		// Cleared before each attempt, so a tick arriving while a load is pending still sees
		// nothing loaded.
		loadedAnAd = false;	
		if(iterator.hasNext())
		{
			currentAdvertisement = (Advertisement) iterator.next();
			Log.i("", "the current advertisement interstitial is :"+currentAdvertisement.getTypeName());
			if(currentAdvertisement.getTypeName().equals("Millenial Media Interstitial"))
	 		{
	 			providerNames = InterstitialNames.MILLENIALMEDIA;
	 		}
	 		else if(currentAdvertisement.getTypeName().equals("Mopub Interstitial"))
	 		{
	 			providerNames = InterstitialNames.MOPUB;
	 		}
	 		else if(currentAdvertisement.getTypeName().equals("Admob Interstitial"))
	 		{
	 			providerNames = InterstitialNames.ADMOBINTERSTITIAL;
	 		}
	 		else if(currentAdvertisement.getTypeName().equals("Inmobi Interstitial"))
	 		{
	 			providerNames = InterstitialNames.INMOBIINTERSTITIAL;
	 		}
	 		else if(currentAdvertisement.getTypeName().equals("Maddict Interstitial"))
	 		{
	 			providerNames = InterstitialNames.MADDICTINTERSTITIAL;
	 		}
	 		else if(currentAdvertisement.getTypeName().equals("Maddict MRec"))
	 		{
	 			providerNames = InterstitialNames.MADDICTRECT;
	 		}
	 		else if(currentAdvertisement.getTypeName().equals("AdFalcon Interstitial"))
	 		{
	 			providerNames = InterstitialNames.ADFALCONINTERSTITIAL;
	 		}
	 		else if(currentAdvertisement.getTypeName().equals("Facebook Interstitial"))
	 		{
	 			providerNames = InterstitialNames.FACEBOOKINTERSTITIAL;
	 		}
	 		else if(currentAdvertisement.getTypeName().equals("Smaato Interstitial"))
	 		{
	 			providerNames = InterstitialNames.SMAATOINTERSTITIAL;
	 		}
			else{
				iterateThroughAds();
				return;
			}

			// Only four of the mapped names create a provider in loadAdvertisement; the rest start
			// no load and wait for the next timer tick.
			loadAdvertisement(currentAdvertisement.getKey1(), currentAdvertisement.getKey2(), currentAdvertisement.getScriptDescription());

		}else {
			
			// The Handler binds to the calling thread's Looper. Any exception during the restart
			// is swallowed, which ends this retry chain, and so does destroy().
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if(stopShowingAds) return;
					try{
						iterator = Arrays.asList(adsList).iterator();
						iterateThroughAds();
					}
					catch(Exception ignore){}
				}
			}, 1000);
		}
	}
	
	/**
	 * Creates a fresh provider for the chosen name, registers this object for its callbacks and
	 * starts its load with show-on-load true. key2 is used only by the InMobi case and
	 * scriptDescription by none; a null providerNames does nothing.
	 */
	public void loadAdvertisement(String key1,String key2,String scriptDescription)
	{
		if (providerNames != null) {
			switch (providerNames) {
			case ADMOBINTERSTITIAL:
				admob = new AdmobInterstitial(mContext, key1, true);
				admob.setProviderCallbacks(this);
				admob.initializeBanner();
				break;
			case INMOBIINTERSTITIAL:
				inmobi = new InmobiInterstitial(mContext, key1, key2, true);
				inmobi.setProviderCallbacks(this);
				inmobi.initializeBanner();
				break;
			case ADFALCONINTERSTITIAL:
				adfalcon = new AdfalconInterstitial(mContext, key1, true);
				adfalcon.setProviderCallbacks(this);
				adfalcon.initializeBanner();
				break;
			case FACEBOOKINTERSTITIAL:
				facebook = new FacebookInterstitial(mContext, key1, true);
				facebook.setProviderCallbacks(this);
				facebook.initializeBanner();
				break;
			default:
				break;
			}
		}
			
	}

	@Override
	public void InterstitialLoadSucceeded(String providerName) {
		Log.i("", "the ads provider is notified and the load succeeded");
		// Stopping the timer keeps later ticks from moving on past the ad that just loaded.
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
		
		// The next ad is started before the listener hears of this failure, so the listener runs
		// after the next load has begun.
		if(!stopShowingAds)
		{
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
	}

	@Override
	public void InterstitialClosed(String providerName) {
		if (notifyActivityAboutProviderCallbacks != null) {
			notifyActivityAboutProviderCallbacks.InterstitialClosed(providerName);
		}
	}
	
	
	/**
	 * Nulling the field makes repeated calls no-ops and lets runThetimer start a new Timer.
	 */
	public void killTimer()
	{
		if(mytimer!=null)
		{
			mytimer.cancel();
			mytimer.purge();
			mytimer = null;
		}
	}
	
	
	public void destroy()
	{
		// Set first so any delayed restart or late failure callback returns without loading; only
		// the InMobi and Facebook providers receive destroy calls.
		stopShowingAds = true;
		killTimer();
		
		if(inmobi!=null)
		{
			inmobi.destroy();
		}
		if(facebook!=null)
		{
			facebook.destroy();
		}
		if(config!=null)
		{
			config.stopCurrentTask();
		}
		if(getAdModule!=null)
		{
			getAdModule.stopCurrentTask();
		}
	}

/**
* The listener for the configurations which get called when the configurations is loaded
*/

	@Override
	public void ConfigurationsLoaded(MPConfigurations config,
			Boolean minorVersionChanged, Boolean newAdsModuleNeeded) {
		// Both branches end in getDataIntoIterator and runThetimer, either directly here or in
		// NewAdsModuleLoaded after a module refresh. A null Boolean argument throws
		// NullPointerException when unboxed in this test.
		if(minorVersionChanged || newAdsModuleNeeded)
		{
			getAdModule = new GetAdsModule(mContext, this);
			getAdModule.execute();
		}
		else{
		 	getDataIntoIterator();
	 		runThetimer();
		}
	}
	
	@Override
	public void NewAdsModuleLoaded()
	{
		Log.i("", "called from the ads module");
		getDataIntoIterator();
		runThetimer();
	}
	
}
