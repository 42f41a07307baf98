/*
 * Binds a list of articles to list rows, choosing one of three row layouts per position. getItemId
 * reads each article's categoryId to mark the row as a load-more placeholder, an advertisement or
 * a normal article, and getView branches on that result. Normal rows get text set at once and
 * start downloads of the source logo and thumbnail through MYImageView, whose memory caches are
 * two static LRU caches shared by every adapter instance. Ad rows pass their container to the
 * hosting activity, which must be both a GeneralActivity and a DrawerLayoutActivity, and
 * currentAdPosition and currentAdLayout keep the same ad from being requested twice. After
 * setArrayList, or after changing the public articles list, callers must call
 * notifyDataSetChanged.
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
import com.lanlelor.android.mpnewstemplate.DrawerLayoutActivity;
import com.lanlelor.android.mpnewstemplate.GeneralActivity;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.MpLanguages;
import com.lanlelor.android.raw.Since;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.widgets.ProximaNovaLightTextView;
import com.lanlelor.android.widgets.ProximaNovaSemiBoldTextView;

import java.util.ArrayList;
import java.util.List;

public class VideoListingAdapter extends BaseAdapter{

    /**
     * Reassigned on every getView call, so it only refers to the holder of the row bound most
     * recently.
     */
    private ArticlesHolder holder;
    /**
     * getCount and getItem treat a null list as empty; getView and getItemId index into it
     * directly.
     */
    public List<MpArticle> articles;
    private Activity mContext;
    /**
     * Position of the row whose rect ad was last requested; it starts at 0 and resetAdLayout sets
     * it back to 0.
     */
    public int currentAdPosition = 0;
    /**
     * The ad container the live rectangle ad was requested into; resetAdLayout clears it.
     */
    private ViewGroup currentAdLayout;
    /**
     * Static, so every adapter instance and every row share the same two caches, and bitmaps
     * cached by one listing can be served to the next.
     */
    private static LruImageCache sourceLogoCache, articleImageCache;

    public VideoListingAdapter(Activity context,List<MpArticle> articles){
        this.articles = articles;
        this.mContext = context;
        // Each cache is built only by the first constructor that finds it null; later instances
        // reuse it with its contents.
        if (sourceLogoCache == null)
            sourceLogoCache = new LruImageCache(
                    Constants.ARTICLE_LISTING_SOURCE_LOGO_CACHE_SIZE);
        if (articleImageCache == null)
            articleImageCache = new LruImageCache(
                    Constants.ARTICLE_LISTING_IMAGE_CACHE_SIZE);
    }

    /**
     * Clearing both tracking fields makes the next ad row fail the comparison in getView, so that
     * row requests a fresh ad after the live one is destroyed here.
     */
    public void resetAdLayout(){
        currentAdPosition = 0;
        currentAdLayout = null;
        MPADRect.destroyAd();
    }

    /**
     * This does not call notifyDataSetChanged(). Callers need to call it so that rows are
     * refreshed.
     */
    public void setArrayList(ArrayList<MpArticle> articles){
        this.articles = articles;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The placeholder is inflated again on each call and the recycled view is ignored, so it
        // never carries an ArticlesHolder.
        if(getItemId(position) == Constants.LOAD_MORE_LAYOUT_ID)
        {
            return  (LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_dum_article_item, null));
        }
        else
        {
            // A recycled placeholder has no holder tag, so it is dropped and a full article row is
            // inflated in its place.
            if (view != null && view.getId() == R.id.article_listing_dum_article_layout)
                view = null;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_article_item, null);
                holder = new ArticlesHolder();
                holder.sourceLogo = (MYImageView) view.findViewById(R.id.article_listing_item_logo);
                holder.articleImage = (MYImageView) view.findViewById(R.id.article_listing_item_image);
                holder.sourceTitle = (ProximaNovaSemiBoldTextView) view.findViewById(R.id.article_listing_item_title);
                holder.sourceDate = (ProximaNovaSemiBoldTextView) view.findViewById(R.id.article_listing_item_date);
                holder.articleText = (ProximaNovaLightTextView) view.findViewById(R.id.article_listing_item_text);
                holder.mainContentLayout = (LinearLayout) view.findViewById(R.id.article_listing_content_layout);
                // Captured once from the inflated layout, before any setTypeface call, so later
                // binds of this row can go back to the layout's own typeface.
                holder.titleTypeFace = holder.sourceTitle.getTypeface();
                holder.playBackground = (RelativeLayout) view.findViewById(R.id.article_video_play_background);
                holder.parentLayout = (RelativeLayout) view.findViewById(R.id.article_listing_parent);
                holder.adLayout = (LinearLayout) view.findViewById(R.id.article_listing_ad_layout);
                holder.adLayoutParent = (ViewGroup) view.findViewById(R.id.article_listing_ad_layout_parent);
                holder.contentLayout = (LinearLayout) view.findViewById(R.id.article_listing_content_layout);
                holder.adProgressBar = (ProgressBar) view.findViewById(R.id.article_listing_ad_progress_bar);
                // The progress bar travels as the ad container's tag, so code that only gets
                // holder.adLayout through setCurrentRectView can still reach it.
                holder.adLayout.setTag(holder.adProgressBar);
                // The holder stored as the tag lets recycled rows skip every findViewById lookup
                // above.
                view.setTag(holder);
                // Colors are the same for every row, so they are set only once, when the view is
                // inflated.
                holder.sourceTitle.setTextColor(MyUtility.getPrimaryColor());
                holder.sourceDate.setTextColor(mContext.getResources().getColor(R.color.article_listing_date_text_color));
            } else {
                holder = (ArticlesHolder) view.getTag();
            }

            //Make visible that will be changed when we
            //find the true item type
            holder.parentLayout.setVisibility(View.VISIBLE);
            holder.mainContentLayout.setVisibility(View.VISIBLE);
            holder.adLayout.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.sourceLogo.setVisibility(View.INVISIBLE);
            holder.adProgressBar.setVisibility(View.GONE);
            // Listeners are detached here and attached again only when a new download starts, so a
            // row with no image to load gets no callbacks.
            holder.articleImage.setImageLoadedIntoViewListener(null);
            holder.sourceLogo.setImageLoadedIntoViewListener(null);
            if (getItemId(position) == Constants.NORMAL_ARTICLE_LISTING_LAYOUT_ID) {
                holder.adLayoutParent.setVisibility(View.GONE);
                holder.adLayout.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.VISIBLE);
                // The fallback is written into the article itself, so the Arabic check and the
                // title below, as well as any later reader of the list, see the application name.
                if (articles.get(position).SourceName == null || articles.get(position).SourceName.length() <= 0)
                    articles.get(position).SourceName = MyUtility
                            .getApplicationName(mContext);
                // The play background stays hidden until imageLoadedListener reports that this
                // row's thumbnail was applied.
                holder.playBackground.setVisibility(View.GONE);
                holder.sourceLogo.setImageBitmap(null);
                holder.articleImage.setImageResource(R.drawable.article_details_video_place_holder);
                holder.articleImage.setVisibility(View.VISIBLE);
                holder.sourceLogo.setVisibility(View.VISIBLE);
                holder.sourceTitle.setText("");
                // Reset to the English size on every bind, because a recycled view may still have
                // the larger Arabic size from an earlier row.
                holder.sourceTitle.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
                                R.dimen.category_fragment_article_listing_source_info_title_size_english));
                // fetch the source logo and apply on its image view
                // as we don't download images in the getItem of
                // the array adapter we need to wait until the user scroll to
                //  a row and it's time to show the image then we download it
                // Both images were reset above, so getting the same position several times in a
                // row starts their downloads each time.
                if (articles.get(position).SourceIconURL != null && articles.get(position).SourceIconURL.length() > 0) {
                    // A fresh configuration is made on each bind and its identifier is set to the
                    // URL, so the listeners can compare a callback's identifier with the row's
                    // current one and ignore results for an article the recycled view showed
                    // before.
                    holder.logoImageConfig = getLogoImageConfiguration();
                    holder.logoImageConfig.identifier = articles.get(position).SourceIconURL;
                    holder.sourceLogo.setImageConfiguration(holder.logoImageConfig);
                    holder.sourceLogo.setImageLoadedIntoViewListener(holder.sourceLogoImageListener);
                    holder.sourceLogo.setImageUrl(articles.get(position).SourceIconURL);
                } else {
                    // Articles with no logo URL show the launcher icon, the same fallback the logo
                    // listener uses when a download fails.
                    holder.sourceLogo.setImageResource(R.mipmap.ic_launcher);
                }
                // request fetching and setting the image in side the image view of the row
                if (articles.get(position).Thumbnail != null && articles.get(position).Thumbnail.length() > 0) {
                    // No placeholder fallback is needed on this path's else side, since the video
                    // placeholder was already set above.
                    holder.articleImageConfig = getArticleImageConfiguration();
                    holder.articleImageConfig.identifier = articles.get(position).Thumbnail;
                    Log.i("", "the article detailes: " + articles.get(position).Thumbnail + articles.get(position).ContentItemId);
                    holder.articleImage.setImageConfiguration(holder.articleImageConfig);
                    holder.articleImage.setImageLoadedIntoViewListener(holder.imageLoadedListener);
                    holder.articleImage.setImageUrl(articles.get(position).Thumbnail);
                }
                // Typeface table: an Arabic-looking name under the Arabic UI language gets the
                // layout typeface and the Arabic size; a non-Arabic name under a non-Arabic UI
                // gets the layout typeface; the two mixed cases fall back to Typeface.DEFAULT,
                // bold in all cases.
                if(MyUtility.isProbablyArabic(articles.get(position).SourceName)) {
                    if (MyUtility.getLanguageId() == MpLanguages.Arabic.getValue()) {
                        holder.sourceTitle.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
                                        R.dimen.category_fragment_article_listing_source_info_title_size_arabic));
                        holder.sourceTitle.setTypeface(holder.titleTypeFace, Typeface.BOLD);
                        holder.sourceTitle.setText(articles.get(position).SourceName);
                    }else{
                        holder.sourceTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        holder.sourceTitle.setText(articles.get(position).SourceName);
                    }
                } else {
                    if (MyUtility.getLanguageId() == MpLanguages.Arabic.getValue()) {
                        holder.sourceTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        holder.sourceTitle.setText(articles.get(position).SourceName);
                    }else{
                        holder.sourceTitle.setTypeface(holder.titleTypeFace, Typeface.BOLD);
                        holder.sourceTitle.setText(articles.get(position).SourceName);
                    }
                }

                holder.sourceDate.setText(Since.getTime(mContext, articles.get(position).DateCreated));
                holder.articleText.setText(articles.get(position).Title);
            } else if (getItemId(position) == Constants.ARTICLE_AD_LAYOUT_ID) {
                // Ad rows cast the context to GeneralActivity, so this adapter must be hosted by
                // one; once ads are purchased the whole row is collapsed.
                if (!((GeneralActivity) mContext).isAdsPurchased) {
                    // Either listing flag is enough to show a rect ad in the row; with neither
                    // set, the ad row is collapsed like a purchased one.
                    if (GeneralActivity.showRectHideBannerInArticleListing || GeneralActivity.showHideRectAndBannerInArticleListing) {
                        holder.adLayoutParent.setVisibility(View.VISIBLE);
                        holder.adLayout.setVisibility(View.VISIBLE);
                        holder.contentLayout.setVisibility(View.GONE);
                        holder.sourceLogo.setVisibility(View.INVISIBLE);
                        // A rect ad is requested only when the row position or its view changes,
                        // so scrolling back over the same ad row in the same view does not request
                        // again; the previous ad is destroyed first. resetAdLayout() sets the
                        // position back to 0.
                        if (currentAdPosition != position || currentAdLayout != holder.adLayout) {
                            Log.i("", "requesting a new ad " + position);
                            currentAdPosition = position;
                            currentAdLayout = holder.adLayout;
                            MPADRect.destroyAd();
                            ((DrawerLayoutActivity) mContext).setCurrentRectView(holder.adLayout);
                            ((DrawerLayoutActivity) mContext).requestRectAd("adapter");
                        }
                    } else {
                        // Hiding parentLayout too, not just the children, keeps the unused ad slot
                        // from taking any height in the list.
                        holder.parentLayout.setVisibility(View.GONE);
                        holder.adLayout.setVisibility(View.GONE);
                        holder.adLayoutParent.setVisibility(View.GONE);
                        holder.contentLayout.setVisibility(View.GONE);
                        holder.sourceLogo.setVisibility(View.GONE);
                    }
                } else {
                    holder.parentLayout.setVisibility(View.GONE);
                    holder.adLayout.setVisibility(View.GONE);
                    holder.adLayoutParent.setVisibility(View.GONE);
                    holder.contentLayout.setVisibility(View.GONE);
                    holder.sourceLogo.setVisibility(View.GONE);
                }
            }

            return view;
        }
    }
    /**
     * Only clears the background to transparent.
     */
    public void unSelectedRow(View view,int position){
        view.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
    }

    /**
     * Logo configuration: memory cache only, backed by sourceLogoCache, with sample size 1 and no
     * scaling settings.
     */
    public MyImageViewConfiguration getLogoImageConfiguration() {
        MyImageViewConfiguration config = new MyImageViewConfiguration();
        // the folder to store the images on disk cache folder
        config.folderName = "mpnewsarticles";
        // weather to enable disk cache or not
        config.isDiskCacheEnabled = false;
        // weather to enable memory cache or not
        config.isMemoryCacheEnabled = true;
        // the image cache used to cache the images in the memory
        config.memoryCache = sourceLogoCache;
        // leave this by default
        config.sampleSize = 1;

        return config;
    }

    /**
     * Uses the same folder name as the logo configuration, but a separate cache, so thumbnails and
     * logos do not push each other out. Images are scaled and center-cropped to fill the view.
     */
    public MyImageViewConfiguration getArticleImageConfiguration() {
        MyImageViewConfiguration config = new MyImageViewConfiguration();
        // the folder to store the images on disk cache folder
        config.folderName = "mpnewsarticles";
        // weather to enable disk cache or not
        config.isDiskCacheEnabled = false;
        // weather to enable memory cache or not
        config.isMemoryCacheEnabled = true;
        // the image cache used to cache the images in the memory
        config.memoryCache = articleImageCache;
        // leave this by default
        config.sampleSize = 1;
        // enable healthy scaling of the loaded full sized image
        config.needsScaling = true;
        config.scaleType = ImageView.ScaleType.CENTER_CROP;

        return config;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        if (articles != null) {
            return articles.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null both for a null list and for a null entry in it.
        if (articles != null && articles.get(position) != null)
            return articles.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        // the last item in the last should be the loading progress bar the test
        // is the category id of the item is the fixed value for the load more
        if (position == articles.size() - 1 && articles.get(position).categoryId == MpCategoryType.ARTICLE_LOAD_MORE.getValue())
            return Constants.LOAD_MORE_LAYOUT_ID;
        else if(articles.get(position).categoryId == MpCategoryType.ARTICLE_ADVERTISEMENT.getValue())
            return  Constants.ARTICLE_AD_LAYOUT_ID;
        else
            return Constants.NORMAL_ARTICLE_LISTING_LAYOUT_ID;
    }



    /**
     * Non-static inner class, so its listeners can reach mContext; one holder is created per
     * inflated row, and its configurations are replaced on each bind.
     */
    public class ArticlesHolder {
        public MYImageView sourceLogo, articleImage;
        public ProximaNovaSemiBoldTextView sourceTitle;
        public ProximaNovaSemiBoldTextView sourceDate;
        public ProximaNovaLightTextView articleText;
        public LinearLayout mainContentLayout;
        public Typeface titleTypeFace;
        public RelativeLayout parentLayout;
        public RelativeLayout playBackground;
        public ViewGroup adLayoutParent;
        public LinearLayout adLayout;
        public ProgressBar adProgressBar;
        public LinearLayout contentLayout;
        public MyImageViewConfiguration logoImageConfig, articleImageConfig;
        /**
         * The callback is posted to the UI thread because it touches views; identifier and
         * imageApplied are final so the Runnable can capture them.
         */
        public ImageLoadedAndSetToView imageLoadedListener = new ImageLoadedAndSetToView() {

            @Override
            public void imageDownloadedAndSetToView(final Object identifier,
                                                    final boolean imageApplied, boolean downloaded) {

                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        Log.i("", "should show the play button "
                                + identifier);

                        // Results for a URL this row no longer shows are ignored, so a late
                        // download cannot reveal the play background on a different article.
                        if (((String) articleImageConfig.identifier)
                                .equals((String) identifier)
                                && imageApplied == true) {
                            playBackground.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        };

        public ImageLoadedAndSetToView sourceLogoImageListener = new ImageLoadedAndSetToView() {

            @Override
            public void imageDownloadedAndSetToView(final Object identifier,
                                                    final boolean imageApplied, boolean downloaded) {

                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Log.i("", "the image is called now : " + identifier + " " + imageApplied);
                        // Only a failed load (imageApplied false) for the row's current logo URL
                        // falls back to the launcher icon; successful loads need no action here.
                        if (((String) logoImageConfig.identifier)
                                .equals((String) identifier)
                                && imageApplied == false) {
                            sourceLogo
                                    .setImageResource(R.mipmap.ic_launcher);
                        }
                    }
                });
            }
        };
    }
    @Override
    public int getViewTypeCount () {
        return 2;
    }

    /**
     * Logs each entry's FilePath with its index and changes nothing else.
     */
    public void logFileCollection(FileDetails [] fileDetailsArray){
        for (int index = 0 ;index < fileDetailsArray.length ; index ++ ){
            Log.i("", "the files are " + index + " : " + fileDetailsArray[index].FilePath);
        }
    }
}
