// Stand-in for the YouTube Android Player API's YouTubePlayerView.
package com.google.android.youtube.player;

import android.content.Context;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    public YouTubePlayerView(Context context) {
        super(context);
    }

    /**
     * Developer key ignored, unlike the real view.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        YouTubePlayerStandIn.initialize(this, listener);
    }
}
