/*
 * Serves as the application object and as a static toolkit for the rest of the app. onCreate
 * stores the application context in a static field, starts the analytics, crash and ad SDKs,
 * applies the saved language and mutes ads when the ringer is silent. Most static helpers then
 * read or write three SharedPreferences files through that field, so none of them may run before
 * onCreate has set it. Other helpers cover screen metrics, locale and colour lookups, dialogs, app
 * restarts, root checks, video-link parsing, inserting ad placeholders into article lists and
 * building share choosers.
 */
package com.lanlelor.android.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.LocaleList;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.inmobi.sdk.InMobiSdk;
import com.synonix.imagedownloader.StorageManager;
import com.lorrevo.classes.AdConstants;
import com.lorrevo.management.CheckInternetConnection;
import com.lorrevo.management.MPADRect;
import com.lorrevo.management.LORREVO;
import com.lorrevo.management.MPADSSDK;
import com.lorrevo.management.MPINTERSTITIALADS;
import com.lorrevo.management.MPInterstitialAdsOnLoad;
import com.lanlelor.android.gambianews.R;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mp.responses.MpCategoryType;
import com.lanlelor.android.mp.responses.ShareType;
import com.lanlelor.android.mpnewstemplate.GeneralActivity;
import com.lanlelor.android.mpnewstemplate.GeneralActivityIndependent;
import com.lanlelor.android.mpnewstemplate.GeneralActivityYoutubeBase;
import com.lanlelor.android.mpnewstemplate.GeneralFragmentActivity;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.MpLanguageLocales;
import com.lanlelor.android.raw.MpLanguages;
import com.lanlelor.android.raw.WebViewUtils;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * Utility class for setting global member variables and common operations
 */

public class MyUtility extends MultiDexApplication {
	/**
	 * Application context set in onCreate and shared by every helper that takes no Context
	 * argument. It is null until then, and those helpers would throw a NullPointerException.
	 */
	public static Context context;
	/**
	 * Set only by isMajorVersionChanged. It becomes true when the stored major version exceeds the
	 * installed versionCode and false after an equal or lower version or a parse failure. It keeps
	 * its previous value when the stored version is empty.
	 */
	public static boolean majorVersionChanged;

	@Override
	public void onCreate() {
		// MultiDex is installed before super.onCreate so that classes in secondary dex files can
		// be loaded for the rest of startup.
		MultiDex.install(getApplicationContext());
		super.onCreate();
		// Assigned before any helper call below, because
		// setLocale(getStringLocaleDependingOnLanguage(getLanguageId())) reads preferences through
		// this field.
		context = getApplicationContext();
		FirebaseApp.initializeApp(context);
		FacebookSdk.sdkInitialize(getApplicationContext());
		Fabric.with(this, new Crashlytics());
		// A primary and a fallback service URL, both taken from string resources, are handed to
		// AdConstants.
		AdConstants.setServiceUrls(getString(R.string.service_url), getString(R.string.fallback_service_url));
		MPADSSDK.initializeAdmob(context, getString(R.string.admob_app_key));

		LORREVO.initialize(this);
		MPADRect.initialize(this);
        MPINTERSTITIALADS.setCount(3);

        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
        MPInterstitialAdsOnLoad.initialize(this);

		FlurryAgent.init(this, getString(R.string.flurry_key));
		// With no language saved, getLanguageId returns 0, which
		// getStringLocaleDependingOnLanguage maps to the Arabic locale value, so a first launch
		// starts in that locale.
		setLocale(getStringLocaleDependingOnLanguage(getLanguageId()), context);
		String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
		// Adjust is configured for the production environment with verbose logging, using the key
		// from string resources.
		AdjustConfig config = new AdjustConfig(this, getString(R.string.adjust_key), environment);
		config.setLogLevel(LogLevel.VERBOSE); // verbose, debug, info, warn, error, and assert
		Adjust.onCreate(config);

		// The ringer mode is read once here, so ads start muted in silent or vibrate mode and
		// unmuted otherwise. Later ringer changes are not picked up by this method.
		if (isPhoneSilent()) {
			MobileAds.setAppMuted(true);
		} else {
			MobileAds.setAppMuted(false);
		}

	}
	/**
	 * Vibrate counts as silent, just like silent mode. Any other ringer value falls through to
	 * false.
	 */
	public static boolean isPhoneSilent(){
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		switch( audio.getRingerMode() ){
			case AudioManager.RINGER_MODE_NORMAL:
				return false;
			case AudioManager.RINGER_MODE_SILENT:
				return true;
			case AudioManager.RINGER_MODE_VIBRATE:
				return true;
		}
		return false;
	}

	/**
	 * The authority string resource must match the FileProvider authority declared in the
	 * manifest, and the file must lie under one of that provider's configured paths; otherwise
	 * FileProvider throws IllegalArgumentException.
	 */
	public static Uri getUriFromFileProvider(Context context, File file){
		Log.i("", "the file url is: " + file.getAbsolutePath());
		return FileProvider.getUriForFile(context,
				context.getString(R.string.file_provider),
				file);
	}
	/**
	 * Ad width is converted from pixels to dp: getDimension returns pixels, so the screen width
	 * minus both side margins is divided by the display density. For a 1080 px screen at density 3
	 * with 48 px margins, (1080 - 96) / 3 gives 328.
	 */
	public static void initializeRectAdDimens(){
		MPADRect.setAdHeight(300);

		int adWidth = (int) ((GetWindowWidth(context) - (2*context.getResources().getDimension(R.dimen.category_fragment_article_listing_ad_margin)))/getDensity());
		if(isTablet(context)){
			// On large and extra-large screens the source-logo width and its icon margin are also
			// subtracted before dividing by density.
			adWidth = (int) ((GetWindowWidth(context) - (2*context.getResources().getDimension(R.dimen.category_fragment_article_listing_ad_margin)) - (context.getResources().getDimension(R.dimen.category_fragment_article_listing_source_logo_width))-(context.getResources().getDimension(R.dimen.category_fragment_article_listing_source_icon_margin_left_right)))/getDensity());
		}
		Log.i("",  "the width is: " + adWidth);
		MPADRect.setAdWidth(adWidth);
		MPADRect.setAdBackgroundResourceId(R.drawable.shape_article_background);
	}

	public static void registerAdjust(String eventToken) {
		AdjustEvent event = new AdjustEvent(eventToken);
		Adjust.trackEvent(event);
	}
	/**
	 * Every call reports a fixed revenue of 3.5 USD, whatever the token.
	 */
	public static void registerAdjustInappPurchase(String eventToken) {
		AdjustEvent event = new AdjustEvent(eventToken);
		event.setRevenue(3.5, "USD");
		Adjust.trackEvent(event);
	}
	/**
	 * Masks the screen-size bucket out of screenLayout. Large and xlarge both compare at or above
	 * SIZE_LARGE and count as tablets, while small and normal do not.
	 */
	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static Context getAppContext() {
		return context;
	}

	/**
	 * Only the network provider is checked, so an enabled GPS provider alone still gives false.
	 */
	public static boolean isNetworkLocationEnabled(){
		final LocationManager mgr = (LocationManager) getAppContext().getSystemService(Context.LOCATION_SERVICE);
		if (mgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			return true;
		}
		return false;
	}

	/**
	 * getCurrentFocus returns null when no view has focus. The resulting NullPointerException is
	 * swallowed by the catch, so the call then does nothing.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(activity
					.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	/**
	 * Writes go to the "MPNews_Preferences" file with commit, which writes synchronously before
	 * returning. The boolean result of commit is ignored.
	 */
	public static void AddInfo(String key, String value) {
		SharedPreferences wmbPreference = context.getSharedPreferences("MPNews_Preferences",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = wmbPreference.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void AddBooleanInfo(String key, boolean value) {
		SharedPreferences wmbPreference = context.getSharedPreferences("MPNews_Preferences",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = wmbPreference.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * Returns false for a key that was never stored.
	 */
	public static boolean GetBooleanInfo(String key) {
		SharedPreferences wmbPreference = context.getSharedPreferences("MPNews_Preferences",Context.MODE_PRIVATE);
		return wmbPreference.getBoolean(key, false);
	}

	/**
	 * "MPNews_Immortals" is a separate preferences file, but EmptyUserData still clears it
	 * together with the others.
	 */
	public static void AddImmortals(String key, String value) {
		SharedPreferences wmbPreference = context.getSharedPreferences("MPNews_Immortals",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = wmbPreference.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void AddBooleanImmortal(String key, boolean value) {
		SharedPreferences wmbPreference = context.getSharedPreferences("MPNews_Immortals",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = wmbPreference.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static boolean GetBooleanImmortal(String key) {
		SharedPreferences wmbPreference = context.getSharedPreferences("MPNews_Immortals",Context.MODE_PRIVATE);
		return wmbPreference.getBoolean(key, false);
	}

	/**
	 * Missing keys read as an empty string, which callers such as getLanguageId and
	 * getPrimaryColor test for.
	 */
	public static String GetImmortals(String key) {
		SharedPreferences wmbPreference = context.getSharedPreferences("MPNews_Immortals",Context.MODE_PRIVATE);
		return wmbPreference.getString(key, "");
	}

	public static String GetInfo(String key) {
		SharedPreferences wmbPreference = context.getSharedPreferences("MPNews_Preferences",Context.MODE_PRIVATE);
		return wmbPreference.getString(key, "");
	}

	public static void AddIntInfo(String key, int value) {
		SharedPreferences wmbPreference = context.getSharedPreferences("MPNews_Preferences",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = wmbPreference.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * Returns 0 for a missing key, so a stored 0 and an absent key cannot be told apart.
	 */
	public static int GetIntInfo(String key) {
		SharedPreferences wmbPreference = context.getSharedPreferences("MPNews_Preferences",Context.MODE_PRIVATE);
		return wmbPreference.getInt(key, 0);
	}

	/**
	 * Kept in a third file, "MPNews_Preferences_Twitter", which revokeTwitterAppAccess and
	 * EmptyUserData clear as a whole.
	 */
	public static void AddAccessTokenDetails(String key, String value) {
		SharedPreferences wmbPreference = context.getSharedPreferences("MPNews_Preferences_Twitter",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = wmbPreference.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static String GetAccessTokenDetails(String key) {
		SharedPreferences wmbPreference = context.getSharedPreferences("MPNews_Preferences_Twitter",Context.MODE_PRIVATE);
		return wmbPreference.getString(key, "");
	}

	/**
	 * A null array leaves the stored value untouched. Items are joined with commas, so {"a","b"}
	 * is stored as "a,b", and an item that itself contains a comma comes back from getArray as
	 * several items.
	 */
	public static void AddArray(String[] regIds, String param, Context context) {
		if (regIds != null) {
			SharedPreferences prefs = context.getSharedPreferences(
					"MPNews_Preferences", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			String regIdString = TextUtils.join(",", regIds);
			editor.putString(param, regIdString);
			editor.commit();
		}
	}

	/**
	 * A missing key yields "", which TextUtils.split turns into an empty array rather than an
	 * array holding one empty string.
	 */
	public static String[] getArray(String param, Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"MPNews_Preferences", Context.MODE_PRIVATE);
		String regIdString = prefs.getString(param, "");
		return TextUtils.split(regIdString, ",");
	}

	public static String getApplicationName(Context context) {
		return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
	}

	/**
	 * Clears all three preferences files, then deletes two storage directories through
	 * StorageManager. Afterwards every Get helper returns its default until values are written
	 * again.
	 */
	public static void EmptyUserData(Activity activity) {
		SharedPreferences wmbPreference = context.getSharedPreferences(
				"MPNews_Preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = wmbPreference.edit();
		editor.clear();
		editor.commit();

		SharedPreferences wmbPreference1 = context.getSharedPreferences(
				"MPNews_Preferences_Twitter", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor1 = wmbPreference1.edit();
		editor1.clear();
		editor1.commit();

		SharedPreferences wmbPreference2 = context.getSharedPreferences(
				"MPNews_Immortals", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor2 = wmbPreference2.edit();
		editor2.clear();
		editor2.commit();

        StorageManager.deleteDirectory(activity, "mpnewsarticles");
        StorageManager.deleteDirectory(activity, "mpnewstemplate");
	}
	public static void revokeFacebookAppAccess(Activity activity) {
	}

	/**
	 * Clears only the "MPNews_Preferences_Twitter" file, leaving general preferences and
	 * "MPNews_Immortals" in place.
	 */
	public static void revokeTwitterAppAccess() {
		SharedPreferences wmbPreference1 = context.getSharedPreferences(
				"MPNews_Preferences_Twitter", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor1 = wmbPreference1.edit();
		editor1.clear();
		editor1.commit();
	}

	/**
	 * Wipes all stored data, relaunches the package's launcher activity with SPLASH_RESET set to
	 * true, then ends the process with System.exit(1). startActivity hands the launch to the
	 * system before the exit, so the activity comes up in a fresh process with fresh static state.
	 */
	public static void resetApp(Activity activity) {
		Log.i("", "the reset app is called from: reset");
		EmptyUserData(activity);
		Context mContext = activity.
				getBaseContext();
		PackageManager pm = mContext.getPackageManager();
		Intent mStartActivity = pm
				.getLaunchIntentForPackage(activity.getBaseContext()
						.getPackageName());

		mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mStartActivity.putExtra(Constants.SPLASH_RESET, true);

		activity.startActivity(mStartActivity);
		System.exit(1);
	}
	/**
	 * Works like resetApp, but the two help flags and the language id are read before
	 * EmptyUserData and written back afterwards. Reading them after the wipe would give only the
	 * defaults false, false and 0.
	 */
	public static void resetAppForMinorVersion(Activity activity) {
		Log.i("", "the reset app is called from: minor");
		boolean isHelpScreenShown = getSectionHelp();
		boolean isArticleHelpShown = getArticleDetailsHelp();
		int languageId = getLanguageId();
		EmptyUserData(activity);

		setSectionHelp(isHelpScreenShown);
		setArticleDetailsHelp(isArticleHelpShown);
		// setLanguageId stores the id as text and reapplies the matching locale to the activity's
		// resources.
		setLanguageId(String.valueOf(languageId),activity);

		Context mContext = activity.
				getBaseContext();
		PackageManager pm = mContext.getPackageManager();
		Intent mStartActivity = pm
				.getLaunchIntentForPackage(activity.getBaseContext()
						.getPackageName());

		mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mStartActivity.putExtra(Constants.SPLASH_RESET, true);

		activity.startActivity(mStartActivity);
		System.exit(1);
	}

	/**
	 * Both window sizes are in pixels from the resources' display metrics; divide by getDensity to
	 * get dp.
	 */
	public static int GetWindowHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public static int GetWindowWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * Density is the dp-to-pixel factor, for example 1.0 on mdpi, 2.0 on xhdpi and 3.0 on xxhdpi
	 * screens.
	 */
	public static float getDensity() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.density;
	}

	/**
	 * The toast text is a fixed English string, not a resource, and any Context works as the
	 * argument.
	 */
	public static void showToastIfNoInternet(Context activity) {

		boolean isNetworkAvailable = new CheckInternetConnection(activity)
				.isNetworkAvailable();
		// if the network is not connected - we show the toast

		if (!isNetworkAvailable) {

			Toast.makeText(activity, "No internet connection",
					Toast.LENGTH_LONG).show();
		}
	}

	public static boolean isNetworkAvailable(Activity activity) {
		boolean isNetworkAvailable = new CheckInternetConnection(activity)
				.isNetworkAvailable();

		if (!isNetworkAvailable) {
			return false;

		}
		return true;
	}

	/**
	 * cancelAll removes every notification this app has posted.
	 */
	public static void CancelNotification(Context context) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager nMgr = (NotificationManager) context
				.getSystemService(ns);
		nMgr.cancelAll();
	}

	/**
	 * Reads the "PUSHREGISTERKEY" entry from "MPNews_Immortals" and only logs it. An absent key
	 * logs an empty string.
	 */
	public static void logPushRegistrationId() {
		SharedPreferences wmbPreference = context.getApplicationContext()
				.getSharedPreferences("MPNews_Immortals",
						Context.MODE_PRIVATE);
		String pushRegisterKey = wmbPreference.getString("PUSHREGISTERKEY", "");

		Log.i("", "the registration id is: " + pushRegisterKey);
	}

	/**
	 * The value is the VM's maximum heap in bytes, as reported by Runtime.maxMemory.
	 */
	public static long getHeapSize() {
		long maxMemory = Runtime.getRuntime().maxMemory();
		Log.v("onCreate", "maxMemory:" + Long.toString(maxMemory));
		return maxMemory;
	}

	/**
	 * The language id is stored as text. An absent or empty value gives 0, and a non-numeric value
	 * makes Integer.parseInt throw NumberFormatException.
	 */
	public static int getLanguageId() {
		String languageId = GetInfo(Constants.SELECTED_LANGAUGE);
		if (languageId != null && !languageId.equals("")) {
			return Integer.parseInt(languageId);
		} else {
			return 0;
		}
	}
	/**
	 * The id is saved first so that getLanguageId reads it back when choosing the locale. For "2",
	 * the English locale value is applied.
	 */
	public static void setLanguageId(String languageId, Context context) {
		AddInfo(Constants.SELECTED_LANGAUGE, languageId);
		setLocale(getStringLocaleDependingOnLanguage(getLanguageId()), context);
	}

	/**
	 * Updates the configuration obtained from c's resources and pushes it back through
	 * updateConfiguration, so the change lands on those resources. From API 24,
	 * LocaleList.setDefault also replaces the process-wide default locale list.
	 */
	public static void setLocale(String lang, Context c) {

		Resources activityRes = c.getResources();
		Configuration activityConf = activityRes.getConfiguration();
		// Built from a language code alone, so no country or variant is set.
		Locale newLocale = new Locale(lang);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			activityConf.setLocale(newLocale);
			LocaleList localeList = new LocaleList(newLocale);
			LocaleList.setDefault(localeList);
			activityConf.setLocales(localeList);
			c = c.createConfigurationContext(activityConf);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			activityConf.setLocale(newLocale);
			c.createConfigurationContext(activityConf);
		}
		activityConf.locale = newLocale;
		activityRes.updateConfiguration(activityConf,
				activityRes.getDisplayMetrics());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only logs the current language id when the system configuration changes.
		Log.i("", "the configuration has changed " + getLanguageId());
	}

	/**
	 * Same relaunch as resetApp, but without clearing data or ending the process, so the current
	 * process and its static fields stay alive.
	 */
	public static void restartApp(Activity activity) {
		Context mContext = activity.
				getBaseContext();
		PackageManager pm = mContext.getPackageManager();
		Intent mStartActivity = pm
				.getLaunchIntentForPackage(activity.getBaseContext()
						.getPackageName());

		mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mStartActivity.putExtra(Constants.SPLASH_RESET, true);

		activity.startActivity(mStartActivity);
	}

	/**
	 * Returns true only when the stored major version is greater than the installed versionCode. A
	 * stored "42" against versionCode 40 gives true, while "40" or "38" gives false. The text is
	 * parsed as a float, so "40.5" against 40 also gives true.
	 */
	public static boolean isMajorVersionChanged(Activity activity, String lastMajorAppVersion) {
		if (lastMajorAppVersion != null && !lastMajorAppVersion.equals("")) {
			try {
				if (Float.parseFloat(lastMajorAppVersion) <= activity.getPackageManager().
						getPackageInfo(activity.getPackageName(), 0).versionCode) {
					Log.i("", "the major version didnt change " + lastMajorAppVersion
							+ " " + activity.getPackageManager().
							getPackageInfo(activity.getPackageName(), 0).versionCode);
					majorVersionChanged = false;
					return false;
				} else {
					Log.i("", "the major version has changed " +
							lastMajorAppVersion + " " + activity.getPackageManager().
							getPackageInfo(activity.getPackageName(), 0).versionCode);
					majorVersionChanged = true;
					return true;
				}

			} catch (NumberFormatException e) {
				majorVersionChanged = false;
				return false;
			} catch (PackageManager.NameNotFoundException e) {
				majorVersionChanged = false;
				return false;
			}
		} else {
			// A null or empty stored version returns false without touching majorVersionChanged.
			return false;
		}

	}

	/**
	 * pInfo stays null when the package lookup fails. Reading versionName then throws, and the
	 * second catch turns that into an empty string.
	 */
	public static String getVersionName(Activity activity) {
		PackageInfo pInfo = null;
		try {
			pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version = "";
		try {
			version = pInfo.versionName;
		} catch (Exception e) {
			version = "";
		}
		return version;
	}

	/**
	 * Checks run from cheapest to costliest and stop at the first hit. The first is test-keys in
	 * the build tags, then a Superuser.apk file (looked for only when the tags did not match),
	 * then running "which su" from three locations.
	 */
	public static boolean isRooted(){
		boolean rooted = false ;
		String buildTags = android.os.Build.TAGS;
		if (buildTags != null && buildTags.contains("test-keys")) {
			rooted = true;
		} else {
			try {
				File file = new File("/system/app/Superuser.apk");
				if (file.exists()) {
					rooted = true;
				}
			} catch (Exception e1) {
			}
		}
		if(!rooted) {
			// Short-circuit evaluation means later commands run only if earlier ones failed, so at
			// most three processes are started.
			boolean suExists = canExecuteCommand("/system/xbin/which su") ||
					canExecuteCommand("/system/bin/which su") || canExecuteCommand("which su");


			if (suExists) {
				rooted = true;
			}
		}

		return rooted;
	}



	/**
	 * A command counts as succeeding when it starts and exits with status 0 ("which su" exits 1
	 * when no su is found). The process is destroyed afterwards, which closes its streams.
	 */
	private static boolean canExecuteCommand(String command) {
		boolean executedSuccesfully;
		Process process = null;

		try {
			process = Runtime.getRuntime().exec(command);
			executedSuccesfully = process.waitFor() == 0;
		} catch (Exception e) {
			executedSuccesfully = false; }
		finally {
			if (process != null)
				process.destroy();
		}

		return executedSuccesfully;
	}
	/**
	 * Each component is stored as text under its own key, and getPrimaryColor later parses them
	 * with Integer.parseInt.
	 */
	public static void storePrimaryColor(String red, String green, String blue) {
		AddInfo(Constants.PCR, red);
		AddInfo(Constants.PCG, green);
		AddInfo(Constants.PCB, blue);
	}
	/**
	 * Returns 0, a fully transparent black, when any component is missing or stored as the text
	 * "null". Otherwise the components are packed as opaque ARGB, so red 255, green 0, blue 0
	 * gives 0xFFFF0000. Non-numeric text throws NumberFormatException.
	 */
	public static int getPrimaryColor() {

		if ((GetInfo(Constants.PCR).equals("null") ||
                GetInfo(Constants.PCG).equals("null") ||
                GetInfo(Constants.PCB).equals("null") ||
                GetInfo(Constants.PCR).equals("") ||
                GetInfo(Constants.PCG).equals("") ||
                GetInfo(Constants.PCB).equals(""))) {
			return 0;
		}
		return Color.rgb(Integer.parseInt(GetInfo(Constants.PCR)),
                Integer.parseInt(GetInfo(Constants.PCG)),
                Integer.parseInt(GetInfo(Constants.PCB)));
	}
	/**
	 * Uses the same components as getPrimaryColor but with alpha 153, which is 60% of 255. Red
	 * 255, green 0, blue 0 gives 0x99FF0000.
	 */
	public static int getCategorySelectedColor() {

		if ((GetInfo(Constants.PCR).equals("null") ||
                GetInfo(Constants.PCG).equals("null") ||
                GetInfo(Constants.PCB).equals("null") ||
                GetInfo(Constants.PCR).equals("") ||
                GetInfo(Constants.PCG).equals("") ||
                GetInfo(Constants.PCB).equals(""))) {
			return 0;
		}
		return Color.argb(153,
                Integer.parseInt(GetInfo(Constants.PCR)),
                Integer.parseInt(GetInfo(Constants.PCG)),
                Integer.parseInt(GetInfo(Constants.PCB)));
	}

	/**
	 * Reads the NOT_INITIAL_START flag, which stays false until setInitialStart stores true.
	 */
	public static boolean getInitialStart() {
		return GetBooleanInfo(Constants.NOT_INITIAL_START);
	}

	public static void setInitialStart(boolean isInitialStart) {
		AddBooleanInfo(Constants.NOT_INITIAL_START, isInitialStart);
	}

	public static boolean getSectionHelp() {
		return GetBooleanInfo(Constants.SHOW_SECTION_HELP);
	}

	public static void setSectionHelp(boolean helpShown) {
		AddBooleanInfo(Constants.SHOW_SECTION_HELP, helpShown);
	}
	public static boolean getArticleDetailsHelp() {
		return GetBooleanInfo(Constants.SHOW_ARTICLE_SECTION_HELP);
	}

	public static void setArticleDetailsHelp(boolean helpShown) {
		AddBooleanInfo(Constants.SHOW_ARTICLE_SECTION_HELP, helpShown);
	}

	/**
	 * Only Arabic and Persian return false. Every other id, including unknown ones, counts as
	 * left-to-right.
	 */
	public static boolean isLeftToRight(int languageId) {
		if (languageId == MpLanguages.Arabic.getValue() ||
				languageId == MpLanguages.Persian.getValue()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * LightingColorFilter computes each RGB channel as channel * multiply / 255 + add, clamped to
	 * 255, and leaves alpha alone. With the primary colour as both factors, the icon is tinted and
	 * brightened towards that colour. When the colour is unset, both factors are 0 and visible
	 * pixels turn black.
	 */
	public static void applyColorFilter(ImageView imageView) {
		Drawable icon = imageView.getDrawable();
		icon.setColorFilter(new LightingColorFilter(getPrimaryColor(), getPrimaryColor()));
		imageView.setImageDrawable(icon);
	}

	/**
	 * A black multiplier zeroes every RGB channel and the primary colour is then added, so every
	 * pixel takes the primary colour while keeping its own alpha. The drawable is changed in place
	 * and also returned.
	 */
	public static Drawable changeColor(Drawable drawable) {
		drawable.setColorFilter(new LightingColorFilter(Color.BLACK, getPrimaryColor()));
		return drawable;
	}

	public static void removeColorFilter(ImageView imageView) {
		Drawable icon = imageView.getDrawable();
		icon.setColorFilter(null);
		imageView.setImageDrawable(icon);
	}

	/**
	 * Maps density to a resource-bucket suffix: 0.75 gives "ldpi", 1.0 "mdpi", 1.5 "hdpi", 2.0
	 * "xhdpi" and exactly 3.0 "xxhdpi". Any other value, such as 2.625 or 4.0, falls back to
	 * "hdpi".
	 */
	public static String getAppropriateSizeSuffix() {
		float density = getDensity();
		if (density < 1)
			return "ldpi";
		else
			if (density == 1)
			return "mdpi";
		else
			if (density > 1 && density < 2)
			return "hdpi";
		else
			if (density == 2)
			return "xhdpi";
		else
			if (density == 3)
			return "xxhdpi";
		else return
                    "hdpi";
	}

	/**
	 * Builds a path at the root of external storage without creating the file. For "photo" and
	 * "jpg" the path ends in "/photo.jpg".
	 */
	public static String getUreportImageUri(String imageName, String extension) {
		File dir = new File(Environment.getExternalStorageDirectory(), imageName);
		return dir.getAbsolutePath() + "." + extension;
	}

	/**
	 * The second argument only supplies its runtime class, and Gson builds a new instance of that
	 * class from the JSON. Generic type arguments are not available from getClass, so Gson has no
	 * element type for collections.
	 */
	public static Object fromJson(String jsonString, Object object) {
		Gson gson = new Gson();
		return gson.fromJson(jsonString, object.getClass());
	}

	public static String toJson(Object object) {
		Gson gson = new Gson();
		return gson.toJson(object);
	}

	/**
	 * The extension is looked up from the MIME type that the content resolver reports for the URI;
	 * for example, "image/jpeg" gives "jpg".
	 */
	public static String getFileExtension(Uri uri) {
		ContentResolver cR = context.getContentResolver();
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		return mime.getExtensionFromMimeType(cR.getType(uri));
	}

	/**
	 * Uses the application context, so it can be called without an activity.
	 */
	public static void showToast(String toastMessage) {
		Toast.makeText(context, toastMessage, Toast.LENGTH_LONG).show();
	}

	/**
	 * Returns true if the string contains any code point in the range U+0600 to U+06E0.
	 */
	public static boolean isProbablyArabic(String s) {
		if (s != null) {
			for (int i = 0; i < s.length(); ) {
				int c = s.codePointAt(i);
				if (c >= 0x0600 && c <= 0x06E0)
					return true;
				// Advancing by charCount steps over both halves of a surrogate pair, so characters
				// outside the Basic Multilingual Plane are read as one code point.
				i += Character.charCount(c);
			}
		}
		return false;
	}
	public static String toUnicode(char ch) {
		return String.format("\\u%04x", (int) ch);
	}

	/**
	 * Ids 1 to 6 map to their own locale values. An id of 0, a negative id or any unknown id falls
	 * back to the Arabic value, as does an unset language.
	 */
	public static String getStringLocaleDependingOnLanguage(int languageId) {
		switch (languageId) {
			case 1:
				return MpLanguageLocales.Arabic.getValue();
			case 2:
				return MpLanguageLocales.English.getValue();
			case 3:
				return MpLanguageLocales.French.getValue();
			case 4:
				return MpLanguageLocales.Turkey.getValue();
			case 5:
				return MpLanguageLocales.Persian.getValue();
			case 6:
				return MpLanguageLocales.Chinese.getValue();
			default:
				return MpLanguageLocales.Arabic.getValue();
		}
	}
	/**
	 * Uses the same mapping as getStringLocaleDependingOnLanguage, wrapped in a Locale built from
	 * the language code alone.
	 */
	public static Locale getLocaleDependingOnLanguage(int languageId) {
		switch (languageId) {
			case 1:
				return new Locale(MpLanguageLocales.Arabic.getValue());
			case 2:
				return new Locale(MpLanguageLocales.English.getValue());
			case 3:
				return new Locale(MpLanguageLocales.French.getValue());
			case 4:
				return new Locale(MpLanguageLocales.Turkey.getValue());
			case 5:
				return new Locale(MpLanguageLocales.Persian.getValue());
			case 6:
				return new Locale(MpLanguageLocales.Chinese.getValue());
			default:
				return new Locale(MpLanguageLocales.Arabic.getValue());
		}
	}
	/**
	 * Nothing is shown for a finishing activity or when the passed dialog is already showing.
	 * Otherwise the dialog cannot be cancelled by back presses or outside touches, and its only
	 * button opens the store listing through launchMarket.
	 */
	public static void showUpgradePopup(AlertDialog alertDialog, final Activity mContext) {
		if (!mContext.isFinishing()) {
			final String[] takeImage = { mContext.getString(R.string.ureport_take_image),
					mContext.getString(R.string.ureport_take_video) };

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage(
					mContext.getString(R.string.major_update));
			builder.setPositiveButton(mContext.getString(R.string.ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							launchMarket(mContext);

						}
					});

			builder.setCancelable(false);
			if (alertDialog != null
					&& alertDialog.isShowing())
				return;
			alertDialog = builder.show();


			// The message view is looked up after show(), because the dialog's content is created
			// when it is shown. The text is then centred, with equal top and bottom padding.
			TextView messageText = (TextView) alertDialog
					.findViewById(android.R.id.message);
			messageText.setGravity(Gravity.CENTER);
			int padding = (int) mContext.getResources().getDimension(R.dimen.splash_major_update_text_padding);
			messageText.setPadding(0, padding, 0, padding);

		}
	}


	/**
	 * Returns null when the activity is finishing. Otherwise it shows a non-cancellable dialog
	 * whose OK button only closes it, and returns that dialog for the caller to keep.
	 */
	public static AlertDialog initializeNoInternetPopup(AlertDialog noInternetDialog, Activity mContext) {
		if (mContext.isFinishing())
			return null;

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(
				mContext.getString(R.string.no_internet));
		builder.setPositiveButton(mContext.getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		builder.setCancelable(false);
		if (!mContext.isFinishing())
			noInternetDialog = builder.show();
		if (noInternetDialog != null) {
			TextView messageText = (TextView) noInternetDialog
					.findViewById(android.R.id.message);
			messageText.setGravity(Gravity.CENTER);
			int padding = (int) mContext.getResources().getDimension(R.dimen.splash_major_update_text_padding);
			messageText.setPadding(0, padding, 0, padding);

		}
		return noInternetDialog;
	}


	/**
	 * A null dialog means none has been created yet, so one is built, shown and stored through the
	 * activity's setNoInternetDialog. Only the four listed activity types are handled, and any
	 * other activity gets no dialog. An existing but hidden dialog is shown again, and a visible
	 * one is left alone.
	 */
	public static void showNoInternetPopup(AlertDialog noInternetDialog, Activity mContext) {
		Log.i("", "the internet is from: " + mContext.getClass().getName() + " " + noInternetDialog);
		if (noInternetDialog == null) {
			if (mContext instanceof GeneralActivity) {
				((GeneralActivity)mContext).setNoInternetDialog(initializeNoInternetPopup(noInternetDialog, mContext));
			} else if (mContext instanceof GeneralActivityIndependent) {
				((GeneralActivityIndependent)mContext).setNoInternetDialog(initializeNoInternetPopup(noInternetDialog, mContext));
			} else 	if (mContext instanceof GeneralActivityYoutubeBase) {
				((GeneralActivityYoutubeBase)mContext).setNoInternetDialog(initializeNoInternetPopup(noInternetDialog, mContext));
			} else if (mContext instanceof GeneralFragmentActivity) {
				((GeneralFragmentActivity)mContext).setNoInternetDialog(initializeNoInternetPopup(noInternetDialog, mContext));
			}
		} else if (!noInternetDialog.isShowing()) {
			noInternetDialog.show();
		}


	}
	/**
	 * Tries the store app's market scheme first. If no activity handles it, the
	 * ActivityNotFoundException leads to the web listing built from the same package name.
	 */
	public static void launchMarket(Activity context) {
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());

		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id="
							+ context.getPackageName())));
		}
	}

	/**
	 * Opens a publisher search in the store app. When no store app handles the market scheme, it
	 * falls back to a link from string resources.
	 */
	public static void launchMobilePasseMarket(Activity activity) {
		Uri uri = Uri.parse("market://search?q=pub:ExamplePublisher");
		activity.getPackageName();

		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			activity.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse(activity.getString(R.string.mobile_passe_play_store_link))));
		}

	}
	/**
	 * Returns 4 or 5 with equal chance, and phones and tablets use the same range.
	 */
	public static int getRandomNumberForAds() {
		Random r = new Random();
		if (!isTablet(context)) {
			return r.nextInt(2) + 4;
		} else {
			return r.nextInt(2) + 4;
		}
	}
	public static int getLoadMoreBeforeLast() {
		return 6;
	}

	/**
	 * An ad placeholder is inserted when the countdown reaches 0, then the countdown restarts with
	 * a fresh 4 or 5. The insert shifts later items right, so the loop next visits the displaced
	 * article. Starting at 4, indices 0 to 3 count down to 0, the ad goes in at index 4, and the
	 * fifth article moves to index 5. Ads only go before existing items, so none ends the list,
	 * and 4 or fewer articles get no ad.
	 */
	public static void addAdsToArticles(ArrayList<MpArticle> articlesList) {
		int numberOfArticlesBeforeAd = getRandomNumberForAds();
		for (int i = 0; i < articlesList.size(); i++) {
			if (numberOfArticlesBeforeAd == 0) {
				// The placeholder is an otherwise empty MpArticle, marked only by its
				// ARTICLE_ADVERTISEMENT category id.
				MpArticle advertisementArticle = new MpArticle();
				advertisementArticle.categoryId = MpCategoryType.ARTICLE_ADVERTISEMENT.getValue();
				articlesList.add(i, advertisementArticle);
				numberOfArticlesBeforeAd = getRandomNumberForAds();
			} else {
				numberOfArticlesBeforeAd--;
			}
		}
	}

	/**
	 * Matches a substring anywhere in the link, so both the full and the short YouTube host count.
	 * Null or empty gives false.
	 */
	public static boolean isYoutube(String link) {
		if (link != null && link.length() > 0) {
			if (link.contains("youtube.com") || link.contains("youtu.be")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses case-sensitive substring checks, so ".mp4" anywhere in the URL counts, including in a
	 * query string, but ".MP4" does not.
	 */
	public static boolean isLocalVideo(String link) {
		if (link != null && link.length() > 0) {
			if (link.contains(".mp4") || link.contains(".3gp") || link.contains(".mkv") || link.contains(".mov")) {
				return true;
			}
		}
		return false;
	}

	public static boolean isFacebook(String link) {
		if (link != null && link.length() > 0) {
			if (link.contains("www.facebook.com")) {
				return true;
			}
		}
		return false;

	}

	public static String extractYTId(String ytUrl) {
		String vId = null;
		Pattern pattern = Pattern.compile(
				".*(?:youtu.be\\/|v\\/|u\\/\\w\\/|embed\\/|watch\\?v=)([^#\\&\\?]*).*");
		Matcher matcher = pattern.matcher(ytUrl);
		if (matcher.matches()){
			vId = matcher.group(1);
		}
		Log.i("", "the extracted id is: " + vId);
		return vId;
	}

	public static String extractVimeoId(String vimeoUrl) {
		String vId = null;
		Pattern pattern = Pattern.compile(
				".*(?:vimeo.com\\/video\\/)([^#\\&\\?]*).*");
		Matcher matcher = pattern.matcher(vimeoUrl);
		if (matcher.matches()){
			vId = matcher.group(1);
			return vId;
		} else {
			return null;
		}
	}
	/**
	 * True for any link containing "vimeo"; it does not check that extractVimeoId can parse the
	 * link.
	 */
	public static boolean isVimeo(String videoUrl) {
		if (videoUrl != null && videoUrl.length() > 0 && videoUrl.contains("vimeo")) {
			return true;
		}
		return false;

	}
	/**
	 * Returns the current year in the device's default time zone and calendar.
	 */
	public static int getYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/**
	 * availMem is in bytes, and dividing by 1048576 (1024 * 1024) truncates to whole MiB, so
	 * 1610612736 bytes returns "1536".
	 */
	public static String getAvailableMemory(Activity activity) {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		long availableMegs = mi.availMem / 1048576L;
		Log.i("", "the available mem is: " + availableMegs);
		return String.valueOf(availableMegs);
	}
	/**
	 * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
	 * has one, such as the main thread. The event is sent one second later, with a "description"
	 * parameter only when the description is non-empty.
	 */
	public static void sendFlurryAnalytic(final String title, final String description) {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (description != null && description.length() > 0) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("description", description);
					FlurryAgent.logEvent(title, params);
				} else {
					FlurryAgent.logEvent(title);
				}
			}
		}, 1000);


	}

	/**
	 * Logs the Base64 of each signing certificate's SHA-1 digest at error level, and
	 * Base64.DEFAULT adds a trailing newline. Every exception is caught and logged, so nothing
	 * reaches the caller.
	 */
	public static void printKeyHash(Context context){
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : packageInfo.signatures) {

				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());

				Log.e("hash key", new String(Base64.encode(md.digest(), Base64.DEFAULT)));
			}

		} catch (PackageManager.NameNotFoundException e1) {
			Log.e("name not found", e1.toString()); } catch (NoSuchAlgorithmException e) {
			Log.e("no such an algorithm", e.toString());
		} catch (Exception e){
			Log.e("exception", e.toString());
		}
	}

	/**
	 * ACTION_SENDTO with a mailto URI limits the chooser to email apps. The subject joins a
	 * resource string and the app name with a space.
	 */
	public static void sendPublishAdEmail(Activity activity) {
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
				Uri.fromParts("mailto","support@newsapp.example", null));
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.about_us_publish_ad_subject) + " " + activity.getString(com.lanlelor.android.lorrevo.R.string.app_name));
		activity.startActivity(Intent.createChooser(sendIntent, "Send email..."));
	}

	/**
	 * Starts a plain-text ACTION_SEND directly, without a chooser; with no matching app,
	 * startActivity throws ActivityNotFoundException.
	 */
	public static void startShareIntent(Activity activity, String share) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, share);
		activity.startActivity(shareIntent);

	}

	/**
	 * Null and empty both return false before the pattern is applied, and the whole sequence must
	 * match EMAIL_ADDRESS.
	 */
	public final static boolean isValidEmail(CharSequence target) {
		if (TextUtils.isEmpty(target)) {
			return false;
		} else {
			return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
	}

	/**
	 * Builds an email intent as the chooser's main target and one LabeledIntent for each other app
	 * that accepts the plain send type, then shows them all in one chooser. The result arrives in
	 * onActivityResult with request code SHARE_INTENT.
	 */
	public static void startShareIntent(Activity activity, String subjectData, String articleUrl, ShareType shareType, Uri imageUri) {
        String articleData = "";
        String shareUrl = "";
        // Subject and URL are used only as a pair: if either is null, both stay empty in every
        // template.
        if (subjectData != null && articleUrl != null) {
            articleData = subjectData;
            shareUrl = articleUrl;
        }

		final Intent emailIntent = new Intent();
		emailIntent.setAction(Intent.ACTION_SEND);
		if (shareType == ShareType.Image){
			emailIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
		}
		// replaceAll reads "$" and "\" in its replacement as group references and escapes, whereas
		// the article data goes through replace, which inserts text literally. The filled template
		// is then parsed as HTML.
		emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(WebViewUtils.getShareText()
				.replaceAll("##APP_LINK##", activity.getString(R.string.app_play_store_url))
				.replaceAll("##ARTICLE_URL##", shareUrl)
				.replaceAll("##APP_NAME##", activity.getString(com.lanlelor.android.lorrevo.R.string.app_name))
				.replace("##ARTICLE_DATA##", articleData)));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, articleData);
		// The message/rfc822 type narrows the chooser's main entry to mail handlers.
		emailIntent.setType("message/rfc822");


		final PackageManager pm = activity.getPackageManager();
		final Intent matchIntent = new Intent(Intent.ACTION_SEND);
		if (shareType == ShareType.Image){
			matchIntent.setType("image/jpeg");
		} else {
			matchIntent.setType("text/plain");
		}
		final Intent chooser = Intent.createChooser(emailIntent, "");


		// Apps are found with matchIntent, whose type (image/jpeg for images, text/plain
		// otherwise) differs from the email intent's, so the extra entries cover every app
		// accepting such sends.
		final List<ResolveInfo> matches = pm.queryIntentActivities(matchIntent, 0);
		final List<Intent> intents = new ArrayList<Intent>();

		for (int i = 0; i < matches.size(); i++) {
			final ResolveInfo match = matches.get(i);
			final String packageName = match.activityInfo.packageName;
			Log.i("", "the package name is: " + packageName);
			// A package whose name contains "android.email" becomes the main email target and gets
			// no extra entry of its own.
			if(packageName.contains("android.email")){
				emailIntent.setPackage(packageName);
			}else if (!(
					packageName.contains("aodservice") ||
			packageName.contains("com.google.android.apps.docs")
			|| packageName.contains("com.samsung.android.oneconnect")
			|| packageName.contains("com.microsoft.skydrive")
				|| packageName.contains("com.android.bluetooth")
					|| packageName.contains("com.android.nfc")
			|| packageName.contains("com.samsung.android.allshare.service.fileshare") ||
			packageName.contains("com.samsung.android.app.reminder")
			)
			){

				final Intent intent = new Intent();
				intent.setComponent(new ComponentName(packageName, match.activityInfo.name));
				intent.setAction(Intent.ACTION_SEND);
				// Packages containing "android.gm" get the same HTML body, subject and rfc822 type
				// as the main email intent. Every other app gets either the image stream or the
				// text "subject, newline, URL".
				if (!packageName.contains("android.gm")) {
					if (shareType == ShareType.Image) {
						intent.setType("image/jpeg");
						intent.putExtra(Intent.EXTRA_STREAM, imageUri);
					} else {
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_TEXT, articleData + "\n" + shareUrl);
					}

				} else {
					intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(WebViewUtils.getShareText()
							.replaceAll("##APP_LINK##", activity.getString(R.string.app_play_store_url))
							.replaceAll("##ARTICLE_URL##", shareUrl)
							.replaceAll("##APP_NAME##", activity.getString(com.lanlelor.android.lorrevo.R.string.app_name))
							.replace("##ARTICLE_DATA##", articleData)));
					intent.putExtra(Intent.EXTRA_SUBJECT, articleData);
					intent.setType("message/rfc822");
				}


				// Labels and icons come from each app's ResolveInfo, so chooser entries look like
				// that app's normal share target.
				intents.add(new LabeledIntent(intent, packageName, match.loadLabel(pm), match.icon));

			}
		}
		final LabeledIntent[] extraIntents = intents.toArray(new LabeledIntent[intents.size()]);
		// EXTRA_INITIAL_INTENTS places these targets in front of the chooser's own matches for the
		// email intent.
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);

		activity.startActivityForResult(chooser,Constants.SHARE_INTENT);


	}
}
