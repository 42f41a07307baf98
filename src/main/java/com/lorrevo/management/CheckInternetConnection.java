/*
 * Reports whether the device has a connected active network by asking the system
 * ConnectivityManager; having no active network counts as unavailable.
 */
package com.lorrevo.management;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternetConnection {
    
	private Context activity ;
	
	public CheckInternetConnection(Context activity){
    	
    	this.activity = activity;
    }
   
    public boolean isNetworkAvailable() {
    	
    	ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return ((activeNetworkInfo != null) && activeNetworkInfo.isConnected());
    }
   
}
