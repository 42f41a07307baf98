/*
 * Stores a bitmap in the background. The path comes from StorageManager and its folder is created;
 * the bitmap is then compressed at quality 100 into a ".tmp" file beside the target. Only a
 * successful compress followed by a successful rename puts the image under its final name. The
 * temporary file is deleted whatever happens, and failures are only logged.
 */
package com.synonix.imagedownloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap to the disk cache file of the configuration's folder, identifier and extension.
 * It is written to a temporary file first, so a concurrent load never sees a half-written image.
 */
public class SaveImageToCache extends AsyncTask<Void, Void, Void> {

	private Activity mContext;
	private Bitmap bitmap;
	private Object identifier;
	private String imageExtension;
	private String folderName;

	public SaveImageToCache(Activity mContext, MyImageViewConfiguration configuration, Bitmap bitmap) {
		this.mContext = mContext;
		this.bitmap = bitmap;
		this.identifier = configuration.identifier;
		this.imageExtension = configuration.imageExtension;
		this.folderName = configuration.folderName;
	}

	@Override
	protected Void doInBackground(Void... params) {
		File file = StorageManager.getImageFile(mContext, identifier, imageExtension, folderName);
		File temp = new File(file.getPath() + ".tmp");
		// Creates the folder on the first save into it; nothing happens when it already exists.
		file.getParentFile().mkdirs();

		// PNG unless the extension is JPG or JPEG in any letter case: "jpeg" gives JPEG, "webp"
		// gives PNG.
		Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
		if ("JPG".equalsIgnoreCase(imageExtension) || "JPEG".equalsIgnoreCase(imageExtension))
			format = Bitmap.CompressFormat.JPEG;

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(temp);
			// The bitmap may be recycled by its view meanwhile; compress then throws and nothing is
			// stored.
			boolean written = bitmap.compress(format, 100, out);
			out.close();
			// Nulled once closed, so the finally block does not close the stream again.
			out = null;
			if (written && temp.renameTo(file))
				Log.i("", "image saved to cache " + file.getPath());
		} catch (Exception e) {
			Log.w("SaveImageToCache", "Error while saving image " + identifier, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// After a successful rename the temporary file no longer exists, so this only removes
			// what a failed write left behind.
			temp.delete();
		}
		return null;
	}
}
