/*
 * Maps an image's identifier, extension and folder to one file, and checks for or removes cached
 * files; the loading and saving tasks both build their path here, so they agree on it.
 */
package com.synonix.imagedownloader;

import android.app.Activity;

import java.io.File;

/**
 * Disk cache of images: each image is the file folderName/identifier.imageExtension under the
 * application's private files directory.
 */
public class StorageManager {

	/**
	 * The cache file of an image. Characters that cannot stand in a file name are replaced by "_".
	 */
	public static File getImageFile(Activity activity, Object identifier, String imageExtension, String folderName) {
		// A null identifier becomes the name "null"; an identifier "a/b c" becomes "a_b_c" before
		// the extension is added.
		String name = String.valueOf(identifier).replaceAll("[^A-Za-z0-9._-]", "_");
		return new File(new File(activity.getFilesDir(), folderName), name + "." + imageExtension);
	}

	public static boolean checkFileIfExist(Activity activity, Object identifier, String imageExtension, String folderName) {
		// Uses isFile, so a folder of the same name does not count as a cached image.
		return getImageFile(activity, identifier, imageExtension, folderName).isFile();
	}

	/**
	 * Deletes the folder and every cached image in it.
	 */
	public static void deleteDirectory(Activity activity, String folderName) {
		delete(new File(activity.getFilesDir(), folderName));
	}

	/**
	 * Children go first because a directory must be empty to be deleted; listFiles gives null for
	 * a plain or missing file, which ends the recursion.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
