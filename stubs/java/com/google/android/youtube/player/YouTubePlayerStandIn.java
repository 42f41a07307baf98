// Stand-in player behind the YouTube Android Player API stand-ins.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;

// Keeps the video id it is given and reports loading, then loaded and started (or an error for an
// empty id) on the main looper.
public class YouTubePlayerStandIn implements YouTubePlayer {
    private static String lastLoadedVideoId;
    private String videoId;
    private PlayerStateChangeListener listener;

    public static String getLastLoadedVideoId() {
        return lastLoadedVideoId;
    }

    public String getVideoId() {
        return videoId;
    }

    @Override
    public void loadVideo(final String videoId) {
        this.videoId = videoId;
        lastLoadedVideoId = videoId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onLoading();
                if (videoId != null && videoId.length() > 0) {
                    listener.onLoaded(videoId);
                    listener.onVideoStarted();
                } else {
                    listener.onError(ErrorReason.NOT_PLAYABLE);
                }
            }
        });
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        this.listener = listener;
    }

    static void initialize(final Provider provider, final OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always succeeds with a new player and wasRestored false, whereas real
                // initialization can fail, for example with SERVICE_MISSING.
                listener.onInitializationSuccess(provider, new YouTubePlayerStandIn(), false);
            }
        });
    }
}
