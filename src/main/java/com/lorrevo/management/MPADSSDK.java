/*
 * Initializes the Google Mobile Ads SDK for the given context and app id.
 */
package com.lorrevo.management;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

public class MPADSSDK {
	public static void initializeAdmob(Context context, String appId){
		MobileAds
		.initialize(context,
				appId);
	}
}
