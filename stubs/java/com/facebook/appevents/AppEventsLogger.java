// Stand-in for the Facebook SDK's AppEventsLogger: records each activate/deactivate call.
package com.facebook.appevents;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    private static final List<String> calls = new ArrayList<String>();

    private AppEventsLogger() {
    }

    /**
     * Only records; the real one logs an app-activation event.
     */
    public static void activateApp(Context context) {
        calls.add("activateApp:" + context.getClass().getName());
    }

    public static void deactivateApp(Context context) {
        calls.add("deactivateApp:" + context.getClass().getName());
    }

    public static List<String> getCalls() {
        return calls;
    }
}
