/*
 * Static helpers that read the activity's display metrics for height and width in pixels and for
 * density, plus the shared animation duration.
 */
package com.synonix.pulldownpullup;

import android.app.Activity;
import android.util.DisplayMetrics;

public class Utility {
	
	/**
	 * Duration in milliseconds for every pull animation; it is mutable, so a change affects every
	 * later slide.
	 */
	public static int timeForAnimation = 650;
	
	public static int GetWindowHeight(Activity c){
		
		DisplayMetrics metrics = c.getResources().getDisplayMetrics();
		
		
		return metrics.heightPixels;
	}
	
	
	public static int GetWindowWidth(Activity c){
		
		DisplayMetrics metrics = c.getResources().getDisplayMetrics();
		
		
		return metrics.widthPixels;
	}
	
	
	public static float getDensity(Activity c){
		
		DisplayMetrics metrics = c.getResources().getDisplayMetrics();
		
		
		return metrics.density;
	}

}
