/*
 * Feeds a news article list in which each entry is rendered as a load-more row, a rectangle ad row
 * or a normal article row, chosen by getItemId from the entry's category and position. Normal rows
 * show the source name, logo, date, title and an optional thumbnail, loading images through two
 * static memory caches that are created once and shared across adapters. Ad rows hand their
 * container to the hosting activity to request a rectangle ad. The adapter records the live ad's
 * position and container, so a new ad is requested only when either changes. Image callbacks reach
 * per-holder listeners, which check the URL and then change views on the UI thread.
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
import com.lanlelor.android.raw.MpFileTypeId;
import com.lanlelor.android.raw.MpLanguages;
import com.lanlelor.android.raw.Since;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.widgets.ProximaNovaLightTextView;
import com.lanlelor.android.widgets.ProximaNovaSemiBoldTextView;

import java.util.ArrayList;
import java.util.List;

public class ArticleListingAdapter extends BaseAdapter
{
    /**
     * Entries in display order; each row's kind comes from the entry's categoryId, and a load-more
     * entry counts only as the last element.
     */
    public List<MpArticle> articles;
    private Activity mContext;
    /**
     * Holder of the most recent ad or article bind; it is reassigned on every such call.
     */
    private ArticlesHolder holder;
    /**
     * These caches are static, so they outlive any one adapter; the carousel adapter also reads
     * articleImageCache.
     */
    public static LruImageCache sourceLogoCache;
    public static LruImageCache articleImageCache;
    /**
     * Position of the row holding the live rectangle ad, and the ad container it was requested
     * into. resetAdLayout sets them back to 0 and null.
     */
    public int currentAdPosition = 0;
    private ViewGroup currentAdLayout;

    public ArticleListingAdapter(Activity mContext,List<MpArticle> articles)
    {
        this.articles = articles;
        this.mContext = mContext;
        // Each cache is created only while still null, so later adapters reuse the same caches and
        // their cached bitmaps.
        if(sourceLogoCache == null)
        {
            sourceLogoCache = new LruImageCache(Constants.ARTICLE_LISTING_SOURCE_LOGO_CACHE_SIZE);
        }
        if(articleImageCache == null)
        {
            articleImageCache = new LruImageCache(Constants.ARTICLE_LISTING_IMAGE_CACHE_SIZE);
        }
    }

    /**
     * After this, the next ad row bound requests a fresh ad.
     */
    public void resetAdLayout()
    {
        currentAdPosition = 0;
        currentAdLayout = null;
        // Tears down the live ad itself as well as clearing the bookkeeping.
        MPADRect.destroyAd();
    }

    /**
     * Only swaps the list reference; no change notification is sent from here.
     */
    public void setArrayList(ArrayList<MpArticle> articles)
    {
        this.articles = articles;
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent)
    {
        // Load-more rows are inflated fresh on every call and have no holder; the passed view is
        // not reused.
        if (this.getItemId(position) == Constants.LOAD_MORE_LAYOUT_ID)
        {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            v = inflater.inflate(R.layout.widget_dum_article_item,null);
            return v;
        }else
        {
            // A recycled load-more view has no ArticlesHolder tag, so it is dropped and a full
            // article row is inflated instead.
            if(v != null && v.getId() == R.id.article_listing_dum_article_layout)
            {
                v = null;
            }
            if (v == null)
            {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                v = inflater.inflate(R.layout.widget_article_item,null);
                holder = new ArticlesHolder();
                holder.sourceLogo = (MYImageView) v.findViewById(R.id.article_listing_item_logo);
                holder.articleImage = (MYImageView)v.findViewById(R.id.article_listing_item_image);
                holder.sourceTitle = (ProximaNovaSemiBoldTextView) v.findViewById(R.id.article_listing_item_title);
                holder.sourceDate = (ProximaNovaSemiBoldTextView) v.findViewById(R.id.article_listing_item_date);
                holder.articleText = (ProximaNovaLightTextView) v.findViewById(R.id.article_listing_item_text);
                holder.titleTypeFace = holder.sourceTitle.getTypeface();
                holder.playBackground = (RelativeLayout) v.findViewById(R.id.article_video_play_background);
                holder.adLayout = (LinearLayout) v.findViewById(R.id.article_listing_ad_layout);
                holder.adLayoutParent = (ViewGroup) v.findViewById(R.id.article_listing_ad_layout_parent);
                holder.contentLayout = (LinearLayout) v.findViewById(R.id.article_listing_content_layout);
                holder.parentLayout = (RelativeLayout) v.findViewById(R.id.article_listing_parent);
                holder.adProgressBar = (ProgressBar) v.findViewById(R.id.article_listing_ad_progress_bar);
                // The ad container carries its progress bar as its tag, so code given only the
                // container can reach the bar.
                holder.adLayout.setTag(holder.adProgressBar);
                v.setTag(holder);

                holder.sourceTitle.setTextColor(MyUtility.getPrimaryColor());
                holder.sourceDate.setTextColor(mContext.getResources().getColor(R.color.article_listing_date_text_color));
            }else
                holder = (ArticlesHolder) v.getTag();

            // Every bind resets all visibilities first, because one recycled view may last have
            // shown an article, an ad or a hidden ad row.
            holder.position = position;
            holder.parentLayout.setVisibility(View.VISIBLE);
            holder.adLayout.setVisibility(View.VISIBLE);
            holder.adLayoutParent.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.sourceLogo.setVisibility(View.INVISIBLE);
            // Recomputed from the entry's file collection on each bind; the thumbnail listener
            // reads it to decide on the play overlay.
            holder.hasVideoInFileCollection = doesCollectionHasVideo(articles.get(position).FileCollection);
            holder.playBackground.setVisibility(View.GONE);
            holder.adProgressBar.setVisibility(View.GONE);
            // Listeners are detached before any new request and reattached only for the images
            // this bind loads, so ad rows and rows without a thumbnail have none.
            holder.articleImage.setImageLoadedIntoViewListener(null);
            holder.sourceLogo.setImageLoadedIntoViewListener(null);
            if(this.getItemId(position) == Constants.NORMAL_ARTICLE_LISTING_LAYOUT_ID)
            {
                holder.adLayout.setVisibility(View.GONE);
                holder.adLayoutParent.setVisibility(View.GONE);
                if(articles.get(position).SourceName == null || articles.get(position).SourceName.length() <= 0)
                {
                    // Writes the application name back into the model entry, so later binds find
                    // it already set.
                    articles.get(position).SourceName = MyUtility.getApplicationName(mContext);
                }
                holder.sourceLogo.setImageBitmap(null);
                if(holder.hasVideoInFileCollection)
                {
                    // The placeholder depends on whether any file is a video, and it stays until
                    // the thumbnail arrives.
                    holder.articleImage.setImageResource(R.drawable.article_details_video_place_holder);
                }else
                {
                    holder.articleImage.setImageResource(R.drawable.article_details_image_place_holder);
                }
                if(articles.get(position).Thumbnail != null && articles.get(position).Thumbnail.length() > 0)
                {
                    // Rows without a thumbnail hide the image view entirely instead of showing a
                    // placeholder.
                    holder.articleImage.setVisibility(View.VISIBLE);
                }else
                {
                    holder.articleImage.setVisibility(View.GONE);
                }

                holder.sourceLogo.setVisibility(View.VISIBLE);

                holder.sourceTitle.setText("");
                // Starts from the English title size; only an Arabic source name under the Arabic
                // UI language switches to the Arabic size below.
                holder.sourceTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(R.dimen.category_fragment_article_listing_source_info_title_size_english));

                // Both images were reset above, so they are requested on every bind, including a
                // repeated bind of the same position.
                if(articles.get(position).SourceIconURL != null && articles.get(position).SourceIconURL.length() > 0)
                {
                    holder.logoImageConfig = getLogoImageConfiguration();
                    // The URL is the identifier the logo listener compares with, so results for a
                    // URL this view no longer shows are ignored.
                    holder.logoImageConfig.identifier = articles.get(position).SourceIconURL;
                    holder.sourceLogo.setImageConfiguration(holder.logoImageConfig);
                    holder.sourceLogo.setImageLoadedIntoViewListener(holder.sourceLogoImageListener);
                    holder.sourceLogo.setImageUrl(articles.get(position).SourceIconURL);
                    Log.i("","the source icon is: " + position + " / " + articles.get(position).SourceIconURL);
                }else
                {
                    // if there is no logo we must set the default logo here
                    holder.sourceLogo.setImageResource(R.mipmap.ic_launcher);
                }

                if(articles.get(position).Thumbnail != null && articles.get(position).Thumbnail.length() > 0)
                {
                    Log.i("","the thumbnail icon is: " + articles.get(position).Thumbnail);
                    holder.articleImageConfig = getArticleImageConfiguration();
                    // Same identifier rule as the logo, checked by imageLoadedListener before the
                    // play overlay is touched.
                    holder.articleImageConfig.identifier = articles.get(position).Thumbnail;
                    holder.articleImage.setImageConfiguration(holder.articleImageConfig);
                    holder.articleImage.setImageLoadedIntoViewListener(holder.imageLoadedListener);
                    holder.articleImage.setImageUrl(articles.get(position).Thumbnail);
                }


                // The title keeps the layout's original typeface when the source name's script and
                // the UI language agree (both Arabic or both not), and it uses Typeface.DEFAULT
                // otherwise; it is bold in every case. Example: an Arabic-looking name under a
                // non-Arabic UI gets default bold at the English size.
                if(MyUtility.isProbablyArabic(articles.get(position).SourceName))
                {
                    if(MyUtility.getLanguageId() == MpLanguages.Arabic.getValue())
                    {
                        holder.sourceTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(R.dimen.category_fragment_article_listing_source_info_title_size_arabic));
                        holder.sourceTitle.setTypeface(holder.titleTypeFace,Typeface.BOLD);
                        holder.sourceTitle.setText(articles.get(position).SourceName);
                    }else
                    {
                        holder.sourceTitle.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
                        holder.sourceTitle.setText(articles.get(position).SourceName);
                    }
                }else
                {
                    if(MyUtility.getLanguageId() == MpLanguages.Arabic.getValue())
                    {
                        holder.sourceTitle.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
                        holder.sourceTitle.setText(articles.get(position).SourceName);
                    }else
                    {
                        holder.sourceTitle.setTypeface(holder.titleTypeFace,Typeface.BOLD);
                        holder.sourceTitle.setText(articles.get(position).SourceName);
                    }
                }

                Log.i("","the date that is wrong is: " + articles.get(position).SourceName + position);
                // DateCreated is turned into display text by Since.getTime, using the activity as
                // context.
                holder.sourceDate.setText(Since.getTime(mContext,articles.get(position).DateCreated));
                holder.articleText.setText(articles.get(position).Title);


            }else if(this.getItemId(position) == Constants.ARTICLE_AD_LAYOUT_ID)
            {
                // mContext must be a GeneralActivity here and a DrawerLayoutActivity for the
                // request below. The ad shows only when ads are not purchased and at least one of
                // the two rectangle-ad flags is set.
                if (!((GeneralActivity) mContext).isAdsPurchased && (GeneralActivity.showRectHideBannerInArticleListing || GeneralActivity.showHideRectAndBannerInArticleListing))
                {
                    holder.adLayout.setVisibility(View.VISIBLE);
                    holder.adLayoutParent.setVisibility(View.VISIBLE);
                    holder.contentLayout.setVisibility(View.GONE);
                    holder.sourceLogo.setVisibility(View.INVISIBLE);

                    // A new rectangle ad is requested only when the ad row's position or its view
                    // changes, and the previous ad is destroyed first, so only one is live at a
                    // time.
                    if (currentAdPosition != position || currentAdLayout != holder.adLayout)
                    {
                        Log.i("", "requesting a new ad " + position);
                        // Recorded before the request, so later binds of the same row into the
                        // same container skip it. Example: rebinding position 5 into the same view
                        // does nothing, while position 5 bound into a different recycled view
                        // requests again.
                        currentAdPosition = position;
                        currentAdLayout = holder.adLayout;
                        MPADRect.destroyAd();
                        ((DrawerLayoutActivity) mContext).setCurrentRectView(holder.adLayout);
                        ((DrawerLayoutActivity) mContext).requestRectAd("adapter");
                    }
                } else
                {
                    // Without ads the whole row is hidden, so the entry stays in the list with no
                    // visible content.
                    holder.parentLayout.setVisibility(View.GONE);
                    holder.adLayout.setVisibility(View.GONE);
                    holder.adLayoutParent.setVisibility(View.GONE);
                    holder.contentLayout.setVisibility(View.GONE);
                    holder.sourceLogo.setVisibility(View.GONE);
                }
            }
        }

        Log.i("","the locale of the app is: " + mContext.getResources().getConfiguration().locale.getCountry());
        return v;
    }

    /**
     * Clears the row background to transparent; the position argument is not used.
     */
    public void unSelectedRow(View v, int position)
    {
        v.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
    }

    /**
     * Logo images share the article folder name but use their own cache, and they leave out the
     * scaling and centre-crop settings used for article images.
     */
    public MyImageViewConfiguration getLogoImageConfiguration()
    {
        MyImageViewConfiguration imageConfiguration = new MyImageViewConfiguration();
        imageConfiguration.folderName = "mpnewsarticles";
        imageConfiguration.isDiskCacheEnabled = false;
        imageConfiguration.isMemoryCacheEnabled = true;
        imageConfiguration.memoryCache = sourceLogoCache;
        imageConfiguration.sampleSize = 1;
        return imageConfiguration;
    }

    public MyImageViewConfiguration getArticleImageConfiguration()
    {
        MyImageViewConfiguration imageConfiguration = new MyImageViewConfiguration();
        imageConfiguration.folderName = "mpnewsarticles";
        imageConfiguration.isDiskCacheEnabled = false;
        imageConfiguration.isMemoryCacheEnabled = true;
        imageConfiguration.memoryCache = articleImageCache;
        imageConfiguration.sampleSize = 1;
        // Scaling is on here, unlike the carousel's own copy of this configuration.
        imageConfiguration.needsScaling = true;
        imageConfiguration.scaleType = ImageView.ScaleType.CENTER_CROP;
        return imageConfiguration;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty.
        if(articles != null)
        {
            return articles.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        // A null list or a null entry yields null.
        if(articles != null && articles.get(position) != null)
            return articles.get(position);
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        // Load-more applies only to the last position; the same category anywhere else falls
        // through to the ad test and then renders as a normal article. Example: with 20 entries,
        // position 19 with that category is a load-more row, while position 7 with it is a normal
        // row.
        if(position == articles.size() - 1 && articles.get(position).categoryId == MpCategoryType.ARTICLE_LOAD_MORE.getValue())
            return Constants.LOAD_MORE_LAYOUT_ID;
        else if(articles.get(position).categoryId == MpCategoryType.ARTICLE_ADVERTISEMENT.getValue())
        {
            return Constants.ARTICLE_AD_LAYOUT_ID;
        }
        else
            return Constants.NORMAL_ARTICLE_LISTING_LAYOUT_ID;
    }

    /**
     * Per-view state kept in the row's tag. Its two listeners are inner-class instances, so they
     * read this holder's current configs and views when a callback arrives.
     */
    public class ArticlesHolder
    {
        public MYImageView sourceLogo;
        public MYImageView articleImage;
        public ProximaNovaSemiBoldTextView sourceTitle;
        public ProximaNovaSemiBoldTextView sourceDate;
        public ProximaNovaLightTextView articleText;
        public Typeface titleTypeFace;
        public MyImageViewConfiguration logoImageConfig;
        public MyImageViewConfiguration articleImageConfig;
        public boolean hasVideoInFileCollection;
        public RelativeLayout playBackground;
        public LinearLayout adLayout;
        public ViewGroup adLayoutParent;
        public ProgressBar adProgressBar;
        public LinearLayout contentLayout;
        public RelativeLayout parentLayout;
        /**
         * Last bound position; only the logo listener's log lines read it.
         */
        public int position;

        public ImageLoadedAndSetToView sourceLogoImageListener = new ImageLoadedAndSetToView()
        {
            @Override
            public void imageDownloadedAndSetToView(Object identifier, boolean isImageLoaded, boolean imageDownloaded)
            {
                mContext.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Log.i("","the image is called now : " + String.valueOf(identifier) + " " + isImageLoaded + " " + imageDownloaded + " " + position);
                        // Falls back to the launcher icon only when the callback is for the
                        // current logo URL, the download happened, and the image still was not
                        // set.
                        if(((String)logoImageConfig.identifier).equals((String) identifier) && !isImageLoaded && imageDownloaded)
                        {
                            sourceLogo.setImageResource(R.mipmap.ic_launcher);
                            Log.i("","the logo image identifier: " + (String)logoImageConfig.identifier + " " + position);
                        }
                    }
                });
            }
        };

        public ImageLoadedAndSetToView imageLoadedListener = new ImageLoadedAndSetToView()
        {
            @Override
            public void imageDownloadedAndSetToView(Object identifier, boolean isImageLoaded,boolean imageDownloaded)
            {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        // When the current thumbnail URL has loaded, the play overlay follows
                        // hasVideoInFileCollection from the latest bind.
                        if(((String)articleImageConfig.identifier).equals((String) identifier) && isImageLoaded)
                        {
                            if(hasVideoInFileCollection)
                                playBackground.setVisibility(View.VISIBLE);
                            else
                                playBackground.setVisibility(View.GONE);

                        }
                    }
                });
            }
        };
    }

    /**
     * Returns true at the first file whose FileTypeName equals the Video or UserVideo value; a
     * null or empty collection gives false.
     */
    private boolean doesCollectionHasVideo(FileDetails[] fileCollection)
    {
        if(fileCollection != null)
        {
            for (int i = 0; i < fileCollection.length; i++)
            {
                if(fileCollection[i].FileTypeName.equals(MpFileTypeId.Video.getValue()) || fileCollection[i].FileTypeName.equals(MpFileTypeId.UserVideo.getValue()))
                    return true;
            }
        }
        return false;
    }

    /**
     * Logs each file's FilePath with its index; the array must not be null.
     */
    public void logFileCollection(FileDetails[] fileCollection)
    {
        for(int i = 0 ; i< fileCollection.length ; i++)
        {
            Log.i("","the files are " + i + " : " + fileCollection[i].FilePath);
        }
    }
}
