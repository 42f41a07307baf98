/*
 * Plays a carousel video in a YouTubePlayerView that is created in code and attached to the layout
 * only once playback starts. Until then the item's icon image and a progress bar fill the frame.
 * The player loads either the main or the alternate file path, chosen by an intent flag. If the
 * main path fails and an alternate exists, the activity relaunches the video with the alternate
 * and closes itself. onCreate reads the extras, then initHeader binds the header and calls
 * initializeViews, which calls bindViews to load the icon and start player initialization. Ads are
 * always off.
 */
package com.lanlelor.android.mpnewstemplate;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.synonix.imagedownloader.MYImageView;
import com.synonix.imagedownloader.MyImageViewConfiguration;
import com.lanlelor.android.adapters.ArticleDetailsAdapter;
import com.lanlelor.android.adapters.ArticleListingAdapter;
import com.lanlelor.android.mp.responses.FileDetails;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.widgets.TheMixArabTextView;

public class YoutubeFromCarouselActivity extends GeneralActivityYoutubeBase {

    private LinearLayout headerParent;
    private ImageView backButton;
    private TheMixArabTextView headerTitle;

    private MYImageView image;
    private FrameLayout videoLayout;
    private ProgressBar loader;
    private YouTubePlayerView youtubePlayerView;
    private FileDetails videoDetails;
    /**
     * Set from the extras. When true, the alternate path is playing, so an error will not trigger
     * another fallback.
     */
    private boolean isAlternate = false;
    private String title = "";

    private YouTubePlayer.OnInitializedListener youtubeListener = new YouTubePlayer.OnInitializedListener() {
        @Override
        public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
            // Chooses which stored path to extract the YouTube id from.
            if (isAlternate) {
                player.loadVideo(MyUtility.extractYTId(videoDetails.AltFilePath));
            } else {
                player.loadVideo(MyUtility.extractYTId(videoDetails.FilePath));
            }

            player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                @Override
                public void onLoading() {

                }

                @Override
                public void onLoaded(String s) {

                }

                @Override
                public void onAdStarted() {

                }

                @Override
                public void onVideoStarted() {
                    // onVideoStarted can fire again, for example on replay. The null-parent check
                    // adds the player view to the frame only the first time, since a view cannot
                    // have two parents.
                    if (youtubePlayerView.getParent() == null) {
                        loader.setVisibility(View.GONE);
                        image.setVisibility(View.GONE);
                        videoLayout.addView(youtubePlayerView);
                    }
                }

                @Override
                public void onVideoEnded() {

                }

                @Override
                public void onError(YouTubePlayer.ErrorReason errorReason) {
                    // The progress bar is hidden on any error, so a failed video with no fallback
                    // leaves the icon image showing.
                    loader.setVisibility(View.GONE);
                    // Falls back only from the main path, and only when AltFilePath is non-empty.
                    // It passes true as the last argument to handleVideoClick, then finishes so
                    // the replacement screen takes over.
                    if (!isAlternate) {
                        if (videoDetails.AltFilePath != null && videoDetails.AltFilePath.length() > 0) {
                            ArticleDetailsAdapter.handleVideoClick(title, YoutubeFromCarouselActivity.this, videoDetails, true);
                            finish();
                        }
                    }
                }
            });
        }

        @Override
        public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

        }
    };

    @Override
    public boolean showAds() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoDetails = extras.getParcelable(Constants.ARTICLE_FILE_COLLECTION_OBJECT_ID);
            isAlternate = extras.getBoolean(Constants.ARTICLE_FILE_COLLECTION_IS_ALTERNATE);
            title = extras.getString(Constants.ARTICLE_ACTIVITY_TITLE);
        }

        initHeader();
    }

    /**
     * Runs the whole setup chain: header views, back button, title, then the player and image
     * views in initializeViews and bindViews. Each step relies on the views found before it.
     */
    public void initHeader() {
        ((ViewStub) findViewById(R.id.article_view_stub)).setVisibility(View.VISIBLE);
        headerParent = (LinearLayout) findViewById(R.id.article_header_layout);
        headerParent.setBackgroundColor(MyUtility.getPrimaryColor());
        headerTitle = (TheMixArabTextView) findViewById(R.id.article_header_title);
        backButton = (ImageView) findViewById(R.id.article_header_back_button);

        setBackButtonOnClickListener();
        setTitleText();
        initializeViews();
    }

    private void initializeViews() {
        // Created here but not added to any layout; onVideoStarted attaches it.
        youtubePlayerView = new YouTubePlayerView(this);
        image = (MYImageView) findViewById(R.id.youtube_carousel_image_view);
        loader = (ProgressBar) findViewById(R.id.youtube_carousel_progress_bar);
        videoLayout = (FrameLayout) findViewById(R.id.youtube_carousel_frame_layout);
        bindViews();
    }

    private void bindViews() {
        // Offline, the progress bar is hidden at once, because no page load will arrive to hide
        // it.
        if (!MyUtility.isNetworkAvailable(this)) {
            loader.setVisibility(View.GONE);
        }

        // With no icon URL the image view keeps its layout default.
        if (videoDetails.IconURL != null && videoDetails.IconURL.length() > 0) {
            MyImageViewConfiguration articleImageConfiguration = getArticleImageConfiguration();
            articleImageConfiguration.identifier = videoDetails.IconURL;
            image.setImageConfiguration(articleImageConfiguration);
            image.setImageUrl(videoDetails.IconURL);
        }

        // to resize the youtube video
        youtubePlayerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Initialization is asynchronous, and youtubeListener loads the video when it succeeds. A
        // failure is ignored, so the icon and progress bar stay visible.
        youtubePlayerView.initialize(getString(R.string.youtube_key), youtubeListener);
    }

    public void setTitleText() {
        headerTitle.setText(getTitleName());
    }

    public String getTitleName() {
        return title;
    }

    public void setBackButtonOnClickListener() {
        backButton.setOnTouchListener(new DegradeAlphaTouchListener() {
            @Override
            public void viewIsClicked() {
                super.viewIsClicked();
                finish();
            }
        });
    }

    /**
     * Builds a new configuration on every call, with memory caching only, in the cache shared with
     * ArticleListingAdapter.articleImageCache. Images are scaled and center-cropped.
     */
    public MyImageViewConfiguration getArticleImageConfiguration() {
        MyImageViewConfiguration configuration = new MyImageViewConfiguration();
        configuration.folderName = "mpnewsarticles";
        configuration.isDiskCacheEnabled = false;
        configuration.isMemoryCacheEnabled = true;
        configuration.memoryCache = ArticleListingAdapter.articleImageCache;
        configuration.sampleSize = 1;
        configuration.needsScaling = true;
        configuration.scaleType = ImageView.ScaleType.CENTER_CROP;
        return configuration;
    }

    @Override
    public int getAdLayoutId() {
        return R.id.ad_layout;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_youtube_from_carousel;
    }
}
