/*
 * Feeds a RecyclerView carousel with the image and video files of an article, and can put one ad
 * slot in front of them. The constructor builds the backing array. When the host is a
 * GeneralActivityIndependent whose ads are not purchased, it copies the given files behind a new
 * FileDetails flagged isAd. Otherwise it keeps the given array and hides the carousel when that
 * array is empty. Binding either shows the ad layout, or shows a placeholder and then a remote
 * thumbnail through MYImageView, whose completion callback toggles the play overlay. Taps hand
 * videos to ArticleDetailsAdapter and open ImageDetailsActivity for images, reading categoryName
 * from the host cast to ArticleDetailsActivity.
 */
package com.lanlelor.android.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.synonix.imagedownloader.ImageLoadedAndSetToView;
import com.synonix.imagedownloader.MYImageView;
import com.synonix.imagedownloader.MyImageViewConfiguration;
import com.synonix.mycarousel.MultiItemCarousel;
import com.lanlelor.android.gambianews.R;
import com.lanlelor.android.mp.responses.FileDetails;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mpnewstemplate.ArticleDetailsActivity;
import com.lanlelor.android.mpnewstemplate.GeneralActivityIndependent;
import com.lanlelor.android.mpnewstemplate.ImageDetailsActivity;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.FileTypeName;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;

import java.util.ArrayList;

public class ArticleCarouselAdapter extends RecyclerView.Adapter<ArticleCarouselAdapter.ViewHolder> {
    private Activity mContext;
    /**
     * When an ad slot is prepended, positions here sit one ahead of the caller's array. The field
     * stays null when a null array is passed and no ad slot is added.
     */
    private FileDetails[] mDataset;
    private MultiItemCarousel multiItemCarousel;

    /**
     * Besides view references, isVideo and imageConfig carry per-bind state that
     * imageLoadedListener reads when a download finishes.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup imageLayout;
        public ViewGroup parentLayout;
        public MYImageView image;
        public RelativeLayout playButton;
        public boolean isVideo;
        public ProgressBar adLoader;

        public ViewHolder(View v) {
            super(v);
            parentLayout = (ViewGroup) v.findViewById(R.id.ad_layout_parent);
            imageLayout = (ViewGroup) v.findViewById(R.id.carousel_image_layout);
            image = (MYImageView) v.findViewById(R.id.article_details_carousel_image);
            playButton = (RelativeLayout) v.findViewById(R.id.article_details_play_background);
            adLoader = (ProgressBar) v.findViewById(R.id.ad_progress_bar);

        }

        public MyImageViewConfiguration imageConfig;

        /**
         * One listener is made per holder and reused across binds, so the identifier check below
         * compares against the most recent bind. A download finishing for an item the holder no
         * longer shows is ignored. The work is posted to the UI thread because views are changed.
         */
        public ImageLoadedAndSetToView imageLoadedListener = new ImageLoadedAndSetToView() {
            @Override
            public void imageDownloadedAndSetToView(final Object imageUrl, final boolean imageLoaded, boolean isFromATask) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // only react if the loaded image still belongs to this holder
                        if (imageConfig.identifier.equals((String) imageUrl)) {
                            if (imageLoaded) {
                                // The play overlay appears only once a video thumbnail has loaded,
                                // and stays INVISIBLE from binding until then.
                                if (isVideo) {
                                    playButton.setVisibility(View.VISIBLE);
                                    Log.i("", "image is loaded to view " + imageLoaded + " " + imageConfig.identifier + " " + isVideo + " " + playButton.getVisibility());
                                } else {
                                    playButton.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                });
            }
        };


    }

    /**
     * Each call returns a new configuration because onBindViewHolder writes a per-item identifier
     * into it. Every configuration shares ArticleListingAdapter's memory cache, with disk caching
     * off, sample size 1 and centre-crop.
     */
    public MyImageViewConfiguration getArticleImageConfiguration() {
        MyImageViewConfiguration config = new MyImageViewConfiguration();
        config.folderName = "mpnewsarticles";
        config.isDiskCacheEnabled = false;
        config.isMemoryCacheEnabled = true;
        config.memoryCache = ArticleListingAdapter.articleImageCache;
        config.sampleSize = 1;
        config.needsScaling = false;
        config.scaleType = ImageView.ScaleType.CENTER_CROP;
        return config;
    }

    public ArticleCarouselAdapter(FileDetails[] dataset, Activity activityContext, MultiItemCarousel multiItemCarousel) {
        this.multiItemCarousel = multiItemCarousel;
        mContext = activityContext;
        if (activityContext instanceof GeneralActivityIndependent) {
            GeneralActivityIndependent independent = (GeneralActivityIndependent) activityContext;
            if (!independent.isAdsPurchased) {
                // first item is ad
                if (dataset != null) {
                    // Example: three files give an array of four, with the ad at index 0 and
                    // dataset[0..2] at indices 1..3.
                    mDataset = new FileDetails[dataset.length + 1];
                    mDataset[0] = new FileDetails();
                    mDataset[0].isAd = true;
                    for (int i = 0; i < dataset.length; i++) {
                        mDataset[i + 1] = dataset[i];
                    }
                } else {
                    // A null file list still yields one ad item, so the carousel has something to
                    // show.
                    mDataset = new FileDetails[1];
                    mDataset[0] = new FileDetails();
                    mDataset[0].isAd = true;
                }
            } else {
                this.mDataset = dataset;
                // The carousel is hidden only for a non-null empty array; a null array leaves
                // visibility unchanged and getItemCount reports 0.
                if (mDataset != null && mDataset.length == 0) {
                    if (this.multiItemCarousel != null) {
                        this.multiItemCarousel.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // Hosts other than GeneralActivityIndependent never get an ad slot.
            this.mDataset = dataset;
            if (mDataset != null && mDataset.length == 0) {
                if (this.multiItemCarousel != null) {
                    this.multiItemCarousel.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.widget_article_details_carousel_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Ad items show the ad container and hide the image cell; non-ad items do the reverse.
        if(mDataset[position].isAd) {
            holder.imageLayout.setVisibility(View.GONE);
            holder.parentLayout.setVisibility(View.VISIBLE);
        } else {
            holder.imageLayout.setVisibility(View.VISIBLE);
            holder.parentLayout.setVisibility(View.GONE);
            // Reset because the holder may be recycled from a video item; imageLoadedListener
            // turns the overlay back on for videos.
            holder.playButton.setVisibility(View.INVISIBLE);
            holder.image.setImageLoadedIntoViewListener(holder.imageLoadedListener);
            if (mDataset[position].FileTypeName.equals(FileTypeName.Image)) {
                holder.isVideo = false;
                // The placeholder is set before the URL so a recycled holder does not keep showing
                // the previous item's picture. When FilePath is empty, only the placeholder is
                // shown.
                holder.image.setImageResource(R.drawable.article_details_image_place_holder);
                if (mDataset[position].FilePath != null && mDataset[position].FilePath.length() > 0) {
                    holder.imageConfig = getArticleImageConfiguration();
                    holder.imageConfig.identifier = mDataset[position].FilePath;
                    holder.image.setImageConfiguration(holder.imageConfig);
                    holder.image.setImageUrl(mDataset[position].FilePath);
                }
            } else if (mDataset[position].FileTypeName.equals(FileTypeName.Video)) {
                holder.isVideo = true;
                holder.image.setImageResource(R.drawable.article_details_video_place_holder);
                // For videos the thumbnail comes from IconURL, while FilePath holds the video
                // itself.
                if (mDataset[position].IconURL != null && mDataset[position].IconURL.length() > 0) {
                    holder.imageConfig = getArticleImageConfiguration();
                    holder.imageConfig.identifier = mDataset[position].IconURL;
                    holder.image.setImageConfiguration(holder.imageConfig);
                    holder.image.setImageUrl(mDataset[position].IconURL);
                }
                MyUtility.isYoutube(mDataset[position].FilePath);
            }

            // The click handler captures the bound position and reads mDataset at tap time.
            holder.imageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDataset[position].FileTypeName.equals(FileTypeName.Video)) {
                        ArticleDetailsAdapter.handleVideoClick(((ArticleDetailsActivity) mContext).categoryName, mContext, mDataset[position], false);
                    } else if (mDataset[position].FileTypeName.equals(FileTypeName.Image)) {
                        // The image details screen takes a list of articles, so the tapped file
                        // path is wrapped as the Thumbnail of a single MpArticle and flagged as
                        // coming from the carousel.
                        Intent in = new Intent(mContext, ImageDetailsActivity.class);
                        MpArticle article = new MpArticle();
                        article.Thumbnail = mDataset[position].FilePath;
                        ArrayList<MpArticle> articles = new ArrayList<>();
                        articles.add(article);
                        in.putParcelableArrayListExtra(Constants.ACTIVITY_PARCELABLE_OBJECT, articles);
                        in.putExtra(Constants.IMAGE_IS_FROM_CAROUSEL, true);
                        in.putExtra(Constants.ARTICLE_ACTIVITY_TITLE, ((ArticleDetailsActivity) mContext).categoryName);
                        mContext.startActivity(in);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null file list (ads purchased, or another host) has no items.
        if (mDataset == null)
            return 0;
        // The count includes the prepended ad slot when there is one.
        return mDataset.length;
    }
}
