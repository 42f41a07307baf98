/*
 * Backs a carousel of one article's media, with a native ad slot placed first by the constructor.
 * The constructor copies the given files behind a synthetic ad entry, and getView shows either the
 * ad container or the image container for each entry. Image entries load FilePath, and video
 * entries load IconURL, through an image view that shares the listing adapter's article image
 * cache. Each view's CarouselHolder listener shows the play button once a video thumbnail has
 * loaded, but only if the callback matches the URL the view was last given.
 */
package com.lanlelor.android.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.synonix.imagedownloader.ImageLoadedAndSetToView;
import com.synonix.imagedownloader.MYImageView;
import com.synonix.imagedownloader.MyImageViewConfiguration;
import com.synonix.mycarousel.MyCarousel;
import com.lorrevo.classes.AdmobContentNativeAdvancedResInts;
import com.lanlelor.android.gambianews.R;
import com.lanlelor.android.mp.responses.FileDetails;
import com.lanlelor.android.raw.FileTypeName;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;

public class ArticleDetailsCarouselAdapter extends BaseAdapter
{
    /**
     * Holds the ad entry at index 0 followed by the caller's files in their order; its length is
     * the page count.
     */
    public FileDetails[] items;
    /**
     * The activity the holders' listeners post to.
     */
    private Activity mContext;
    /**
     * Layout inflated for every carousel page; it must contain all the ids looked up in getView.
     */
    private int layoutResourceId;
    private CarouselHolder holder;
    private MyCarousel carousel;

    /**
     * Example: three files give a four-entry array [ad, f0, f1, f2], and a null array gives just
     * [ad], so the carousel never has zero pages. A new array is built, so only the elements are
     * shared with the caller.
     */
    public ArticleDetailsCarouselAdapter(Activity mContext,int layoutResourceId,FileDetails[] items,MyCarousel carousel)
    {
        this.mContext = mContext;
        this.layoutResourceId = layoutResourceId;
        this.carousel = carousel;
        if(items != null)
        {
            this.items = new FileDetails[items.length + 1];
            this.items[0] = new FileDetails();
            this.items[0].isAd = true;
            for(int i = 0 ; i < items.length ; i++)
            {
                this.items[i + 1] = items[i];
            }
        }else
        {
            this.items = new FileDetails[1];
            this.items[0] = new FileDetails();
            this.items[0].isAd = true;
        }
    }

    @Override
    public Object getItem(int position)
    {
        return items[position];
    }

    @Override
    public long getItemId(int position)
    {
        // Every position reports id 0, so ids carry no meaning here.
        return 0;
    }

    @Override
    public int getCount()
    {
        if(items == null || items.length <= 0)
            return 0;
        else
            return items.length;
    }

    /**
     * Builds the mapping a native ad renderer uses to fill the ad layout: headline, logo, image,
     * body and call-to-action ids, with black body text and the app's primary colour for headline
     * and call to action.
     */
    public AdmobContentNativeAdvancedResInts getAdmobNativeAdResObject()
    {
        AdmobContentNativeAdvancedResInts res = new AdmobContentNativeAdvancedResInts();
        res.parentRes = R.layout.widget_native_advanced_ad_layout_article_details;
        res.headLineRes = R.id.article_listing_item_title;
        res.contentAdLogo = R.id.article_listing_item_logo;
        res.contentAdImageRes = R.id.article_listing_item_image;
        res.contentAdBody = R.id.article_listing_item_text;
        res.contentAdCallToAction = R.id.article_listing_item_action;
        res.bodyColor = Color.BLACK;
        res.headLineColor = MyUtility.getPrimaryColor();
        res.callToActionColor = MyUtility.getPrimaryColor();

        return res;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent)
    {
        // The fresh holder is kept only for a newly inflated view; a recycled view brings back its
        // own holder from its tag, so each view's listener reads that view's fields.
        holder = new CarouselHolder();
        if (v == null)
        {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            v = inflater.inflate(layoutResourceId, parent,false);
            holder.parentLayout = (LinearLayout) v.findViewById(R.id.carousel_parent_layout);
            holder.imageLayout = (ViewGroup) v.findViewById(R.id.carousel_image_layout);
            holder.image = (MYImageView) v.findViewById(R.id.article_details_carousel_image);
            holder.playButton = (RelativeLayout)v.findViewById(R.id.article_details_play_background);
            // The play button's background must be a GradientDrawable for this cast; it is tinted
            // once per inflated view, not on each bind.
            GradientDrawable storiesArticleGradientDrawable = (GradientDrawable) holder.playButton.getBackground();
            storiesArticleGradientDrawable.setColor(MyUtility.getPrimaryColor());
            v.setTag(holder);
        }else
        {
            holder = (CarouselHolder)v.getTag();
        }
        // Ad entries show only the parent layout, and media entries show only the image layout.
        if(items[position].isAd)
        {
            holder.imageLayout.setVisibility(View.GONE);
            holder.parentLayout.setVisibility(View.VISIBLE);
        }else
        {
            holder.imageLayout.setVisibility(View.VISIBLE);
            holder.parentLayout.setVisibility(View.GONE);
            // Starts hidden so a recycled view does not show a play button before its new
            // thumbnail loads; the holder's listener is what makes it visible.
            holder.playButton.setVisibility(View.INVISIBLE);

            holder.image.setImageLoadedIntoViewListener(holder.imageLoadedListener);

            // Entries whose FileTypeName matches neither Image nor Video get no placeholder and no
            // image request in this bind.
            if (this.items[position].FileTypeName.equals(FileTypeName.Image))
            {
                holder.isVideo = false;
                holder.image.setImageResource(R.drawable.article_details_image_place_holder);
                // With a null or empty FilePath only the placeholder is shown.
                if(this.items[position].FilePath != null && this.items[position].FilePath.length() > 0)
                {
                    holder.imageConfig = getArticleImageConfiguration();
                    // The URL doubles as the identifier the listener compares against, so a late
                    // callback for a URL this view no longer shows is ignored.
                    holder.imageConfig.identifier = this.items[position].FilePath;
                    holder.image.setImageConfiguration(holder.imageConfig);
                    holder.image.setImageUrl(this.items[position].FilePath);
                }
            }else if (this.items[position].FileTypeName.equals(FileTypeName.Video))
            {
                holder.isVideo = true;
                holder.image.setImageResource(R.drawable.article_details_video_place_holder);
                // For videos the still image comes from IconURL; FilePath is not loaded as an
                // image.
                if(this.items[position].IconURL != null && this.items[position].IconURL.length() > 0)
                {
                    holder.imageConfig = getArticleImageConfiguration();
                    holder.imageConfig.identifier = this.items[position].IconURL;
                    holder.image.setImageConfiguration(holder.imageConfig);
                    holder.image.setImageUrl(this.items[position].IconURL);
                }
                MyUtility.isYoutube(this.items[position].FilePath);
            }
        }
        return v;
    }

    private void hideAllYoutubes()
    {

    }

    /**
     * Returns a new configuration on each call, so each holder can set its own identifier. It uses
     * the memory cache shared with ArticleListingAdapter, with no disk cache, no scaling and
     * centre crop.
     */
    public MyImageViewConfiguration getArticleImageConfiguration()
    {
        MyImageViewConfiguration imageConfiguration = new MyImageViewConfiguration();
        imageConfiguration.folderName = "mpnewsarticles";
        imageConfiguration.isDiskCacheEnabled = false;
        imageConfiguration.isMemoryCacheEnabled = true;
        imageConfiguration.memoryCache = ArticleListingAdapter.articleImageCache;
        imageConfiguration.sampleSize = 1;
        imageConfiguration.needsScaling = false;
        imageConfiguration.scaleType = ImageView.ScaleType.CENTER_CROP;
        return imageConfiguration;
    }

    /**
     * Per-view state kept in the page's tag. Its listener is an inner-class instance tied to this
     * holder, so it reads this holder's imageConfig, isVideo and playButton when the callback
     * arrives.
     */
    public class CarouselHolder
    {
        public MYImageView image;
        public LinearLayout parentLayout;
        public ViewGroup imageLayout;
        public MyImageViewConfiguration imageConfig;
        public boolean isVideo;
        public RelativeLayout playButton;
        public ImageLoadedAndSetToView imageLoadedListener = new ImageLoadedAndSetToView() {
            @Override
            public void imageDownloadedAndSetToView(Object identifier, boolean isImageLoaded,boolean imageDownloaded)
            {
                // Visibility changes must run on the UI thread, so the work is posted through the
                // adapter's activity.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                            // Acts only when the callback is for the URL currently configured on
                            // this view and the image actually loaded. For example, a callback for
                            // an older URL after the view was rebound is dropped.
                            if(((String)imageConfig.identifier).equals((String) identifier) && isImageLoaded)
                            {
                                // isVideo is read at callback time, so it reflects the latest bind
                                // of this view.
                                if(isVideo)
                                {
                                    playButton.setVisibility(View.VISIBLE);
                                    Log.i("","image is loaded to view " + isImageLoaded + " " + ((String)imageConfig.identifier) + " " + isVideo + " " + playButton.getVisibility());
                                }else
                                    playButton.setVisibility(View.INVISIBLE);

                            }
                    }
                });
            }
        };
    }
}
