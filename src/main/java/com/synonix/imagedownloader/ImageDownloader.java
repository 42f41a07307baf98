/*
 * Keeps at most one download task per instance: download() cancels the task before it, starts a
 * new BitmapDownloaderTask with the listener attached, and remembers it for the next cancel().
 */
package com.synonix.imagedownloader;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * Runs one BitmapDownloaderTask at a time for its view; a new download or cancel() stops the
 * previous one, so only the latest request reaches the listener.
 */
public class ImageDownloader {

	private BitmapDownloaderTask task;

	public void download(String url, ImageDownloadListener listener, Activity activity, Object identifier, int sampleSize) {
		cancel();
		task = new BitmapDownloaderTask(activity, identifier, sampleSize);
		task.setImageDownloadStatus(listener);
		// Uses the shared thread pool rather than AsyncTask's default serial executor, so a slow
		// download does not hold back those of other views.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
	}

	public void cancel() {
		if (task != null) {
			task.cancelCurrentTask();
			// Cleared so that later cancel() calls do nothing until the next download.
			task = null;
		}
	}
}
