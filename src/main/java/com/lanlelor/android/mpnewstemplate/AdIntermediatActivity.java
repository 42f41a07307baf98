/*
 * Sits between launch and the home screen to show an app-open interstitial, then moves on to
 * DrawerLayoutActivity whether the ad shows, fails or times out. onCreate registers this activity
 * as the ad's listener. Each onResume either arms a 15-second timeout and shows an already loaded
 * ad, or goes straight home once the ad has been shown or closed. The load callbacks and the
 * timeout lead to the same exits, and onPause cancels any pending show or timeout so neither fires
 * in the background. The minorVersionChanged extra is passed on to the home screen.
 */
package com.lanlelor.android.mpnewstemplate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.lorrevo.classes.InterstitialCallbacks;
import com.lorrevo.management.MPInterstitialAdsAppOpen;

public class AdIntermediatActivity extends Activity implements InterstitialCallbacks {
    private Handler timeOutHandler;
    private Runnable timouOutRunnable;
    private Handler showAdHandler;
    private Runnable showAdRunnable;

    /**
     * These flags are written by the ad callbacks. adShown and adClosed decide in onResume whether
     * to keep waiting for an ad or leave.
     */
    private boolean didLoadAd = false;
    private boolean adLoadFailed = false;
    private boolean adShown = false;
    private boolean minorVersionChanged = false;
    private boolean appPaused = false;
    private boolean adClicked;
    private boolean adClosed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_intermediat);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            minorVersionChanged = extras.getBoolean("minorVersionChanged");
        }
        MPInterstitialAdsAppOpen.setListener(this);
        timeOutHandler = new Handler();
        timouOutRunnable = new Runnable() {
            @Override
            public void run() {
                // A click also sets adShown, so the timeout gives up only when nothing was shown
                // or clicked within 15 seconds. It then detaches and destroys the ad before
                // leaving.
                if (!adShown) {
                    MPInterstitialAdsAppOpen.setListener(null);
                    MPInterstitialAdsAppOpen.destroy();
                    goToHomeScreen();
                }
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        appPaused = true;
        try {
            if (showAdHandler != null) {
                showAdHandler.removeCallbacks(showAdRunnable);
                showAdHandler.removeCallbacksAndMessages(null);
            }
            if (timeOutHandler != null) {
                timeOutHandler.removeCallbacks(timouOutRunnable);
                timeOutHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Waits 2000 ms before asking the ad to show. For example, a load that succeeds 1 s after
     * resume shows at 3 s, well before the 15 s timeout, and InterstitialShown then makes the
     * timeout do nothing.
     */
    private void showAd() {
        showAdHandler = new Handler();
        showAdRunnable = new Runnable() {
            @Override
            public void run() {
                MPInterstitialAdsAppOpen.showAd();
            }
        };
        showAdHandler.postDelayed(showAdRunnable, 2000);
    }


    private void goToHomeScreen() {
        Intent intent = new Intent(getApplicationContext(), DrawerLayoutActivity.class);
        // Clear-top together with finish removes this screen from the back stack, so back from
        // home does not land here again.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("minorVersionChanged", minorVersionChanged);
        startActivity(intent);
        finish();
    }

    /**
     * Left empty so back cannot skip the ad step.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        appPaused = false;
        if (!adClosed && !adShown) {
            // Re-armed on every resume; onPause removed the previous post, so only one timeout is
            // pending at a time.
            timeOutHandler.postDelayed(timouOutRunnable, 15000);
            if (MPInterstitialAdsAppOpen.didLoadAd()) {
                showAd();
            }
        } else {
            goToHomeScreen();
        }
    }

    @Override
    public void InterstitialLoadSucceeded(String placementId) {
        Log.i("", "the ad is load succeeded");
        didLoadAd = true;
        // A load that completes while paused only records didLoadAd. The next onResume sees
        // MPInterstitialAdsAppOpen.didLoadAd() and shows the ad then.
        if (!appPaused) {
            showAd();
        }
    }

    @Override
    public void InterstitialLoadFailed(String placementId) {
        Log.i("", "the ad is load failed");
        adLoadFailed = true;
        goToHomeScreen();
    }

    @Override
    public void InterstitialAdClicked(String placementId) {
        Log.i("", "the ad is clicked");
        adShown = true;
    }

    @Override
    public void InterstitialAdRequested(String placementId) {
        Log.i("", "the ad is requested");
    }

    @Override
    public void InterstitialShown(String placementId) {
        Log.i("", "the ad is shown");
        adShown = true;
    }

    @Override
    public void InterstitialClosed(String placementId) {
        Log.i("", "the ad is closed");
        // Closing only sets the flag; the move home happens on the next onResume of this activity.
        adClosed = true;
    }
}
