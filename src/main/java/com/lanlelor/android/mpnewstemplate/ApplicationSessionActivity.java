/*
 * Turns the per-activity onStart and onStop calls of three unrelated Activity base classes into
 * one app-wide foreground session by counting started screens in static state. Each base forwards
 * its lifecycle to activityStarted and activityStopped, which call the shared listeners only when
 * the count moves between 0 and 1.
 */
package com.lanlelor.android.mpnewstemplate;

import android.app.Activity;

/**
 * Base activity that tells when the app comes to the foreground (session started) and when it leaves
 * it (session stopped). The count of started activities and the listeners are static and shared with
 * ApplicationSessionFragmentActivity and ApplicationSessionYoutubeBase, so moving between any of them
 * keeps one session. The listeners set last (each activity sets its own in onCreate and onResume) are
 * the ones called. The start is raised in onStart, before onResume; the stop in onStop of the last
 * started activity. A configuration change (recreation) raises neither.
 */
public class ApplicationSessionActivity extends Activity {

    public interface SessionStartedListener {
        void onSessionStarted();
    }

    public interface SessionStoppedListener {
        void onSessionStopped();
    }

    /**
     * Screens between onStart and onStop across all three bases. Switching from A to B runs B's
     * onStart before A's onStop, so the count goes 1, 2, 1 and no event fires.
     */
    private static int startedActivities = 0;
    /**
     * Set when the last stop came from a recreation, so the next start, from the new instance, is
     * swallowed instead of starting a session.
     */
    private static boolean changingConfigurations = false;
    private static SessionStartedListener sessionStartedListener;
    private static SessionStoppedListener sessionStoppedListener;

    /**
     * Writes the static listener, so a later set from any session activity replaces this one for
     * all of them.
     */
    public void setOnSessionStartedListener(SessionStartedListener listener) {
        sessionStartedListener = listener;
    }

    public void setOnSessionStoppedListener(SessionStoppedListener listener) {
        sessionStoppedListener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        activityStopped(this);
    }

    static void setStartedListener(SessionStartedListener listener) {
        sessionStartedListener = listener;
    }

    static void setStoppedListener(SessionStoppedListener listener) {
        sessionStoppedListener = listener;
    }

    /**
     * Called from onStart of the three session bases.
     */
    static void activityStarted() {
        startedActivities++;
        if (startedActivities == 1) {
            if (changingConfigurations) {
                changingConfigurations = false;
            } else if (sessionStartedListener != null) {
                sessionStartedListener.onSessionStarted();
            }
        }
    }

    /**
     * Called from onStop of the three session bases.
     */
    static void activityStopped(Activity activity) {
        // Keeps the count from going below 0 if a stop arrives without a matching start.
        if (startedActivities > 0) {
            startedActivities--;
        }
        if (startedActivities == 0) {
            if (activity.isChangingConfigurations()) {
                changingConfigurations = true;
            } else if (sessionStoppedListener != null) {
                sessionStoppedListener.onSessionStopped();
            }
        }
    }
}
