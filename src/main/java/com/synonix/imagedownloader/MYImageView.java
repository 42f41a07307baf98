package com.synonix.imagedownloader;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

/**
 * Shows an image from a URL, looking in the memory cache, then the disk cache, then the network,
 * as the configuration allows. It reports each result through the optional listener.
 */
public class MYImageView extends ImageView implements ImageDownloadListener{
	
	private ImageDownloader imageDownloader;

	private Bitmap bitmap;

	private ImageLoadedAndSetToView imageLoadedIntoView;

	/**
	 * Both caches are off by default, so a URL read from XML in the constructor is always
	 * downloaded. A configuration set later does not reload it.
	 */
	private MyImageViewConfiguration configurations = new MyImageViewConfiguration();
	
	private Context mContext;

	/**
	 * Reads no attributes, so nothing loads until setImageUrl is called.
	 */
	public MYImageView(Context context) {
		super(context);
		mContext = context;
	}

	public MYImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Runs setImageUrl with the default configuration, because no other configuration can be
		// set before construction ends.
		initializeVariables(context, attrs);
	}

	public MYImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initializeVariables(context, attrs);
	}

	/******************************
	 * Configuration
	 ****************************************************/
	public void setImageConfiguration(MyImageViewConfiguration configuration) {
		this.configurations = configuration;

	}

	/**
	 * Reads the attributes in case the Imageview is defined in XML
	 * 
	 * @param context
	 * @param attrs
	 */
	private void initializeVariables(Context context, AttributeSet attrs) {

		/* Reads the image URL from the XML */
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.image_with_url, 0, 0);

		try {

			/* Gets the URL from the layout file */
			String imageUrl = a.getString(R.styleable.image_with_url_image_url);

			// A missing or empty attribute reaches downloadImage, which ignores it.
			setImageUrl(imageUrl);

		} finally {
			/* release the TypedArray so that it can be reused. */
			a.recycle();
		}

	}

	/******************************
	 * Set Listeners
	 ****************************************************/
	/**
	 * Sets the listener that will be called when the image is completely
	 * downloaded and loaded into the view
	 * 
	 * @param listener
	 *            the ImageLoadIntoViewListener
	 */
	public void setImageLoadedIntoViewListener(ImageLoadedAndSetToView listener) {
		this.imageLoadedIntoView = listener;
	}

	/******************************
	 * Class Methods
	 ******************************************************************/

	/**
	 * Check if the image with the configured identifier already exists in cache
	 * 
	 * @return true if it exists
	 */
	public boolean checkIfImageExistsInCache() {

		// The context is cast to Activity, so a view built with any other context throws
		// ClassCastException here and at every download or cache task.
		return StorageManager.checkFileIfExist((Activity) mContext, configurations.identifier, configurations.imageExtension,configurations. folderName);

	}

	/**
	 * Loads the image from memory, disk or network depending on the configuration
	 * 
	 * @param imageUrl
	 * 
	 */
	public void setImageUrl(String imageUrl) {

		/* If there's a previous download in progress, stop this thread */
		if (imageDownloader != null)
			imageDownloader.cancel();

		// The branches below keep one lookup order: memory, then disk, then network, skipping any
		// cache that is disabled.
		if (!configurations.isDiskCacheEnabled && !configurations.isMemoryCacheEnabled) {
			
			downloadImage(imageUrl);

		}else if (configurations.isDiskCacheEnabled && configurations.isMemoryCacheEnabled) {

				// With both caches on but no memory cache instance, the lookup starts at disk.
				if(configurations.memoryCache != null){
					
					Bitmap bitmap = configurations.memoryCache.getBitmapFromMemCache(configurations.identifier);
					if(bitmap != null){
						
						Log.i("","robin vale image loaded from memory");
						setImageBitmapFromMemoryCache(bitmap, configurations.identifier);
						
					}else if(checkIfImageExistsInCache()){
						loadImageFromStorage();
					}else{
						downloadImage(imageUrl);
					}
					
				}else if(checkIfImageExistsInCache()){
					loadImageFromStorage();
				}else{
					downloadImage(imageUrl);
				}

		}else if (configurations.isDiskCacheEnabled) {

			if (checkIfImageExistsInCache())
				loadImageFromStorage();
			else
				downloadImage(imageUrl);

		}else if(configurations.isMemoryCacheEnabled){

			if(configurations.memoryCache != null){
				
				Bitmap bitmap = configurations.memoryCache.getBitmapFromMemCache(configurations.identifier);
				if(bitmap != null){
					
					Log.i("","robin vale image loaded from memory");
					setImageBitmapFromMemoryCache(bitmap, configurations.identifier);
					
				}else{
					downloadImage(imageUrl);
				}
				
			}else{
				downloadImage(imageUrl);
			}
			
		}

	}

	/**
	 * Starts downloading the image from the given url
	 * 
	 * @param imageUrl
	 */
	public void downloadImage(String imageUrl) {

		// A null or empty URL is dropped silently, and the listener is not called.
		if (imageUrl != null && imageUrl.length() > 0) {

			if (imageDownloader == null) {
			
				imageDownloader = new ImageDownloader();
				// One downloader is kept per view and reused after cancel, so only the latest
				// request is active.
				imageDownloader.download(imageUrl, this, (Activity) mContext, configurations.identifier, configurations.sampleSize);
			} else {
			
				imageDownloader.cancel();
				imageDownloader.download(imageUrl, this, (Activity) mContext, configurations.identifier, configurations.sampleSize);
			}
		}
	}

	/**
	 * Save image to internal storage with the required configuration
	 * 
	 * @param bit
	 */
	public void saveImageToInternalSorage(Bitmap bit) {

		// Runs on the shared thread pool, so a save can overlap later loads for the same
		// identifier.
		new SaveImageToCache((Activity) mContext, configurations, bit).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/**
	 * Load saved image from internal storage with the specified configuration
	 */
	public void loadImageFromStorage() {
		

		new GetImageFromCache((Activity) mContext, configurations, this)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/******************************
	 * getters & setters
	 ***********************************************************/
	public Bitmap getImageBitmap() {
		return bitmap;
	}

	/******************************
	 * Interface Methods
	 ******************************************************************/
	@Override
	public void ImageDownloaded(Bitmap bitmap, Bitmap returnBit, Object identifier) {
		Log.i("","robin vale image downloaded"+ (bitmap == null) + " "+identifier);
		// The first bitmap is the one written to disk, and returnBit is the one displayed.
		if (bitmap != null && this.configurations.isDiskCacheEnabled) {
			
			/* Store the image only if it is returned successfully */
			this.saveImageToInternalSorage(bitmap);
		}
		
		setImageBitmapAfterLoadComplete(returnBit, identifier, true);

	}

	@Override
	public void ImageLoadedFromCache(Bitmap bitmap, Object identifier) {
		
		Log.i("","robin vale image loaded from cache");
		
		setImageBitmapAfterLoadComplete(bitmap, identifier, false);

	}
	
	public void setImageBitmapAfterLoadComplete(Bitmap bitmap, Object identifier, boolean downloaded){

		if (imageLoadedIntoView != null) {


			// The listener gets the configured identifier, not the result's. It is called before
			// the bitmap is set, and success means only a non-null bitmap.
			imageLoadedIntoView.imageDownloadedAndSetToView(configurations.identifier, bitmap != null,downloaded);

		}
		
		if(bitmap != null){

			// Cached under the result's identifier even when the view has since moved to another
			// image.
			cacheImage(identifier, bitmap);
			
			
			// A mismatch means the configuration changed while loading, so the stale result is not
			// shown.
			if (CompareTwoObjects.compare(identifier, configurations.identifier)) {

				this.bitmap = bitmap;
				
				if(configurations.needsScaling){
					
					setImageBitmapAccourdingToScaleType(bitmap);

				}else{
					
					setImageBitmap(bitmap);
					
				}

			} else {

				cacheImage(identifier, bitmap);
				// Recycled only when memory caching is off, because otherwise the cache still
				// holds this bitmap.
				if(!configurations.isMemoryCacheEnabled && !bitmap.isRecycled())
					bitmap.recycle();

			}
		}
		
	}
	
	public void setImageBitmapFromMemoryCache(Bitmap bitmap, Object identifier){
		
		if (imageLoadedIntoView != null) {


			// Memory hits always report downloaded as false and do not update the bitmap returned
			// by getImageBitmap.
			imageLoadedIntoView.imageDownloadedAndSetToView(configurations.identifier, bitmap != null,false);

		}
		
		
			if (CompareTwoObjects.compare(identifier, configurations.identifier)) {

				if(configurations.needsScaling){
					
					setImageBitmapAccourdingToScaleType(bitmap);

				}else{
					
					setImageBitmap(bitmap);
					
				}

			} else {
			
				Log.i("","they are not equal ");
			}
		
		
	}

	/**
	 * Does nothing when memory caching is off or no cache instance is set.
	 */
	public void cacheImage(Object identifier, Bitmap bitmap) {

		if (this.configurations.isMemoryCacheEnabled && bitmap != null) {

			if (this.configurations.memoryCache != null)
				this.configurations.memoryCache.addBitmapToMemoryCache(identifier, bitmap);

		}

	}
	
	public void setImageBitmapAccourdingToScaleType(final Bitmap bitmap){
		
		if(this.configurations.scaleToAspectRatio){
			/* Posted so that the view has its size when scaling */
			post(new Runnable() {
				
				@Override
				public void run() {
					setScaleType(ScaleType.CENTER_INSIDE);

					setImageBitmap(MyImageScaler.getScaledBitmapToAspectRatio(bitmap, MYImageView.this));
	
					
				}
			});
			
		}else{
			// The configured scale type is applied only on this non-aspect-ratio path.
			setScaleType(configurations.scaleType);

			setImageBitmap(bitmap);
		}
		
	}

}
