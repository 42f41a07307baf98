/*
 * Registers session start and stop listeners that only log, then finishes at once in onCreate. The
 * activity shows no screen of its own and just passes through the session handling of
 * ApplicationSessionActivity.
 */
package com.lanlelor.android.mpnewstemplate;

import android.os.Bundle;
import android.util.Log;

public class KillAppActivity extends ApplicationSessionActivity {

    private SessionStartedListener sessionStart;
    private SessionStoppedListener sessionStop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sessionStart = new SessionStartedListener() {
            @Override
            public void onSessionStarted() {
                Log.e("ApplicationSession", "Starting session.");
            }
        };

        sessionStop = new SessionStoppedListener() {
            @Override
            public void onSessionStopped() {
                Log.e("ApplicationSession", "Ending session.");
            }
        };

        setOnSessionStartedListener(sessionStart);
        setOnSessionStoppedListener(sessionStop);

        // Finishing right after registering closes the activity as soon as onCreate returns.
        finish();
    }
}
