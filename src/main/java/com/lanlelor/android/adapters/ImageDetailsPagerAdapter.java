/*
 * Shows articles' Thumbnail images full-page in a view pager, inflating a fresh page view for each
 * position and removing it in destroyItem. Each page gets its own Loader, shown while the image
 * downloads and removed by the image-loaded callback. Images load only when the network is
 * available; otherwise the hosting GeneralActivity's no-internet popup appears and the page stays
 * empty. Pages opened from the carousel share ArticleListingAdapter.articleImageCache, and all
 * others use this class's static cache.
 */
package com.lanlelor.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synonix.imagedownloader.ImageLoadedAndSetToView;
import com.synonix.imagedownloader.LruImageCache;
import com.synonix.imagedownloader.MYImageView;
import com.synonix.imagedownloader.MyImageViewConfiguration;
import com.lanlelor.android.gambianews.R;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mpnewstemplate.GeneralActivity;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.Loader;
import com.lanlelor.android.utils.MyUtility;

import java.util.ArrayList;

public class ImageDetailsPagerAdapter extends PagerAdapter {

	private ArrayList<MpArticle> images;
	private Activity mContext;
	private boolean isFromCarousel;
	/**
	 * Static and created by the first constructor call, so every instance shares it.
	 */
	public static LruImageCache imageCache;

	public ImageDetailsPagerAdapter(Activity context,
			ArrayList<MpArticle> imgs, boolean isFromCarousel) {
		images = imgs;
		this.mContext = context;
		this.isFromCarousel = isFromCarousel;

		if (imageCache == null)
			imageCache = new LruImageCache(
					Constants.THUMBNAIL_CATEGORY_IMAGE_CACHE_SIZE);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = (LayoutInflater) container.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pagerItemView = inflater.inflate(
				R.layout.widget_image_details_pager_item, container, false);

		MYImageView imageView = (MYImageView) pagerItemView
				.findViewById(R.id.detailed_image_image_view);
		final Loader loader = new Loader();
		// The loader is bound to the spinner view inside this page only.
		loader.initialize(mContext, pagerItemView.findViewById(R.id.image_view_pager_loader));

		
		// Pages with a null or empty Thumbnail skip both the loader and the network check.
		if (images.get(position).Thumbnail != null
				&& images.get(position).Thumbnail.length() > 0) {
			if(MyUtility.isNetworkAvailable(mContext)){
				
				loader.showLoader();
				
				MyImageViewConfiguration imageConf = getImageConfiguration();
				imageConf.identifier = images.get(position).Thumbnail;
				
				// The callback removes the loader whether or not the image loaded.
				imageView.setImageLoadedIntoViewListener(new ImageLoadedAndSetToView() {
					
					@Override
					public void imageDownloadedAndSetToView(Object identifier, boolean imageLoaded,
							boolean isFromATask) {
						loader.removeLoader();
						
					}
				});
				imageView.setImageConfiguration(imageConf);
				imageView.setImageUrl(images.get(position).Thumbnail);
			}else{
				
				// The cast requires the activity passed to the constructor to be a
				// GeneralActivity.
				MyUtility.showNoInternetPopup(((GeneralActivity)mContext).noInternetDialog, mContext);
			}
		}

		container.addView(pagerItemView);

		return pagerItemView;
	}

	private MyImageViewConfiguration getImageConfiguration() {
		MyImageViewConfiguration conf = new MyImageViewConfiguration();

		conf.folderName = "mpnewsarticles";
		conf.isDiskCacheEnabled = false;
		conf.isMemoryCacheEnabled = true;
		if (!isFromCarousel)
			conf.memoryCache = imageCache;
		else
			conf.memoryCache = ArticleListingAdapter.articleImageCache;

		conf.sampleSize = 1;
		// Images are scaled to keep their aspect ratio.
		conf.needsScaling = true;
		conf.scaleToAspectRatio = true;

		return conf;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		if (images != null && images.size() > 0) {
			return images.size();
		}

		else
			return 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are identified by their root view, which instantiateItem returns as the key.
		return view == ((View) object);
	}

}
