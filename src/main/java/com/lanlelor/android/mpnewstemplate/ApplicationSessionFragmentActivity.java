/*
 * Gives support FragmentActivity screens the same session counting. It forwards onStart, onStop
 * and the listener setters to ApplicationSessionActivity's static methods, so every screen type
 * shares one count and one pair of listeners.
 */
package com.lanlelor.android.mpnewstemplate;

import android.support.v4.app.FragmentActivity;

/**
 * ApplicationSessionActivity for support FragmentActivity screens; it shares that class's session.
 */
public class ApplicationSessionFragmentActivity extends FragmentActivity {

    /**
     * Extends the base listener so instances can be passed straight to the shared static setters.
     */
    public interface SessionStartedListener extends ApplicationSessionActivity.SessionStartedListener {
    }

    public interface SessionStoppedListener extends ApplicationSessionActivity.SessionStoppedListener {
    }

    public void setOnSessionStartedListener(SessionStartedListener listener) {
        ApplicationSessionActivity.setStartedListener(listener);
    }

    public void setOnSessionStoppedListener(SessionStoppedListener listener) {
        ApplicationSessionActivity.setStoppedListener(listener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ApplicationSessionActivity.activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationSessionActivity.activityStopped(this);
    }
}
