package com.synonix.imagedownloader;

import android.graphics.Bitmap;

/**
 * BitmapDownloaderTask calls ImageDownloaded on the UI thread, with both bitmaps null when a
 * download fails.
 */
public interface ImageDownloadListener {
    /**
     *  this will be called when we need a reduced version of the bitmap on RAM
     * @param unscaledBitmap an unscaled version of the bitmap
     * @param scaledBitmap scaled bitmap
     * @param pos the index corresponding to that requested downloaded for an image
     */
    void ImageDownloaded(Bitmap unscaledBitmap,Bitmap scaledBitmap,Object pos);

    void ImageLoadedFromCache(Bitmap bitmap, Object pos);
}
