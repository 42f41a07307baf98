/*
 * A caller creates the manager, sets the two base URLs, and then calls startAnalyticsSessions.
 * That call queues a StartSession POST and, when a LoadingConfigurations listener is set, starts a
 * LoadConfigurations task. Every send goes through post, which turns the JSON into text on the
 * calling thread and queues the request on the single static sender thread. The configurations
 * load runs on the AsyncTask pool and reports back in onPostExecute on the main thread. The
 * module's own preferences file is the shared state: the last good configurations text, the kept
 * minor version and a random device id.
 */
package com.mpanalytics.management;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.lanlelor.android.gambianews.R;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.service.ResponseData;
import com.lanlelor.android.service.WCFPostHandler;
import com.lanlelor.android.utils.MyUtility;
import com.lorrevo.classes.MPConfigurations;
import com.lorrevo.management.GetConfigurationsFromWCF;
import com.mpanalytics.classes.Analytics;
import com.mpanalytics.classes.AnalyticsLoaded;
import com.mpanalytics.classes.LoadingConfigurations;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Front door of the analytics module. It loads the app configurations from
 * GET service_url + "GetConfig/" + guid + "!!2" (retried once on the fallback URL), keeps the last good
 * answer in its preferences, and POSTs sessions, events, view counts, live users and push tokens as
 * JSON to the back-end. Network work runs off the main thread; the listeners are called on the main
 * thread.
 */
public class MpAnalyticsManager {

    private static final String TAG = "MpAnalyticsManager";

    // The module's own preferences; the app's data reset (MPNews_* files) leaves them alone.
    private static final String PREFERENCES = "MpAnalytics";
    /**
     * Raw text of the last answer that parsed with a non-null MinorVersion. It is written in
     * onPostExecute and read back by getCachedConfigurations and by the replaced comparison.
     */
    private static final String CACHED_CONFIGURATIONS = "CachedConfigurations";
    /**
     * Minor version text, stored only while updateMinorVersion is on and compared as an integer
     * with the next loaded one.
     */
    private static final String KEPT_MINOR_VERSION = "KeptMinorVersion";
    /**
     * Key of the random id from getDeviceId, which is sent in the session and live-user bodies.
     */
    private static final String DEVICE_ID = "DeviceId";

    // The app's immortal preference where the push token is kept (read by MyUtility and DrawerCategoriesAdapter).
    private static final String PUSH_REGISTER_KEY = "PUSHREGISTERKEY";

    /**
     * One background thread sends every POST, so they reach the back-end in the order of the calls.
     */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    /**
     * The Activity or Context given to the constructor, used for the app_guid string, the
     * preferences file and the location service.
     */
    private Context context;
    private String appGuid;
    /**
     * Null until setServiceUrls. post drops a send only when both URLs are null, and a
     * configurations load with both null goes straight to the kept configurations.
     */
    private String serviceUrl;
    private String fallbackServiceUrl;
    /**
     * Null when the manager is built with the sending-only constructor, which posts no callback.
     */
    private AnalyticsLoaded analyticsLoaded;
    private LoadingConfigurations configurationsListener;
    /**
     * Off unless setupdateMinorVersion(true) is called before startAnalyticsSessions.
     */
    private boolean updateMinorVersion = false;

    /**
     * For sending only (push tokens, events); the app GUID is the app_guid string.
     */
    public MpAnalyticsManager(Context context) {
        this.context = context;
        // The service URLs stay null here too, so sends are dropped until setServiceUrls runs.
        this.appGuid = context.getString(R.string.app_guid);
    }

    /**
     * The device record is handed to analyticsLoaded on the main thread once the caller has finished
     * setting the manager up.
     */
    public MpAnalyticsManager(Activity activity, AnalyticsLoaded analyticsLoaded, String appGuid) {
        this.context = activity;
        this.analyticsLoaded = analyticsLoaded;
        this.appGuid = appGuid;

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // readAnalytics therefore also runs on the main thread, and the loaded flag is
                // always true.
                MpAnalyticsManager.this.analyticsLoaded.dataBaseLoaded(readAnalytics(), true);
            }
        });
    }

    /**
     * Both must end with "/"; the operation names are appended to them.
     */
    public void setServiceUrls(String serviceUrl, String fallbackServiceUrl) {
        // Example: a base ending in "/api/" with the operation StartSession gives a URL ending in
        // "/api/StartSession"; without the slash, the operation name would be joined onto the last
        // path segment.
        this.serviceUrl = serviceUrl;
        this.fallbackServiceUrl = fallbackServiceUrl;
    }

    public void setConfigurationsListener(LoadingConfigurations configurationsListener) {
        this.configurationsListener = configurationsListener;
    }

    /**
     * When true, a load compares the back-end's MinorVersion with the kept one, reports whether it is
     * higher and keeps the new one. When false the kept minor version is left alone and no change is
     * reported.
     */
    public void setupdateMinorVersion(boolean updateMinorVersion) {
        this.updateMinorVersion = updateMinorVersion;
    }

    /**
     * The last configurations loaded from the back-end, or null when none was ever loaded.
     */
    public MPConfigurations getCachedConfigurations() {
        String json = getPreferences().getString(CACHED_CONFIGURATIONS, null);
        if (json == null) {
            return null;
        }
        try {
            // Text that no longer parses gives null, the same as when nothing was ever kept.
            return new MPConfigurations(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * POSTs StartSession and, when a configurations listener is set, loads the configurations and
     * reports them to it.
     */
    public void startAnalyticsSessions() {
        // The POST runs on the sender thread and the load on the AsyncTask pool, so neither waits
        // for the other and the order in which they finish is not fixed.
        post("StartSession", getSessionObject());
        if (configurationsListener != null) {
            // The URLs and the minor-version flag are copied into the task now, so changing them
            // afterwards does not affect this load.
            new LoadConfigurations(configurationsListener, updateMinorVersion, serviceUrl, fallbackServiceUrl)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void stopAnalyticsSessions() {
        post("StopSession", getSessionObject());
    }

    public void sendNormalAnalytic(String name, String description, Map<String, String> params) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("GUID", appGuid);
            obj.put("Name", name);
            obj.put("Description", description);
            // A null params map is sent as an empty object instead of being left out; the map's
            // entries are copied into a new JSONObject.
            obj.put("Params", params != null ? new JSONObject(params) : new JSONObject());
            obj.put("LanguageId", MyUtility.getLanguageId());
            // Milliseconds since the epoch by the device clock.
            obj.put("TimeStamp", System.currentTimeMillis());
            post("SendAnalytics", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void registerLiveUser() {
        post("RegisterLiveUser", getLiveUserObject());
    }

    public void removeLiveUser() {
        post("RemoveLiveUser", getLiveUserObject());
    }

    /**
     * Keeps the token under PUSHREGISTERKEY and registers it with the back-end, unless the user has
     * switched pushes off (PUSH_DISABLED). An empty token is ignored.
     */
    public void registerPush(String token) {
        if (token == null || token.length() == 0) {
            return;
        }
        // Stored before the disabled check, so the newest token is kept even while pushes are off.
        MyUtility.AddImmortals(PUSH_REGISTER_KEY, token);
        if (MyUtility.GetBooleanImmortal(Constants.PUSH_DISABLED)) {
            Log.i(TAG, "pushes are disabled, the token is kept but not registered");
            return;
        }
        post("RegisterPush", getPushObject(token));
    }

    /**
     * Unregisters the token with the back-end; the kept token stays, so it can be registered again.
     */
    public void removePush(String token) {
        if (token == null || token.length() == 0) {
            return;
        }
        post("RemovePush", getPushObject(token));
    }

    public void sendSocializeViewItemCount(int languageId, String categoryType, String itemId, String extra) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("GUID", appGuid);
            obj.put("LanguageId", languageId);
            obj.put("CategoryType", categoryType);
            obj.put("ItemId", itemId);
            obj.put("Extra", extra);
            post("SendSocializeViewItemCount", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * StartSession and StopSession send the same GUID and DeviceId and differ only in TimeStamp,
     * which is taken when the body is built.
     */
    private JSONObject getSessionObject() {
        JSONObject obj = getLiveUserObject();
        try {
            obj.put("TimeStamp", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    private JSONObject getLiveUserObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("GUID", appGuid);
            obj.put("DeviceId", getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    private JSONObject getPushObject(String token) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("GUID", appGuid);
            obj.put("Token", token);
            obj.put("LanguageId", MyUtility.getLanguageId());
            obj.put("Platform", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * A random id made on first use and kept in the module's preferences.
     */
    private String getDeviceId() {
        SharedPreferences preferences = getPreferences();
        String deviceId = preferences.getString(DEVICE_ID, null);
        // The first call on a fresh preferences file creates the id. commit writes it
        // synchronously, so every later call, and every other manager, gets the same value.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString(DEVICE_ID, deviceId).commit();
        }
        return deviceId;
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * POSTs the object to service_url + operation on the sender thread, and once more to the
     * fallback URL when the answer is not 200.
     */
    private void post(final String operation, JSONObject obj) {
        // The body is serialized now, on the caller's thread, so later changes to obj are not
        // sent. The URLs are also read now, so a later setServiceUrls does not redirect a send
        // that is already queued.
        final String data = obj.toString();
        final String primaryUrl = serviceUrl;
        final String fallbackUrl = fallbackServiceUrl;
        if (primaryUrl == null && fallbackUrl == null) {
            Log.w(TAG, "no service url, " + operation + " is not sent");
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                ResponseData result = null;
                // With only a fallback URL, result stays null and the request goes straight to the
                // fallback.
                if (primaryUrl != null) {
                    result = new WCFPostHandler().SendHttpPost(data, primaryUrl + operation);
                }
                // Only exactly 200 counts as success. A 500 from the primary, a failed connection
                // (code 0), or even a 204 sends the same text once to the fallback, while a 200
                // skips it. The fallback's answer is not checked further.
                if ((result == null || result.responseCode != HttpURLConnection.HTTP_OK) && fallbackUrl != null) {
                    result = new WCFPostHandler().SendHttpPost(data, fallbackUrl + operation);
                }
                // When both URLs were tried, the code logged is the fallback's.
                Log.i(TAG, operation + " answered " + (result != null ? result.responseCode : 0));
            }
        });
    }

    /**
     * The country of the device's system locale (the app changes only its own locale), and the
     * newest last known location when a location permission is granted, else 0, 0.
     */
    private Analytics readAnalytics() {
        String country = Resources.getSystem().getConfiguration().locale.getCountry();
        double latitude = 0;
        double longitude = 0;
        // Either the fine or the coarse location permission is enough to try the providers.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            try {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Location newest = null;
                // Only enabled providers are asked, and the fix with the latest time wins: a gps
                // fix stamped 1000 and a network fix stamped 5000 give the network one.
                for (String provider : locationManager.getProviders(true)) {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                        newest = location;
                    }
                }
                // When no provider has a last fix, the coordinates stay at 0, 0.
                if (newest != null) {
                    latitude = newest.getLatitude();
                    longitude = newest.getLongitude();
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return new Analytics(country, latitude, longitude);
    }

    /**
     * Fetches the GetConfig answer (the same one lorrevo's MPConfigurations parses) in the background
     * and reports it on the main thread.
     */
    private class LoadConfigurations extends AsyncTask<Void, Void, String> {

        private LoadingConfigurations listener;
        private boolean updateMinorVersion;
        private String primaryUrl;
        private String fallbackUrl;

        LoadConfigurations(LoadingConfigurations listener, boolean updateMinorVersion, String primaryUrl, String fallbackUrl) {
            this.listener = listener;
            this.updateMinorVersion = updateMinorVersion;
            this.primaryUrl = primaryUrl;
            this.fallbackUrl = fallbackUrl;
        }

        @Override
        protected String doInBackground(Void... params) {
            // The fallback is asked only when the primary gives null, which covers a missing URL,
            // a null answer and any status other than 200.
            String json = getConfig(primaryUrl);
            if (json == null) {
                json = getConfig(fallbackUrl);
            }
            return json;
        }

        /**
         * The answer's text on a 200 with a JSON body, else null.
         */
        private String getConfig(String baseUrl) {
            if (baseUrl == null) {
                return null;
            }
            GetConfigurationsFromWCF getConfigurations = new GetConfigurationsFromWCF();
            // The URL is the base, then the GetConfig path, then the app GUID with its fixed
            // suffix.
            JSONObject answer = getConfigurations.SendHttpGet(baseUrl + "GetConfig/" + appGuid + "!!2");
            if (answer != null && getConfigurations.checkStatusCode() == HttpURLConnection.HTTP_OK) {
                return answer.toString();
            }
            return null;
        }

        /**
         * A loaded answer with a MinorVersion is kept and reported. Otherwise the kept configurations
         * are reported, or, when there are none, an empty object whose null MinorVersion tells the
         * failure.
         */
        @Override
        protected void onPostExecute(String json) {
            MPConfigurations configurations = null;
            if (json != null) {
                try {
                    // Text that is not valid JSON leaves configurations null and falls through to
                    // the kept configurations.
                    configurations = new MPConfigurations(new JSONObject(json));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            boolean minorVersionChanged = false;
            boolean replaced = false;

            // An answer without a MinorVersion counts as a failure, even after a 200, and is not
            // kept.
            if (configurations != null && configurations.getMinorVersion() != null) {
                SharedPreferences preferences = getPreferences();
                // replaced compares the new text with the kept text. When nothing is kept yet,
                // getString gives null and equals(null) is false, so the first successful load
                // also counts as replaced.
                replaced = !json.equals(preferences.getString(CACHED_CONFIGURATIONS, null));
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(CACHED_CONFIGURATIONS, json);
                if (updateMinorVersion) {
                    String keptMinorVersion = preferences.getString(KEPT_MINOR_VERSION, null);
                    // The versions are compared as integers, not as text: kept "9" and loaded "10"
                    // report a change, although "10" sorts before "9" as text. A value that is not
                    // a number reports no change.
                    try {
                        // With no kept version, as on the first load with the flag on, no change
                        // is reported, but the loaded version is still kept below.
                        minorVersionChanged = keptMinorVersion != null
                                && Integer.parseInt(configurations.getMinorVersion()) > Integer.parseInt(keptMinorVersion);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Stored even when parsing failed, so the next load compares against this
                    // value.
                    editor.putString(KEPT_MINOR_VERSION, configurations.getMinorVersion());
                }
                // Committed before the listener runs, so getCachedConfigurations called from
                // ConfigurationsLoaded already returns the new configurations.
                editor.commit();
            } else {
                Log.i(TAG, "the configurations could not be loaded");
                // On this path minorVersionChanged and replaced stay false, so
                // NewAnalyticsModuleLoaded is never called after a failed load.
                configurations = getCachedConfigurations();
                if (configurations == null) {
                    configurations = new MPConfigurations();
                }
            }

            // ConfigurationsLoaded is called exactly once per task, always before any
            // NewAnalyticsModuleLoaded.
            listener.ConfigurationsLoaded(configurations, minorVersionChanged);
            if (replaced) {
                listener.NewAnalyticsModuleLoaded();
            }
        }
    }
}
