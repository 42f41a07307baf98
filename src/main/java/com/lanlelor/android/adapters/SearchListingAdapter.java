/*
 * Binds MpArticle items to list rows of three kinds, which getItemId picks from each item's
 * categoryId and position: a hidden load-more row, a rectangle ad row, and a normal row with
 * source logo, thumbnail, title, date and text. Logos and thumbnails go into two static
 * LruImageCaches shared by every instance. Each row holder owns listeners that report finished
 * downloads; they post to the UI thread and act only when the identifier still matches the
 * holder's current configuration. Ad rows hand their container to the hosting activity, and
 * currentAdPosition with currentAdLayout record the last request until resetAdLayout clears them.
 */
package com.lanlelor.android.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.synonix.imagedownloader.ImageLoadedAndSetToView;
import com.synonix.imagedownloader.LruImageCache;
import com.synonix.imagedownloader.MYImageView;
import com.synonix.imagedownloader.MyImageViewConfiguration;
import com.lorrevo.management.MPADRect;
import com.lanlelor.android.gambianews.R;
import com.lanlelor.android.mp.responses.FileDetails;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mp.responses.MpCategoryType;
import com.lanlelor.android.mpnewstemplate.GeneralActivity;
import com.lanlelor.android.mpnewstemplate.SearchActivity;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.MpFileTypeId;
import com.lanlelor.android.raw.MpLanguages;
import com.lanlelor.android.raw.Since;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.widgets.ProximaNovaLightTextView;
import com.lanlelor.android.widgets.ProximaNovaSemiBoldTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchListingAdapter extends BaseAdapter {


    /**
     * Static, so each instance reuses the caches the first constructor built.
     */
    public static LruImageCache sourceLogoCache, articleImageCache;
    public List<MpArticle> articles;
    private ArticlesHolder holder;
    private Activity mContext;
    /**
     * Position of the row the live ad was last requested for. After a reset it is 0 while
     * currentAdLayout is null, so the next ad row still passes the request check even when it sits
     * at position 0.
     */
    public int currentAdPosition = 0;
    /**
     * The ad container the live rectangle ad was requested into; resetAdLayout clears it.
     */
    private ViewGroup currentAdLayout;

    public SearchListingAdapter(Activity context, List<MpArticle> articles) {
        super();
        this.articles = articles;
        this.mContext = context;
        // Caches are created only when still null; their sizes come from Constants.
        if (sourceLogoCache == null)
            sourceLogoCache = new LruImageCache(Constants.ARTICLE_LISTING_SOURCE_LOGO_CACHE_SIZE);
        if (articleImageCache == null)
            articleImageCache = new LruImageCache(Constants.ARTICLE_LISTING_IMAGE_CACHE_SIZE);
    }

    /**
     * Setting currentAdPosition back to 0 and forgetting the ad container lets the next ad row
     * bound request a fresh ad.
     */
    public void resetAdLayout() {
        currentAdPosition = 0;
        currentAdLayout = null;
        MPADRect.destroyAd();
    }

    /**
     * Only the reference is replaced; the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setArrayList(ArrayList<MpArticle> articles) {
        this.articles = articles;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.widget_article_item, null);
            holder = new ArticlesHolder();
            holder.sourceLogo = (MYImageView) convertView.findViewById(R.id.article_listing_item_logo);
            holder.articleImage = (MYImageView) convertView.findViewById(R.id.article_listing_item_image);
            holder.sourceTitle = (ProximaNovaSemiBoldTextView) convertView.findViewById(R.id.article_listing_item_title);
            holder.sourceDate = (ProximaNovaSemiBoldTextView) convertView.findViewById(R.id.article_listing_item_date);
            holder.articleText = (ProximaNovaLightTextView) convertView.findViewById(R.id.article_listing_item_text);
            holder.titleTypeFace = holder.sourceTitle.getTypeface();
            holder.playBackground = (RelativeLayout) convertView.findViewById(R.id.article_video_play_background);
            holder.adLayout = (LinearLayout) convertView.findViewById(R.id.article_listing_ad_layout);
            holder.adLayoutParent = (ViewGroup) convertView.findViewById(R.id.article_listing_ad_layout_parent);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.article_listing_content_layout);
            holder.parentLayout = (RelativeLayout) convertView.findViewById(R.id.article_listing_parent);
            holder.adProgressBar = (ProgressBar) convertView.findViewById(R.id.article_listing_ad_progress_bar);
            // The ad layout's tag holds its progress bar, so code that has only the ad layout can
            // reach it.
            holder.adLayout.setTag(holder.adProgressBar);
            holder.sourceTitle.setTextColor(MyUtility.getPrimaryColor());
            holder.sourceDate.setTextColor(mContext.getResources().getColor(R.color.article_listing_date_text_color));
            convertView.setTag(holder);
        } else {
            holder = (ArticlesHolder) convertView.getTag();
        }
        // A load-more row hides every part and returns at once, so none of the article fields
        // below are read for it.
        if (getItemId(position) == Constants.LOAD_MORE_LAYOUT_ID) {
            holder.parentLayout.setVisibility(View.GONE);
            holder.adLayout.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.GONE);
            holder.sourceLogo.setVisibility(View.GONE);
            return convertView;
        } else {
            // Kept so the logo listener can log which position it belongs to.
            holder.position = position;
            holder.parentLayout.setVisibility(View.VISIBLE);
            holder.adLayout.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.sourceLogo.setVisibility(View.INVISIBLE);
        }


        // Worked out on each bind because a recycled holder may still carry the previous article's
        // value; imageLoadedListener reads it when the thumbnail arrives.
        holder.hasVideoInFileCollection = doesCollectionHasVideo(articles.get(position).FileCollection);
        holder.playBackground.setVisibility(View.GONE);
        holder.adProgressBar.setVisibility(View.GONE);
        // Listeners are detached first and reattached only when a URL is loaded, so a row with no
        // logo or thumbnail gets no callbacks.
        holder.articleImage.setImageLoadedIntoViewListener(null);
        holder.sourceLogo.setImageLoadedIntoViewListener(null);
        if (getItemId(position) == Constants.NORMAL_ARTICLE_LISTING_LAYOUT_ID) {
            holder.adLayoutParent.setVisibility(View.GONE);
            holder.adLayout.setVisibility(View.GONE);

            // fall back to the application name when the article has no source name
            if (articles.get(position).SourceName == null || articles.get(position).SourceName.length() <= 0)
                articles.get(position).SourceName = MyUtility.getApplicationName(mContext);
            // Clearing the logo means a recycled row never shows the previous article's logo while
            // the new one loads.
            holder.sourceLogo.setImageBitmap(null);
            if (holder.hasVideoInFileCollection)
                holder.articleImage.setImageResource(R.drawable.article_details_video_place_holder);
            else
                holder.articleImage.setImageResource(R.drawable.article_details_image_place_holder);

            holder.articleImage.setVisibility(View.VISIBLE);
            holder.sourceLogo.setVisibility(View.VISIBLE);
            holder.sourceTitle.setText("");
            // The size is reset on every bind because the Arabic branch below enlarges it and
            // recycled views would keep that size.
            holder.sourceTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.category_fragment_article_listing_source_info_title_size_english));
            // Both images were reset above, so they load on every bind, including a repeated bind
            // of the same position into this or another view.
            if (articles.get(position).SourceIconURL != null && articles.get(position).SourceIconURL.length() > 0) {
                holder.logoImageConfig = getLogoImageConfiguration();
                holder.logoImageConfig.identifier = articles.get(position).SourceIconURL;
                holder.sourceLogo.setImageConfiguration(holder.logoImageConfig);
                holder.sourceLogo.setImageLoadedIntoViewListener(holder.sourceLogoImageListener);
                holder.sourceLogo.setImageUrl(articles.get(position).SourceIconURL);
                Log.i("", "the source icon is: " + articles.get(position).SourceIconURL);
            } else
                holder.sourceLogo.setImageResource(R.mipmap.ic_launcher);
            // A missing thumbnail hides the image view entirely instead of leaving the placeholder
            // showing.
            if (articles.get(position).Thumbnail != null && articles.get(position).Thumbnail.length() > 0) {
                holder.articleImageConfig = getArticleImageConfiguration();
                holder.articleImageConfig.identifier = articles.get(position).Thumbnail;
                holder.articleImage.setImageConfiguration(holder.articleImageConfig);
                holder.articleImage.setImageLoadedIntoViewListener(holder.imageLoadedListener);
                holder.articleImage.setImageUrl(articles.get(position).Thumbnail);
            } else
                holder.articleImage.setVisibility(View.GONE);
            // Four cases follow from the script of the source name and the app language. An Arabic
            // name in the Arabic app gets the Arabic size and the layout's own typeface; a name
            // whose script differs from the app language gets Typeface.DEFAULT; a non-Arabic name
            // in a non-Arabic app keeps the layout's typeface. All four are bold.
            if (MyUtility.isProbablyArabic(articles.get(position).SourceName)) {
                if (MyUtility.getLanguageId() == MpLanguages.Arabic.getValue()) {
                    holder.sourceTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.category_fragment_article_listing_source_info_title_size_arabic));
                    holder.sourceTitle.setTypeface(holder.titleTypeFace, Typeface.BOLD);
                    holder.sourceTitle.setText(articles.get(position).SourceName);
                } else {
                    holder.sourceTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    holder.sourceTitle.setText(articles.get(position).SourceName);
                }
            } else {
                if (MyUtility.getLanguageId() == MpLanguages.Arabic.getValue()) {
                    holder.sourceTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    holder.sourceTitle.setText(articles.get(position).SourceName);
                } else {
                    holder.sourceTitle.setTypeface(holder.titleTypeFace, Typeface.BOLD);
                    holder.sourceTitle.setText(articles.get(position).SourceName);
                }
            }

            Log.i("", "the date that is wrong is: " + articles.get(position).SourceName + "" + position);
            // Since.getTime turns DateCreated into the displayed date text, using the activity for
            // resources.
            holder.sourceDate.setText(Since.getTime(mContext, articles.get(position).DateCreated));

            holder.articleText.setText(articles.get(position).Title);

        } else if (getItemId(position) == Constants.ARTICLE_AD_LAYOUT_ID) {


            // The context is cast to GeneralActivity here and to SearchActivity below, so this
            // adapter works only inside an activity that is both. An ad shows only when ads are
            // not purchased and one of the two static listing flags is set.
            if (!((GeneralActivity) mContext).isAdsPurchased && (GeneralActivity.showRectHideBannerInArticleListing || GeneralActivity.showHideRectAndBannerInArticleListing)) {
                holder.adLayout.setVisibility(View.VISIBLE);
                holder.adLayoutParent.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.GONE);
                holder.sourceLogo.setVisibility(View.INVISIBLE);
                // A new ad is requested only when the ad position or its view changes, so
                // rebinding the same ad row into the same view does not request again; the
                // previous ad is destroyed first.
                if (currentAdPosition != position || currentAdLayout != holder.adLayout) {
                    Log.i("", "requesting a new ad " + position);
                    currentAdPosition = position;
                    currentAdLayout = holder.adLayout;
                    MPADRect.destroyAd();
                    ((SearchActivity) mContext).setCurrentRectView(holder.adLayout);
                    ((SearchActivity) mContext).requestRectAd();
                }


            }else{
                // When no ad may show, every part of the row is hidden, leaving an empty row in
                // the list.
                holder.parentLayout.setVisibility(View.GONE);
                holder.adLayout.setVisibility(View.GONE);
                holder.adLayoutParent.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.GONE);
                holder.sourceLogo.setVisibility(View.GONE);
            }

        }

        return convertView;
    }

    public void unSelectedRow(View v, int position) {
        // Clears any highlight by making the row background transparent.
        v.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
    }


    /**
     * Logos are cached in memory only, in sourceLogoCache, and decoded at full size because the
     * sample size is 1.
     */
    public MyImageViewConfiguration getLogoImageConfiguration() {
        MyImageViewConfiguration config = new MyImageViewConfiguration();
        config.folderName = "mpnewsarticles";
        config.isDiskCacheEnabled = false;
        config.isMemoryCacheEnabled = true;
        config.memoryCache = sourceLogoCache;
        config.sampleSize = 1;
        return config;
    }

    /**
     * Same as the logo configuration but uses articleImageCache and scales the image with center
     * crop to fill the view.
     */
    public MyImageViewConfiguration getArticleImageConfiguration() {
        MyImageViewConfiguration config = new MyImageViewConfiguration();
        config.folderName = "mpnewsarticles";
        config.isDiskCacheEnabled = false;
        config.isMemoryCacheEnabled = true;
        config.memoryCache = articleImageCache;
        config.sampleSize = 1;
        config.needsScaling = true;
        config.scaleType = ImageView.ScaleType.CENTER_CROP;
        return config;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        if (articles != null)
            return articles.size();
        return 0;
    }

    public Object getItem(int position) {
        if (articles != null) {
            if (articles.get(position) != null) {
                return articles.get(position);
            }
        }

        return null;
    }

    public long getItemId(int position) {
        // The load-more category counts only on the last position. For 10 articles with item 9 in
        // that category, row 9 gets LOAD_MORE_LAYOUT_ID; the same category at index 3 goes on to
        // the ad check and is otherwise a normal row.
        if (position == articles.size() - 1 && articles.get(position).categoryId == MpCategoryType.ARTICLE_LOAD_MORE.getValue())
            return Constants.LOAD_MORE_LAYOUT_ID;
        else if (articles.get(position).categoryId == MpCategoryType.ARTICLE_ADVERTISEMENT.getValue())
            return Constants.ARTICLE_AD_LAYOUT_ID;
        return Constants.NORMAL_ARTICLE_LISTING_LAYOUT_ID;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public class ArticlesHolder {
        /**
         * Position most recently bound into this holder; only the logo listener's log output uses
         * it.
         */
        public int position;
        public LinearLayout adLayout;
        public ViewGroup adLayoutParent;
        public LinearLayout contentLayout;
        public RelativeLayout parentLayout;
        public RelativeLayout playBackground;
        public MYImageView sourceLogo, articleImage;
        public ProximaNovaSemiBoldTextView sourceTitle, sourceDate;
        public ProximaNovaLightTextView articleText;
        public Typeface titleTypeFace;
        public ProgressBar adProgressBar;
        /**
         * These configurations carry the identifiers the listeners compare with each finished
         * download, so each bind replaces them.
         */
        public MyImageViewConfiguration logoImageConfig, articleImageConfig;
        /**
         * Set during each bind before any thumbnail request is made, so the listener reads the
         * current article's value.
         */
        public boolean hasVideoInFileCollection;

        /**
         * The callback is posted to the UI thread because it touches views. The identifier check
         * skips images this holder no longer shows. The play overlay appears only when the image
         * loaded and the article has a video.
         */
        public ImageLoadedAndSetToView imageLoadedListener = new ImageLoadedAndSetToView() {

            @Override
            public void imageDownloadedAndSetToView(final Object identifier, final boolean imageLoaded, boolean isFromATask) {
                Runnable changeImageInUI = new Runnable() {
                    @Override
                    public void run() {
                        if (articleImageConfig.identifier.equals(identifier) && imageLoaded) {
                            if (hasVideoInFileCollection)
                                playBackground.setVisibility(View.VISIBLE);
                            else
                                playBackground.setVisibility(View.GONE);

                        }
                    }
                };
                mContext.runOnUiThread(changeImageInUI);


            }
        };
        /**
         * When the download of the matching logo gives no image, the launcher icon replaces it.
         */
        public ImageLoadedAndSetToView sourceLogoImageListener = new ImageLoadedAndSetToView() {

            @Override
            public void imageDownloadedAndSetToView(final Object identifier, final boolean imageLoaded, final boolean isFromATask) {
                Runnable changeImageInUI = new Runnable() {
                    @Override
                    public void run() {
                        Log.i("", "the image is called now : " + String.valueOf(identifier) + " " + imageLoaded + " " + isFromATask + " " + position);
                        // Launcher-icon fallback happens only when the result came from a download
                        // task that failed; a callback with no image from any other source leaves
                        // the logo unchanged.
                        if (logoImageConfig.identifier.equals(identifier) && (!imageLoaded && isFromATask)) {
                            sourceLogo.setImageResource(R.mipmap.ic_launcher);
                            Log.i("", "the logo image identifier: " + logoImageConfig.identifier + " " + position);

                        }
                    }
                };
                mContext.runOnUiThread(changeImageInUI);


            }
        };

    }

    /**
     * Logs each file path on its own line; files must be non-null, as its length is read without a
     * check.
     */
    public void logFileCollection(FileDetails[] files) {
        String fileLog = "";
        for (int i = 0; i < files.length; i++) {
            fileLog = "the files are " + i + " : " + files[i].FilePath;
            Log.i("", fileLog);
        }
    }

    /**
     * Returns true at the first file whose FileTypeName equals the Video or UserVideo value; a
     * null or empty array gives false.
     */
    private boolean doesCollectionHasVideo(FileDetails[] files) {
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].FileTypeName.equals(MpFileTypeId.Video.getValue()) || files[i].FileTypeName.equals(MpFileTypeId.UserVideo.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }
}
