/*
 * Fills a grid with one thumbnail per MpArticle and loads each SmallThumbnail URL through
 * MYImageView with a memory-only cache. The cache and the article list are both static, so every
 * instance shares them. The first constructor call creates the cache and it is then kept, while
 * each new adapter or setArrayList call replaces the shared list. Grid cells are recycled, with
 * the holder kept in the view tag.
 */
package com.lanlelor.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.synonix.imagedownloader.LruImageCache;
import com.synonix.imagedownloader.MYImageView;
import com.synonix.imagedownloader.MyImageViewConfiguration;
import com.lanlelor.android.gambianews.R;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.Log;

import java.util.ArrayList;

/**
 * 
 * This class is an adapter extending base adapter used to bind the images of
 * an image category into a grid view.
 * 
 */
public class ImageCategoryFragmentGridViewAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Static, so thumbnails cached by one grid stay available to later instances.
	 */
	public static LruImageCache imageCache;
	/**
	 * Static: getView, getItem and getCount of every instance read whichever list was set last.
	 */
	public static ArrayList<MpArticle> images;

	public ImageCategoryFragmentGridViewAdapter(Context context,
			ArrayList<MpArticle> imgs) {
		if (imageCache == null)
			imageCache = new LruImageCache(
					Constants.IMAGE_CATEGORY_IMAGE_CACHE_SIZE);
		this.mContext = context;

		// The previous list is emptied in place before being replaced, unless the caller passes that
		// same list object again.
		if (images != null && images != imgs)
			images.clear();
		images = imgs;

	}

	/**
	 * Replaces the shared list without clearing the old one and without notifying the grid.
	 */
	public void setArrayList(ArrayList<MpArticle> imgs) {
		images = imgs;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ImageHolder holder = new ImageHolder();
		if (view == null) {
			LayoutInflater viewInflater = LayoutInflater.from(parent
					.getContext());
			view = viewInflater.inflate(
					R.layout.widget_category_image_grid_item, null);

			// Each cell takes the full column width and a fixed height from the dimension
			// resource.
			view.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,(int) mContext
							.getResources()
							.getDimension(
									R.dimen.image_fragment_grid_item_height)));
			

			holder.imageView = (MYImageView) view
					.findViewById(R.id.image_fragment_grid_image);

			view.setTag(holder);
		} else {
			holder = (ImageHolder) view.getTag();
		}
		// clear the recycled image before loading the new one; items without a SmallThumbnail
		// stay blank
		holder.imageView.setImageBitmap(null);
		if (images.get(position).SmallThumbnail != null) {

			Log.i("", "the photo gallery is: " + images.get(position).Thumbnail
					+ " " + images.get(position).ContentItemId);

			holder.imageConf = getArticleImageConfiguration();
			// The SmallThumbnail URL doubles as the cache key.
			holder.imageConf.identifier = images.get(position).SmallThumbnail;
			holder.imageView
					.setImageConfiguration(holder.imageConf);
			holder.imageView
					.setImageUrl(images.get(position).SmallThumbnail);
		}

		

		return view;
	}

	public MyImageViewConfiguration getArticleImageConfiguration() {
		MyImageViewConfiguration conf = new MyImageViewConfiguration();

		conf.folderName = "mpnewsarticles";
		// Disk caching is off and the static memory cache is shared; a sampleSize of 1 decodes at
		// full resolution.
		conf.isDiskCacheEnabled = false;
		conf.isMemoryCacheEnabled = true;
		conf.memoryCache = imageCache;

		conf.sampleSize = 1;

		return conf;
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		// Returns 0 when the shared list is null or empty.
		if (images != null && images.size() > 0) {
			return images.size();
		} else {
			return 0;
		}
	}

	private class ImageHolder {

		MYImageView imageView;
		MyImageViewConfiguration imageConf;
	}

}
