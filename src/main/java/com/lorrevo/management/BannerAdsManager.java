/*
 * Rotates banner ads from the stored list through provider wrappers, showing one at a time in a
 * container view. loadAd reads the ads for the screen size from Constants.adb, which
 * startDataBaseHandlers creates when it is null, and starts a timer that fires at once and then
 * every 20 seconds. While no ad has loaded, each tick runs iterateThroughAds on the UI thread,
 * which tears down the providers, takes the next ad, picks its provider and calls
 * loadAdvertisement. Providers report back through the BannerCallbacks methods: success holds the
 * current ad, failure advances at once, and each event is forwarded to the listener from
 * setAdsListener.
 */
package com.lorrevo.management;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.lorrevo.classes.Advertisement;
import com.lorrevo.classes.BannerCallbacks;
import com.lorrevo.classes.Constants;
import com.lorrevo.classes.ProviderNames;
import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.databases.ConfigDBHandler;
import com.lorrevo.providers.AdFalcon;
import com.lorrevo.providers.Admob;
import com.lorrevo.providers.Facebook;
import com.lorrevo.providers.Inmobi;
import com.lorrevo.providers.MpAdvertisement;

import java.util.Arrays;
import java.util.Iterator;

public class BannerAdsManager implements BannerCallbacks {
	
	/**
	 * Used only while parentLayout is null: loadAdvertisement then looks the container up with
	 * findViewById, and the id is also handed to every provider wrapper.
	 */
	private int parentLayoutId;
	private AdFalcon adf;
	private Handler handler;
	private Runnable runnable;
	/**
	 * Raw iterator over adsList; it stays null until getDataIntoIterator finds at least one ad,
	 * and it is rebuilt from adsList when it runs out.
	 */
	private Iterator iterator;
	private Advertisement[]adsList;
	private BannerCallbacks notifyActivityAboutProviderCallbacks;
	private Advertisement currentAdvertisement;
	private Facebook facebook;
	private MpAdvertisement mpAdvertisement;
	private Admob admob ;
	private Inmobi inmobi ;
	/**
	 * Set by LoadSucceeded and cleared at the start of each iterateThroughAds; the timer advances
	 * only while it is false.
	 */
	private boolean loadedAnAd;
	private Activity mContext;
	/**
	 * Set by destroy and cleared by resetManager; while it is true, LoadFailed and the one-second
	 * restart do not advance.
	 */
	private boolean stopShowingAds;
	/**
	 * Provider chosen for the current ad; it keeps its value between calls, so loadAdvertisement
	 * switches on the most recent match.
	 */
	private ProviderNames providerNames;
	private ViewGroup parentLayout;
	private GetAdsModule getAdModule ;
	private GetMPConfiguration config;

	//you either pass the viewGroup that holds the ad to be loaded or
	//the layoutid , in which u are going to load the banner ad in. not both 
	public BannerAdsManager (Activity activity, int parentLayoutId) {
		 this.mContext = activity;
		 this.parentLayoutId = parentLayoutId ;
		 loadedAnAd = false ;
	 	 stopShowingAds = false ;
	}
	
	public BannerAdsManager (Activity activity, ViewGroup parentLayout) {
		 this.mContext = activity;
		 loadedAnAd = false ;
	 	 stopShowingAds = false ;
		
		this.parentLayout = parentLayout;
	}
	
	/**
	 * The Handler binds to the calling thread's Looper, so this needs a thread that has one. For
	 * example, with adsList empty the first tick calls killTimer, which nulls handler, so the
	 * repost check fails and the timer ends; with ads present and none loaded, each tick moves on
	 * to the next ad.
	 */
	public void initializeHandlerAndRunnable (){
		handler = new Handler();
	    runnable = new Runnable()  { 

			
	    public void run()   {  

	    	  if (loadedAnAd == false) {

	    		  if ( (adsList!= null ) && adsList.length >0 ) 
	    		  {
	    			  // iterate through the ads on the ui thread
	    			  mContext.runOnUiThread(new Runnable() {
	    				  
	    				  public void run() {
	    					  
	    					  iterateThroughAds();
	    					  Log.i("" , "resetting the adsmanager");
	    				  }
	    			  });
	    		  } 
	    		  else 
	    		  {
	    			 killTimer(); 
	    		  }
	    	  }
	      
	      // killTimer and destroy set handler to null, and that is what stops this runnable from
	      // rescheduling itself.
	      if (handler != null)
	    	 handler.postDelayed(this, 1000*20); //after 20 seconds it repeats again the method run
	      
	      Log.i("timer", "timer iteration, ie: 15 seconds are over, starting again");
	    } 
	 }; 
	
	   handler.post(runnable);
	}

	public void setAdsListener(BannerCallbacks listener) {
		notifyActivityAboutProviderCallbacks = listener;
	}

	/**
	 * Tablets get 728x90 ads and other devices get 320x50. A null or empty result leaves iterator
	 * unchanged.
	 */
	public  void getDataIntoIterator() {

		if (Utility.isTablet(mContext)) 
			adsList =  Constants.adb.getAllAds("728x90");
		else 
			adsList =  Constants.adb.getAllAds("320x50");
		
		if ((adsList != null) && (adsList.length >0 ))
			iterator = Arrays.asList(adsList).iterator();
		 
	}
	
	
	/**
	 * Tears down the current provider before picking the next one, so only one provider's view is
	 * live at a time.
	 */
	public void iterateThroughAds() 	{ 
	
		killProviders();
		loadedAnAd = false;
		
		if ( (iterator != null) && iterator.hasNext() ) { 
			
			currentAdvertisement = (Advertisement) iterator.next();
			Log.i("", "the current advertisement is :" + currentAdvertisement.getTypeName());
			
			// Type names are matched exactly and case-sensitively. An unmatched name skips that ad
			// by recursing to the next one, so a list with only unknown types reaches the restart
			// branch.
			if (currentAdvertisement.getTypeName().equals("Maddict"))
				providerNames = ProviderNames.MADDICT;
			
			else if (currentAdvertisement.getTypeName().equals("admob"))
				providerNames = ProviderNames.ADMOB;
			
			else if (currentAdvertisement.getTypeName().equals("AdFalcon"))
				providerNames = ProviderNames.ADFALCON;
			
			else if (currentAdvertisement.getTypeName().equals("html/script"))
				providerNames = ProviderNames.MPADVERTISEMENT;
			else if (currentAdvertisement.getTypeName().equals("Millenial Media"))
				providerNames = ProviderNames.MILLENIALMEDIA;
			else if (currentAdvertisement.getTypeName().equals("Smaato Ad"))
				providerNames = ProviderNames.SMAATO;
			else if (currentAdvertisement.getTypeName().equals("Facebook"))
				providerNames = ProviderNames.FACEBOOK;
			
			else if (currentAdvertisement.getTypeName().equals("Inmobi"))
				providerNames = ProviderNames.INMOBI;
			else {
				iterateThroughAds();
				return;
			}
			
			// key2 is read only by the Inmobi wrapper and the script only by MpAdvertisement; the
			// other wrappers use key1.
			loadAdvertisement(currentAdvertisement.getKey1(), currentAdvertisement.getKey2() , currentAdvertisement.getScriptDescription());
			
		} else {
			
			// reset the iterator , and start from beginning.
			 

			new Handler().postDelayed(new Runnable() {

				 // new Handler() binds to the calling thread's Looper, so this path must run on a
				 // thread that has one. After one second the rotation restarts from the first ad,
				 // unless destroy has run meanwhile.
				 public void run() {
					if (stopShowingAds)
						return;

					try {
				    // Rebuilds the iterator over the same array; the database is not read again
				    // here.
				    iterator = Arrays.asList(adsList).iterator();
				     iterateThroughAds();
					} catch (Exception e) {
						
					}
				      
				    }
				   }
				  , 1000);
		
			
		}
			
	}

	/**
	 * The list must be in place before the timer starts, because the first tick runs immediately
	 * and checks adsList.
	 */
	public void loadAd() {
		
		getDataIntoIterator();
		initializeHandlerAndRunnable();
	}
	
	/**
	 * Clears the container before a provider adds its view. If the id lookup finds nothing, the
	 * method returns with no provider and no callback, so the next ad is tried only on the next
	 * timer tick.
	 */
	public void loadAdvertisement(String key1 , String key2 , String htmlScript) {
		
		if (parentLayout!= null) {
		
			parentLayout.removeAllViews();
			
		} else {
			
			parentLayout   = (ViewGroup)mContext.findViewById(parentLayoutId);
		
			if (parentLayout !=null) {
				
				parentLayout.removeAllViews();
			}	else 
				return ;
		}
		
		Log.i("", "i like to test test test test ");
		
		// providerNames stays null until some ad has matched a known type.
		if (providerNames!= null)
			
		switch (providerNames) {
			
			case ADFALCON :
					 
						adf = new AdFalcon (mContext , key1 , parentLayoutId , parentLayout);
						// Each wrapper gets this manager as its callbacks, which routes its result
						// into LoadSucceeded or LoadFailed.
						adf.setProviderCallbacks(this);
						adf.initializeBanner();
						 break;
						 
			case ADMOB:
						
						 admob = new Admob(mContext , key1 , parentLayoutId , parentLayout);
						 admob.setProviderCallbacks(this);
						 admob.initializeBanner();
						 break ;
						 
			case MPADVERTISEMENT:
	
						 mpAdvertisement = new MpAdvertisement(mContext, htmlScript, parentLayoutId , parentLayout);
						 mpAdvertisement.setProviderCallbacks(this);
						 mpAdvertisement.initializeBanner();
						 break ;			 	 
						 
			case FACEBOOK:
						
						facebook = new Facebook(mContext , key1 , parentLayoutId , parentLayout);
						facebook.setProviderCallbacks(this);
						facebook.initializeBanner();
						break ;
							
			case INMOBI:
				 inmobi = new Inmobi (mContext, key1, key2, parentLayoutId , parentLayout);
				 inmobi.setProviderCallbacks(this);
				 inmobi.initializeBanner();
				 break;
		}
		
	}

	@Override
	public void LoadSucceeded(String provider) {
		
		Log.i("", "the ads provider is notified and the load succeeded ");
		// Stops the timer from advancing, so the loaded ad stays until a failure, a reset or
		// destroy.
		loadedAnAd = true;
		
		if (notifyActivityAboutProviderCallbacks!= null)
			notifyActivityAboutProviderCallbacks.LoadSucceeded(provider);
	}

	@Override
	public void LoadFailed(String provider) {

		Log.i("", "the ads provider is notified and the load failed");
		 // Advances before forwarding the failure; the guard keeps a late failure after destroy
		 // from creating a new provider.
		 if (stopShowingAds == false)
		 iterateThroughAds();
		
		if (notifyActivityAboutProviderCallbacks!= null)
		notifyActivityAboutProviderCallbacks.LoadFailed(provider);
	}


	/**
	 * AdClicked and AdRequested only forward to the listener and leave the rotation state
	 * untouched.
	 */
	@Override
	public void AdClicked(String provider) {
				
		if (notifyActivityAboutProviderCallbacks!= null)
			notifyActivityAboutProviderCallbacks.AdClicked(provider);
	}

	@Override
	public void AdRequested(String provider) {

		if (notifyActivityAboutProviderCallbacks!= null)
			notifyActivityAboutProviderCallbacks.AdRequested(provider);

	}
	
	/**
	 * Removes the runnable and every other pending message on this handler. The one-second restart
	 * in iterateThroughAds uses its own Handler and is not removed here; after destroy it does
	 * nothing.
	 */
	public void killTimer () {
		
		if (handler != null ){
			
			handler.removeCallbacks(runnable);
		    handler.removeCallbacksAndMessages(null);
		    
		    handler.removeCallbacksAndMessages(null);
		    // With handler null the timer runnable stops reposting, and a later
		    // initializeHandlerAndRunnable creates a fresh handler.
		    handler = null;
		}
	}
	
	/**
	 * stopShowingAds keeps LoadFailed and the pending restart from restarting rotation after
	 * teardown.
	 */
	public void destroy() {
		
		stopShowingAds = true;
		killTimer();
		killProviders();
		
		if (config!= null) config.stopCurrentTask();
		if (getAdModule !=null)
			 getAdModule.stopCurrentTask();
		
		if (parentLayout!= null)
			parentLayout.removeAllViews();
		
	}
	
	
	/**
	 * Unlike destroy, this clears stopShowingAds, so rotation can be started again with loadAd; it
	 * does not restart anything itself.
	 */
	public void resetManager() {
		
		loadedAnAd = false ;
 	    stopShowingAds = false;
 	    killTimer();
		killProviders();
		
		if (config!= null) config.stopCurrentTask();
		if (getAdModule !=null)
			 getAdModule.stopCurrentTask();

		if (parentLayout!= null)
		parentLayout.removeAllViews();
	}
	
	/**
	 * Calls destroy on every non-null provider wrapper field, whichever type the current ad used.
	 */
	private void killProviders() {
		
		if (adf != null) { 
			adf.destroy(); 
		}
		 
		if (admob != null) {
			admob.destroy();
		}
		 
		if (facebook != null) {
			facebook.destroy();
		}
		 
		if (inmobi != null) {
			inmobi.destroy();
		}
		
		if (mpAdvertisement != null ) {
			
			mpAdvertisement.destroy();
		}	
		
	}

	
	public void startDataBaseHandlers () {
		
		// The shared static handlers are created only when absent, so repeated calls reuse them;
		// getDataIntoIterator depends on Constants.adb.
		if (Constants.adb == null)
			Constants.adb = new AdvertisementDBHandler(mContext, null,
					null, Constants.DATABASE_VERSION);

		if (Constants.cdb == null)
			Constants.cdb = new ConfigDBHandler(mContext, null, null,
					Constants.DATABASE_VERSION);
	}

}
