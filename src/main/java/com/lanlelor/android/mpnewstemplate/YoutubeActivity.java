/*
 * Plays one YouTube video, whose id is extracted from the article's RSSGuid, in the layout's
 * YouTubePlayerSupportFragment, under a social header inflated from a ViewStub. onCreate reads the
 * article and category data from the intent extras. It builds the header, starts asynchronous
 * player initialization, whose success callback loads the video, and reports one view count to
 * analytics. The header exposes only a share button for video-category launches, and no social
 * buttons otherwise. Sharing rewrites the article URL's host before opening the share intent. Ads
 * are always off.
 */
package com.lanlelor.android.mpnewstemplate;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mp.responses.ShareType;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.widgets.TheMixArabTextView;

public class YoutubeActivity extends GeneralFragmentActivity {

    private MpArticle videoDetails;
    private String categoryName = "";
    private LinearLayout headerParent;
    private ImageView backButton, like, share, comment;
    private TheMixArabTextView headerSocialTitle;
    private YouTubePlayerSupportFragment youTubePlayerFragment;
    private boolean isFromVideoCategory;
    public String categoryType;

    /**
     * Initialization is asynchronous. The video is loaded only on success, and a failure leaves
     * the player empty with no message.
     */
    private YouTubePlayer.OnInitializedListener youtubeListener = new YouTubePlayer.OnInitializedListener() {

        @Override
        public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
            // videoDetails must already be set from the extras, since this runs after onCreate.
            player.loadVideo(MyUtility.extractYTId(videoDetails.RSSGuid));
        }

        @Override
        public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {

        }
    };

    @Override
    public boolean showAds() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike WebViewActivity, super.onCreate runs first here, because nothing needs to change
        // before the base class sets up.
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoDetails = extras.getParcelable(Constants.ARTICLE_DETAILS_OBJECT_ID);
            isFromVideoCategory = extras.getBoolean(Constants.IS_FROM_VIDEO_CATEGORY);
            categoryName = extras.getString(Constants.ARTICLE_DETAILS_CATEGORY_NAME);
            categoryType = extras.getString(Constants.ARTICLE_DETAILS_CATEGORY_TYPE);
        }

        initHeader();

        youTubePlayerFragment = (YouTubePlayerSupportFragment) getSupportFragmentManager()
                .findFragmentById(R.id.youtube_player_fragment);
        youTubePlayerFragment.initialize(getString(R.string.youtube_key), youtubeListener);
        // An empty name keeps the layout's default title text.
        if (!categoryName.equals("")) {
            headerSocialTitle.setText(categoryName);
        }
        registerArticleCount(videoDetails.ContentItemId);
    }

    /**
     * Sends the view with the id prefixed as "AR_", for example "512" becomes "AR_512". It does
     * nothing when analyticsManager is null.
     */
    public void registerArticleCount(String contentItemId) {

        if (analyticsManager != null) {
            analyticsManager.sendSocializeViewItemCount(MyUtility.getLanguageId(), categoryType, "AR_" + contentItemId, "");
        }
    }

    /**
     * Makes the ViewStub visible to inflate the header, then binds its views. The buttons are
     * looked up after inflation because they live inside the stub's layout.
     */
    public void initHeader() {
        ((ViewStub) findViewById(R.id.article_social_view_stub)).setVisibility(View.VISIBLE);
        headerParent = (LinearLayout) findViewById(R.id.article_social_header_layout);
        headerParent.setBackgroundColor(MyUtility.getPrimaryColor());
        backButton = (ImageView) findViewById(R.id.article_social_header_back_button);
        like = (ImageView) findViewById(R.id.article_social_like_button);
        share = (ImageView) findViewById(R.id.article_social_share_button);
        comment = (ImageView) findViewById(R.id.article_social_comment_button);
        headerSocialTitle = (TheMixArabTextView) findViewById(R.id.article_social_header_title);
        setBackButtonOnClickListener();

        // Video-category launches keep only the share button. Every other launch hides like, share
        // and comment.
        if (isFromVideoCategory) {
            hideSomeSocialViews();
        } else {
            hideAllSocialViews();
        }

        share.setOnTouchListener(new DegradeAlphaTouchListener() {
            @Override
            public void viewIsClicked(View v) {
                super.viewIsClicked(v);
                // A null URL makes the share tap do nothing.
                String articleShareLink = videoDetails.URL;
                if (articleShareLink != null) {
                    String modifiedUrl = articleShareLink.replace("t.newsapp.example", "short.newsapp.example");
                    MyUtility.startShareIntent(YoutubeActivity.this, videoDetails.Title, modifiedUrl, ShareType.Text, null);
                }
            }
        });
    }

    private void hideAllSocialViews() {
        like.setVisibility(View.GONE);
        share.setVisibility(View.GONE);
        comment.setVisibility(View.GONE);
    }

    private void hideSomeSocialViews() {
        like.setVisibility(View.GONE);
        comment.setVisibility(View.GONE);
    }

    public void setBackButtonOnClickListener() {
        backButton.setOnTouchListener(new DegradeAlphaTouchListener() {
            @Override
            public void viewIsClicked() {
                super.viewIsClicked();
                // Just closes the activity, with no locale or task-root handling.
                finish();
            }
        });
    }

    @Override
    public int getAdLayoutId() {
        return R.id.ad_layout;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_youtube;
    }

    public String getTitleName() {
        return "";
    }
}
