/*
 * A background task downloads this app's ad module and passes the parsed JSON, with the context,
 * to a new Advertisement, then notifies the listener on the UI thread. The constructor writes
 * false to the LOADED_NEW_ADS_MODULE flag through Utility. The primary URL is tried first;
 * stopCurrentTask only suppresses the final notification and does not cancel the request.
 */
package com.lorrevo.management;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lorrevo.classes.AdConstants;
import com.lorrevo.classes.Advertisement;
import com.lorrevo.classes.Constants;
import com.lorrevo.classes.LoadingAdsConfigurations;

import org.json.JSONObject;

import java.net.HttpURLConnection;

public class GetAdsModule extends AsyncTask <Void , Void , Void> {



 

private String[]adsUrls ;
private boolean callAdsManager ;
private LoadingAdsConfigurations listener ;
private GetConfigurationsFromWCF httpHelper;
private  Context  mContext;

    public GetAdsModule (Context context , LoadingAdsConfigurations 
    		loadingAdsConfigurations) {
    		
    	this.mContext = context;
    	adsUrls = new String[2];
    	setServiceUrls();
    	
    	callAdsManager = true ;
    	httpHelper = new GetConfigurationsFromWCF();
    	this.listener = loadingAdsConfigurations;
    	Utility.AddBooleanInfo(context, Constants.LOADED_NEW_ADS_MODULE, false);
    
    }
    
   public void setServiceUrls() {
	   
	   adsUrls[0] = AdConstants.serviceUrl + "GetAdModule/" + Utility.getAppGuid(mContext)+ "!!2"; 
	   adsUrls[1] = AdConstants.fallBackServiceUrl + "GetAdModule/" + Utility.getAppGuid(mContext)+ "!!2"; 
	   
   }
    
	  @Override
	protected Void doInBackground(Void... params) {

	  JSONObject jsonObj=   httpHelper.SendHttpGet (adsUrls[0]);
	  	
	  // The fallback URL is tried when the status is anything but 200, including 0, which
	  // checkStatusCode returns when no response arrived.
	  if (httpHelper.checkStatusCode() != HttpURLConnection.HTTP_OK) {
		  
		  jsonObj=   httpHelper.SendHttpGet (adsUrls[1]);
	  }
	  
	  // If both requests fail, no Advertisement is built, but onPostExecute still notifies the
	  // listener.
	  if (jsonObj != null)
	  		 new Advertisement(mContext , jsonObj);
	  
		return null;
	}

	  @Override
	protected void onPostExecute(Void result) {
		 
		super.onPostExecute(result);
		
		 Log.i("", "the ads manager is getting new rect module");
		 if (callAdsManager)
		 	listener.NewAdsModuleLoaded();
	}

	 
	  
	  public void stopCurrentTask () {
		  
		  callAdsManager = false ;
		  
	  }

	 

}
