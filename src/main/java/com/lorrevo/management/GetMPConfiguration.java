/*
 * A background task fetches this app's configuration, stores it through NewConfigs and
 * Constants.cdb when it is newer, and tells the listener on the UI thread whether the minor
 * version changed and whether a new ad module should be fetched. doInBackground tries the primary
 * URL, then the fallback, and compares the stored MinorVersion and adsVersion with the received
 * ones to set two flags. onPostExecute forces the ad-module flag when the stored
 * LOADED_NEW_ADS_MODULE flag is false, then passes the stored configs on. Constants.cdb has to
 * exist before the task runs, since both methods use it.
 */
package com.lorrevo.management;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.lorrevo.classes.AdConstants;
import com.lorrevo.classes.Constants;
import com.lorrevo.classes.LoadingAdsConfigurations;
import com.lorrevo.classes.MPConfigurations;

import org.json.JSONObject;

import java.net.HttpURLConnection;

public class GetMPConfiguration extends
		AsyncTask<Void, Void, Void> {

	private Activity mContext;
	private boolean getNewAdsModule;
	private boolean minorVersionChanged;
	private String[] configUrls;
	private NewConfigs addNewConfiguration;
	private GetConfigurationsFromWCF getAppInfo;
	private LoadingAdsConfigurations configurationsLoaded ;
	
	

	public GetMPConfiguration(Activity context, LoadingAdsConfigurations configurationsLoaded) {

		this.mContext = context;
		getNewAdsModule = false;
		minorVersionChanged = false;
		configUrls = new String[2];
		setServiceUrls();
		addNewConfiguration = new NewConfigs(mContext);
		getAppInfo = new GetConfigurationsFromWCF();

		this.configurationsLoaded = configurationsLoaded;
	}
	
	public void setServiceUrls() {
		 configUrls[0] = AdConstants.serviceUrl + "GetConfig/" + Utility.getAppGuid(mContext) +"!!2" ;
		configUrls[1] = AdConstants.fallBackServiceUrl + "GetConfig/" + Utility.getAppGuid(mContext) +"!!2" ;
	}

	@Override
	protected Void doInBackground(Void... params) {
		 

		if (Utility.isConnectedToInternet(mContext)) {
			
			JSONObject jsonObj = getAppInfo.SendHttpGet(configUrls[0]);
			
			// Built from the primary response even when that response is null, and rebuilt from
			// the fallback response when the primary status is not 200.
			MPConfigurations appCof = new MPConfigurations(jsonObj);
			
			if (getAppInfo.checkStatusCode() != HttpURLConnection.HTTP_OK) {
				
				jsonObj =	 getAppInfo.SendHttpGet(configUrls[1]);
				appCof = new MPConfigurations(jsonObj);
			}
			
			if (!appCof.isEmpty()) {

				// With no stored MinorVersion the configuration is treated as new: it is stored
				// and both flags are set.
				if (Constants.cdb.findField("MinorVersion") == null) {

					addNewConfiguration.add(appCof);
					getNewAdsModule = true;
					minorVersionChanged = true ;

				} else {
					// check if there is new minor version
				
					if (appCof.getMinorVersion() != null) {
					
						try {
							// Example: stored "3" and received "4" stores the new config and sets
							// both flags. Stored "4" and received "4" falls through to adsVersion,
							// where stored "2" and received "3" updates only adsVersion and
							// requests the ad module, while minorVersionChanged stays false.
							if (Integer.parseInt(Constants.cdb
									.findField("MinorVersion")) < Integer
									.parseInt(appCof.getMinorVersion())) {
							
								getNewAdsModule = true;
								minorVersionChanged = true ;
								addNewConfiguration.add(appCof);
						
							} else 
							
									if (appCof.getAdsVersion()!= null) {

										// A missing stored adsVersion makes parseInt throw
										// NumberFormatException, which the catch below absorbs and
										// which leaves both flags unchanged.
										if ( Integer.parseInt (Constants.cdb.findField("adsVersion")) < 
										Integer.parseInt(appCof.getAdsVersion())) {
											
											Log.i("", "l mafroud inno yinjab new ads module");
											getNewAdsModule = true;
											Constants.cdb.updateField("adsVersion" ,   appCof.getAdsVersion());
										
										}
								}
							
						} catch (NumberFormatException e) {
						}
					}
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {

		super.onPostExecute(result);
		Log.i("", "the minor vers.ion is: " + getNewAdsModule);
		
		// The flag is false after GetAdsModule's constructor writes it, so the module is requested
		// regardless of the version checks.
		if (!Utility.GetBooleanInfo(mContext, Constants.LOADED_NEW_ADS_MODULE))
				getNewAdsModule = true;
		
		// This runs even when the device was offline, passing whatever configs are already stored,
		// with both flags as computed.
		configurationsLoaded.ConfigurationsLoaded(Constants.cdb.getConfigs(), minorVersionChanged , getNewAdsModule);
		 
	}
	
	public void stopCurrentTask() {
		
	}

}
