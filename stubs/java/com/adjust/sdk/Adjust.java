// Stand-in for the Adjust SDK's Adjust: records each call with what it was given.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public final class Adjust {
    private static final List<String> calls = new ArrayList<String>();

    private Adjust() {
    }

    /**
     * Only records the call; the real Adjust.onCreate starts the SDK's tracking.
     */
    public static void onCreate(AdjustConfig config) {
        calls.add("onCreate:" + config.appToken + ":" + config.environment + ":" + config.logLevel);
    }

    public static void onResume() {
        calls.add("onResume");
    }

    public static void onPause() {
        calls.add("onPause");
    }

    public static void trackEvent(AdjustEvent event) {
        if (event.revenue == null) calls.add("trackEvent:" + event.eventToken);
        else calls.add("trackEvent:" + event.eventToken + ":" + event.revenue + ":" + event.currency);
    }

    public static List<String> getCalls() {
        return calls;
    }
}
