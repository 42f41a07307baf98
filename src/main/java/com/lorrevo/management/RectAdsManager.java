/*
 * Rotates rectangle ads from the stored list through provider views in one parent layout until one
 * loads. loadAd reads the stored rect ads into an iterator and starts a handler that, every 20
 * seconds while nothing has loaded, advances on the UI thread. Each step destroys earlier
 * providers, maps the ad's type name to a provider, clears the layout and builds that provider
 * with this object as its callback. A failure advances to the next ad, a success halts advancing
 * and reaches the listener, and an exhausted list restarts after one second unless destroy has
 * run.
 */
package com.lorrevo.management;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.lorrevo.classes.AdmobContentNativeAdvancedResInts;
import com.lorrevo.classes.Advertisement;
import com.lorrevo.classes.Constants;
import com.lorrevo.classes.LoadingAdsConfigurations;
import com.lorrevo.classes.MPConfigurations;
import com.lorrevo.classes.ProviderNames;
import com.lorrevo.classes.RectCallbacks;
import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.databases.ConfigDBHandler;
import com.lorrevo.rectproviders.AdFalconRect;
import com.lorrevo.rectproviders.AdmobNativeAdvancedRect;
import com.lorrevo.rectproviders.AdmobNativeExpressRect;
import com.lorrevo.rectproviders.AdmobRect;
import com.lorrevo.rectproviders.FacebookRect;
import com.lorrevo.rectproviders.InmobiRect;

import java.util.Arrays;
import java.util.Iterator;

public class RectAdsManager implements RectCallbacks, LoadingAdsConfigurations{

	private Activity mContext;
	private Advertisement currentAdvertisement;
    /**
     * Snapshot read by getDataIntoIterator; the end-of-list restart replays this same array
     * without rereading the database.
     */
    private Advertisement []adsList;
    private GetMPConfiguration config;
    private GetAdsModule getAdModule;
    private AdFalconRect adfRect;
    private AdmobRect adRect;
    private AdmobNativeExpressRect adNativeRect;
    private AdmobNativeAdvancedRect admobNativeAdvancedRect;
    private FacebookRect facebookRect;
    private InmobiRect inmobiRect;

	private Iterator iterator;
	private Handler handler;
	private Runnable runnable;
	
	/**
	 * Default 300 by 250; only the native express provider receives these.
	 */
	private int adWidth = 300, adHeight = 250;

	private ProviderNames providerNames;
	private RectCallbacks notifyActivityAboutProviderCallbacks;
	private ViewGroup parentLayout;
	private int parentLayoutId;
	/**
	 * loadedAnAd stops the timer from advancing once a provider reports success. stopShowingAds,
	 * set by destroy, blocks failure-driven advances and the end-of-list restart.
	 */
	private boolean loadedAnAd, stopShowingAds;
	/**
	 * Zero by default and passed unchanged to every provider.
	 */
	private int adBackgroundResourceId = 0;
	private AdmobContentNativeAdvancedResInts adRes;
	
	/**
	 * The layout is looked up by this id on the first load and cached afterwards.
	 */
	public RectAdsManager(Activity con, int viewId){
		this.mContext = con; 
		this.parentLayoutId = viewId;
		loadedAnAd = false;
		stopShowingAds = false;
	}

	public RectAdsManager(Activity con, ViewGroup view){
		this.mContext = con;
		loadedAnAd = false;
		stopShowingAds = false;
		this.parentLayout = view;
	}

	public void setAdRes(AdmobContentNativeAdvancedResInts res){
		adRes = res;
	}
	
	// allows the user to set an ad background image
	public void setAdBackgroundResourceId(int id){
		adBackgroundResourceId = id;
	}

	// allows the user to set the ad height
	public void setAdHeight(int height){
		adHeight = height;
	}

	// allows the user to set the ad width
	public void setAdWidth(int width){
		adWidth = width;
	}

	// allows the user to set a listener to call back as soon as the manager loads an ad
	public void setAdsListener(RectCallbacks lis){
		notifyActivityAboutProviderCallbacks = lis;
	}

    /**
     * Requires Constants.adb, which startDataBaseHandlers creates. An empty result leaves the
     * iterator as it was, and the timer then stops itself.
     */
    public void getDataIntoIterator(){
        adsList = Constants.adb.getAllAds(Constants.RECT_AD_SIZE);
        if(adsList!=null && adsList.length>0){
        	iterator = Arrays.asList(adsList).iterator();
        }
    }
    
    public void initializeHandlerAndRunnable(){
		handler = new Handler();
	    // The first run happens immediately, and each run re-posts itself after 20 seconds as long
	    // as the handler field is set, so killTimer ends the loop by clearing it.
	    runnable = new Runnable() {
	    	public void run() {
	    		// touching the UI from here is done on the UI thread to avoid exceptions.
    			if(!loadedAnAd){
    				// Example: with ads stored and none loaded, each 20-second tick moves to the
    				// next ad even if the current one never reported back.
    				if(adsList!=null && adsList.length>0){
    					mContext.runOnUiThread(new Runnable(){
    						@Override
							public void run() {
    							iterateThroughAds();
    							Log.i("", "resetting the adsmanager");
							}
    					});
    				}
    				else{
    					// No stored rect ads, so the loop stops.
    					killTimer();
    				}
    			}
    			
	    		if(handler!=null)
	    			handler.postDelayed(this, 20000L);
				Log.i("timer", "timer iteration, ie: 15 seconds are over, starting again");
			}
	    };
	    // start handler for the first time
	    handler.post(runnable);
	    
    }
    
    /**
     * Reads the list first because the timer's first run checks it.
     */
    public void loadAd(){
    	getDataIntoIterator();
	    initializeHandlerAndRunnable();
    }
    
    public void iterateThroughAds(){
    	// Earlier providers are destroyed before each attempt, and the success flag is cleared so
    	// the timer keeps advancing until this attempt reports success.
    	killProviders();
    	loadedAnAd = false;
    	if(iterator!=null && iterator.hasNext()){
    		currentAdvertisement = (Advertisement)iterator.next();
    		Log.i("", "the current advertisement rect is :" + currentAdvertisement.getTypeName());
    		
	    	// Example: for the list X, admob, the unknown name X recurses to the next item and
	    	// admob is loaded.
	    	if(currentAdvertisement.getTypeName().equals("Maddict"))
	    		providerNames = ProviderNames.MADDICT;
	    	else if(currentAdvertisement.getTypeName().equals("admob"))
	    		providerNames = ProviderNames.ADMOB;
	    	else if(currentAdvertisement.getTypeName().equals("Admob-Native"))
	    		providerNames = ProviderNames.ADMOB_NATIVE;
	    	else if(currentAdvertisement.getTypeName().equals("Admob-Native-Advanced"))
	    		providerNames = ProviderNames.ADMOB_NATIVE_ADVANCED;
	    	else if(currentAdvertisement.getTypeName().equals("AdFalcon"))
	    		providerNames = ProviderNames.ADFALCON;
	    	else if(currentAdvertisement.getTypeName().equals("Millenial Media"))
	    		providerNames = ProviderNames.MILLENIALMEDIA;
	    	else if(currentAdvertisement.getTypeName().equals("Facebook"))
	    		providerNames = ProviderNames.FACEBOOK;
	    	else if(currentAdvertisement.getTypeName().equals("Smaato Ad"))
	    		providerNames = ProviderNames.SMAATO;
	    	else if(currentAdvertisement.getTypeName().equals("Inmobi"))
	    		providerNames = ProviderNames.INMOBI;
	    	else if(currentAdvertisement.getTypeName().equals("Mobfox"))
	    		providerNames = ProviderNames.MOBFOX;
			else if(currentAdvertisement.getTypeName().equals("Mobfox Video"))
				providerNames = ProviderNames.MOBFOX_VIDEO;
	    	else {
	    		iterateThroughAds();
	    		return;
	    	}
	
			// key2 reaches only the Inmobi provider.
			loadAdvertisement(currentAdvertisement.getKey1(), currentAdvertisement.getKey2(), 
					currentAdvertisement.getScriptDescription());
		}
    	else{
    		// start again from the first ad after a short delay,
    		// so that the previous view is no longer attached when the next ad is loaded;
    		// not after destroy.
    		new Handler().postDelayed(new Runnable(){
    			@Override
				public void run() {
    				if(stopShowingAds)
    					return;
    				try{
	    				// A fresh iterator over the same array restarts from the first ad; the
	    				// database is not reread.
	    				iterator = Arrays.asList(adsList).iterator();
	    				iterateThroughAds();
    				}
    				catch(Exception ex){}
				}
    		}, 1000);
    	}
    		
    }
    
    public void loadAdvertisement(String key1, String key2, String scriptDescription){

    	if(parentLayout!=null)
    		parentLayout.removeAllViews();
    	else{
	    	// With the id constructor the view is found here once and then cached in parentLayout;
	    	// the id must name a ViewGroup in the activity's current layout.
	    	parentLayout = (ViewGroup)mContext.findViewById(parentLayoutId);
	    	parentLayout.removeAllViews();
    	}
    	// Names such as Maddict or Smaato map to a provider with no case below, so nothing is
    	// built and no callback arrives, and the 20-second timer moves on.
    	if(providerNames!=null){
    		switch(providerNames){
    			case ADFALCON:
    				adfRect = new AdFalconRect(mContext, key1, parentLayoutId, parentLayout);
    				adfRect.setProviderCallbacks(this);
    				adfRect.setBackgroundResource(adBackgroundResourceId);
    				adfRect.initializeBanner();
    				break;
    			case ADMOB:
    				adRect = new AdmobRect(mContext, key1, parentLayoutId, parentLayout);
    				adRect.setProviderCallbacks(this);
    				adRect.setBackgroundResource(adBackgroundResourceId);
    				adRect.initializeBanner();
    				break;
    			case ADMOB_NATIVE:
    				adNativeRect = new AdmobNativeExpressRect(mContext, key1, parentLayoutId, parentLayout);
    				adNativeRect.setProviderCallbacks(this);
    				adNativeRect.setBackgroundResource(adBackgroundResourceId);
    				adNativeRect.setAdWidth(adWidth);
    				adNativeRect.setAdHeight(adHeight);
    				adNativeRect.initializeBanner();
    				break;
    			case ADMOB_NATIVE_ADVANCED:
    				admobNativeAdvancedRect = new AdmobNativeAdvancedRect(mContext, key1, parentLayoutId, parentLayout);
    				admobNativeAdvancedRect.setProviderCallbacks(this);
    				admobNativeAdvancedRect.setBackgroundResource(adBackgroundResourceId);
    				admobNativeAdvancedRect.setAdRes(adRes);
    				admobNativeAdvancedRect.initializeBanner();
    				break;
    			case FACEBOOK:
    				facebookRect = new FacebookRect(mContext, key1, parentLayoutId, parentLayout);
    				facebookRect.setProviderCallbacks(this);
    				facebookRect.setBackgroundResource(adBackgroundResourceId);
    				facebookRect.initializeBanner();
    				break;
    			case INMOBI:
    				inmobiRect = new InmobiRect(mContext, key1, key2, parentLayoutId, parentLayout);
    				inmobiRect.setProviderCallbacks(this);
    				inmobiRect.setBackgroundResource(adBackgroundResourceId);
    				inmobiRect.initializeBanner();
    				break;
    			default:
    				break;
    		}
    		
    	}
    }

	// called once the ads module has been loaded
	@Override
	public void NewAdsModuleLoaded() {
		Log.i("", "called from the ads module");
		// re-started the ads manager object
		loadAd();
	}
	
	// required method for implementing a callback interface
	@Override
	public void ConfigurationsLoaded(MPConfigurations config, Boolean minorVersionChanged, Boolean newAdsModuleNeeded) {
		// A changed configuration or a wanted ads module fetches the ads module, which reports back
		// through NewAdsModuleLoaded.
		if(minorVersionChanged==false && newAdsModuleNeeded==false)
			loadAd();
		else{
			// load the ads module instead
			getAdModule = new GetAdsModule(mContext, this);
            getAdModule.execute();
		}
	}

	@Override
	public void RectLoadSucceeded(String provider) {
		Log.i("", "the ads provider is notified and the load succeeded");
		// Stops the timer from advancing; the timer itself keeps re-posting.
		loadedAnAd = true;
		if(notifyActivityAboutProviderCallbacks!=null)
			notifyActivityAboutProviderCallbacks.RectLoadSucceeded(provider);
	}

	@Override
	public void RectLoadFailed(String provider) {
		Log.i("", "the ads provider is notified and the load failed");
		// Advances before notifying the listener, and is skipped after destroy so no new provider
		// is built.
		if(!stopShowingAds)
			iterateThroughAds();
		if(notifyActivityAboutProviderCallbacks!=null)
			notifyActivityAboutProviderCallbacks.RectLoadFailed(provider);
	}

	@Override
	public void RectAdClicked(String provider) {
		// Clicks and requests are only forwarded and do not change the rotation.
		if(notifyActivityAboutProviderCallbacks!=null)
			notifyActivityAboutProviderCallbacks.RectAdClicked(provider);
	}

	@Override
	public void RectAdRequested(String provider) {
		if(notifyActivityAboutProviderCallbacks!=null)
			notifyActivityAboutProviderCallbacks.RectAdRequested(provider);
	}

	public void killTimer(){
		if(handler!=null){
			handler.removeCallbacks(runnable);
			handler.removeCallbacksAndMessages(null);
			handler.removeCallbacksAndMessages(null);
			// Clearing the field stops a running tick from re-posting itself.
			handler = null;
		}
	}
	
	public void destroy(){
		// Set first so that failure callbacks and the pending restart arriving during teardown do
		// nothing.
		stopShowingAds = true;
		killTimer();
		killProviders();
		if(config!=null)
			config.stopCurrentTask();
		if(getAdModule!=null)
			getAdModule.stopCurrentTask();
		// removing the ad from view
		if(parentLayout!=null)
			parentLayout.removeAllViews();
	}
	
	public void resetManager(){

		loadedAnAd = false;
		// Unlike destroy, this clears stopShowingAds but starts nothing; loadAd must be called to
		// show ads again.
		stopShowingAds = false;
		killTimer();
		killProviders();
		if(config!=null)
			config.stopCurrentTask();
		if(getAdModule!=null)
			getAdModule.stopCurrentTask();
		// removing the ad from view
		if(parentLayout!=null)
			parentLayout.removeAllViews();
		
	}
	
	private void killProviders(){
		if(adfRect!=null)
			adfRect.destroy();
		if(adRect!=null)
			adRect.destroy();
		if(adNativeRect!=null)
			adNativeRect.destroy();
		if(admobNativeAdvancedRect!=null)
			admobNativeAdvancedRect.destroy();
		if(facebookRect!=null)
			facebookRect.destroy();
		if(inmobiRect!=null)
			inmobiRect.destroy();
	}
	/**
	 * Must run before loadAd when the shared handlers may not exist yet, since getDataIntoIterator
	 * reads Constants.adb.
	 */
	public void startDataBaseHandlers(){
		if(Constants.adb==null)
    		Constants.adb = new AdvertisementDBHandler(mContext, null, null, Constants.DATABASE_VERSION); 
    	if(Constants.cdb==null)
    		Constants.cdb = new ConfigDBHandler(mContext, null, null, Constants.DATABASE_VERSION); 
	}
    
}
