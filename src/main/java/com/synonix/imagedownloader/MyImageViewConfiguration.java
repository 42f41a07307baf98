package com.synonix.imagedownloader;

import android.widget.ImageView;

/**
 * This class holds all the variable needed to be passed into GetImageFromCache
 * in order to get an Image from storage with the specific configuration
 *
 */
public class MyImageViewConfiguration {

	/** Should the image be cached on the disk **/
	public boolean isDiskCacheEnabled = false;
	/** Should the image be cached in memory **/
	public boolean isMemoryCacheEnabled = false;
	/** The sample size with which the image needs to be sampled **/
	public int sampleSize = 1;
	/** The required width **/
	public int requestedWidth;
	/** The required height **/
	public int requestedHeigth;
	/** A unique identifier for the image **/
	public Object identifier = Integer.MIN_VALUE;
	/** The folder name to be used **/
	public String folderName = "MYImages";
	/** The extension by which the image will be stored **/
	public String imageExtension = "PNG";
	/** The memoryc cache to store image in memory **/
	public LruImageCache memoryCache= null;
	
	/**
	 * When false, the bitmap is set directly and scaleType and scaleToAspectRatio are ignored.
	 */
	public boolean needsScaling = false;
	
	public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
	
	/**
	 * Takes effect only when needsScaling is true. It overrides scaleType with CENTER_INSIDE and
	 * needs the view laid out.
	 */
	public boolean scaleToAspectRatio = false;
	
}
