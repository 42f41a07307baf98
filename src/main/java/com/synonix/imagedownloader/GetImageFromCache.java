/*
 * Decodes a cached image on a background thread and hands it back on the main thread. The path
 * comes from StorageManager, built from the identifier, extension and folder taken from the
 * configuration, and a sample size above 1 shrinks the decoded bitmap. The identifier captured at
 * construction travels back with the result, so the receiver can match it to the view that still
 * wants it.
 */
package com.synonix.imagedownloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;

/**
 * Reads an image from the disk cache and gives it to the listener on the UI thread, under the
 * identifier it was requested with. A missing or unreadable file gives a null bitmap.
 */
public class GetImageFromCache extends AsyncTask<Void, Void, Bitmap> {

	private Activity mContext;
	private ImageDownloadListener listener;
	private Object identifier;
	private String imageExtension;
	private String folderName;
	private int sampleSize;

	/**
	 * The configuration's values are copied: list adapters rebind the same configuration to another
	 * image while the task runs.
	 */
	public GetImageFromCache(Activity mContext, MyImageViewConfiguration configuration, ImageDownloadListener listener) {
		this.mContext = mContext;
		this.listener = listener;
		this.identifier = configuration.identifier;
		this.imageExtension = configuration.imageExtension;
		this.folderName = configuration.folderName;
		this.sampleSize = configuration.sampleSize;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		File file = StorageManager.getImageFile(mContext, identifier, imageExtension, folderName);
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		// Scaled as BitmapDownloaderTask scales a downloaded image, since the unscaled one is
		// what was stored.
		if (bitmap != null && sampleSize > 1) {
			// Each side is divided by sampleSize with a floor of 1 pixel: a 640x480 image at
			// sampleSize 4 becomes 160x120, and a 3-pixel-wide one becomes 1 wide rather than 0,
			// which createScaledBitmap would reject.
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / sampleSize), Math.max(1, bitmap.getHeight() / sampleSize), true);
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		// Without a listener the decoded bitmap is dropped.
		if (listener != null)
			listener.ImageLoadedFromCache(bitmap, identifier);
	}
}
