// Stand-in for Flurry Analytics' FlurryAgent: records each call with what it was given.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
    private static final List<String> calls = new ArrayList<String>();

    private FlurryAgent() {
    }

    /**
     * Each method here only records its arguments; the real FlurryAgent starts sessions and sends
     * events to Flurry.
     */
    public static void init(Context context, String apiKey) {
        calls.add("init:" + apiKey);
    }

    public static void onStartSession(Context context) {
        calls.add("onStartSession:" + context.getClass().getName());
    }

    public static void onStartSession(Context context, String apiKey) {
        calls.add("onStartSession:" + context.getClass().getName() + ":" + apiKey);
    }

    public static void onEndSession(Context context) {
        calls.add("onEndSession:" + context.getClass().getName());
    }

    public static void logEvent(String eventId) {
        calls.add("logEvent:" + eventId);
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        calls.add("logEvent:" + eventId + ":" + parameters);
    }

    public static List<String> getCalls() {
        return calls;
    }
}
