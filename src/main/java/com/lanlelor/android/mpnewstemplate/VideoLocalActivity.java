/*
 * Plays a video from a FileDetails extra in a VideoView, showing the icon image and a spinner
 * until playback is prepared. When the primary FilePath fails and an AltFilePath exists, it
 * relaunches through ArticleDetailsAdapter.handleVideoClick with the alternate flag set and
 * finishes itself. The isAlternate flag both picks the source and stops a second fallback. A
 * full-screen control flips the requested orientation, and onConfigurationChanged hides the ad and
 * header in landscape.
 */
package com.lanlelor.android.mpnewstemplate;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.synonix.imagedownloader.MYImageView;
import com.synonix.imagedownloader.MyImageViewConfiguration;
import com.lanlelor.android.adapters.ArticleDetailsAdapter;
import com.lanlelor.android.adapters.ArticleListingAdapter;
import com.lanlelor.android.mp.responses.FileDetails;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.widgets.DamascusTextView;

public class VideoLocalActivity extends TitleAndBackButtonActivity{
    private VideoView videoView;
    private ProgressBar loader;
    private MYImageView image;
    private String title;
    private DamascusTextView fullScreen;
    private RelativeLayout parentLayout;
    private FileDetails videoDetails;
    private MediaController mediaController;
    /**
     * True when this instance plays AltFilePath; it is never reset, so an alternate launch cannot
     * fall back again.
     */
    private boolean isAlternate = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so getTitleName already has the title.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoDetails = extras.getParcelable(Constants.ARTICLE_FILE_COLLECTION_OBJECT_ID);
            isAlternate = extras.getBoolean(Constants.ARTICLE_FILE_COLLECTION_IS_ALTERNATE);
            title = extras.getString(Constants.ARTICLE_ACTIVITY_TITLE);
        }
        super.onCreate(savedInstanceState);
        videoView = (VideoView)findViewById(R.id.local_video_view);
        parentLayout = (RelativeLayout)findViewById(R.id.local_video_view_parent);
        // The video surface stays invisible until onPrepared, leaving the poster image and spinner
        // in view.
        videoView.setAlpha(0f);
        initializeViews();
    }

    private void initializeViews(){
        image = (MYImageView)findViewById(R.id.local_carousel_image_view);
        loader = (ProgressBar)findViewById(R.id.local_carousel_progress_bar);
        fullScreen = (DamascusTextView)findViewById(R.id.full_screen_image_view);
        // Hidden until playback is prepared, so the orientation toggle is only offered for a
        // working video.
        fullScreen.setVisibility(View.GONE);
        fullScreen.setOnTouchListener(new DegradeAlphaTouchListener(){
            @Override
            public void viewIsClicked(View v){
                super.viewIsClicked(v);
                toggleVideo();
            }
        });
        bindViews();
    }

    private void bindViews(){
        // Without a network the spinner is hidden, but the video is still attempted.
        if(!MyUtility.isNetworkAvailable(this)){
            loader.setVisibility(View.GONE);
        }
        // The poster is set only for a non-empty IconURL, and the config identifier is the URL
        // itself.
        if(videoDetails.IconURL != null && videoDetails.IconURL.length() > 0) {
            MyImageViewConfiguration config = getArticleImageConfiguration();
            config.identifier = videoDetails.IconURL;
            image.setImageConfiguration(config);
            image.setImageUrl(videoDetails.IconURL);
        }

        initializeVideo();
    }

    /**
     * Memory-only caching that shares ArticleListingAdapter.articleImageCache, with no disk cache,
     * sample size 1 and a centre crop.
     */
    public MyImageViewConfiguration getArticleImageConfiguration(){
        MyImageViewConfiguration config = new MyImageViewConfiguration();
        config.folderName = "mpnewsarticles";
        config.isDiskCacheEnabled = false;
        config.isMemoryCacheEnabled = true;
        config.memoryCache = ArticleListingAdapter.articleImageCache;
        config.sampleSize = 1;
        config.needsScaling = true;
        config.scaleType = ImageView.ScaleType.CENTER_CROP;
        return config;
    }

    public void initializeVideo(){
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The controller is created later in this method, so the null check covers a tap
                // arriving before that.
                if(mediaController != null){
                    if(mediaController.isShown()){
                        mediaController.hide();
                    }else{
                        mediaController.show();
                    }
                }
            }
        });
        Uri video;
        if(isAlternate){
            if(videoDetails.AltFilePath != null && videoDetails.AltFilePath.length() > 0) {
                video = Uri.parse(videoDetails.AltFilePath);
            }else{
                // An alternate launch without AltFilePath passes a null URI to the VideoView. The
                // primary path parses FilePath with no emptiness check.
                video = null;
            }
        }else {
            video = Uri.parse(videoDetails.FilePath);
        }
        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(video);
        videoView.start();
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is forwarded, and returning true consumes every event, so the
                // VideoView sees just the press.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    videoView.onTouchEvent(event);
                }
                return true;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                image.setVisibility(View.GONE);
                loader.setVisibility(View.GONE);
                videoView.setAlpha(1f);
                fullScreen.setVisibility(View.VISIBLE);
            }
        });

        // Returning true marks the error handled after launching the alternate. Returning false
        // lets VideoView's own error handling run, which happens for an alternate failure or when
        // there is no AltFilePath.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                image.setVisibility(View.GONE);
                loader.setVisibility(View.GONE);
                if(!isAlternate){
                    if(videoDetails.AltFilePath != null && videoDetails.AltFilePath.length() > 0) {
                        ArticleDetailsAdapter.handleVideoClick(title, VideoLocalActivity.this,videoDetails,true);
                        VideoLocalActivity.this.finish();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public String getTitleName(){
        return title;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the ad and header to give the video the screen, and portrait restores
        // them; other orientation values change nothing.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            findViewById(R.id.ad_layout).setVisibility(View.GONE);
            headerParent.setVisibility(View.GONE);
        }else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            findViewById(R.id.ad_layout).setVisibility(View.VISIBLE);
            headerParent.setVisibility(View.VISIBLE);
        }
    }

    private void toggleVideo(){
        // Flips from the current orientation. Once set, the requested orientation stays fixed, so
        // rotating the device no longer changes it.
        int orientation = getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else if(orientation == Configuration.ORIENTATION_PORTRAIT){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }


    @Override
    public int getAdLayoutId() {
        return R.id.ad_layout;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_video_local;
    }

}
