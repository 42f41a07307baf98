/*
 * Resizes a bitmap to fill one side of an ImageView while keeping its aspect ratio, going by the
 * view's current pixel size.
 */
package com.synonix.imagedownloader;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

public class MyImageScaler {
	
	
	public static Bitmap getScaledBitmapToAspectRatio(Bitmap bit, ImageView container){
		// The view must already be laid out, since before layout its width and height read 0.
		float height = container.getHeight();
		float width = container.getWidth();
		int bitmapWidth = bit.getWidth();
		float originalWidth = bitmapWidth;
		int bitmapHeight = bit.getHeight();
		float originalHeight = bitmapHeight;
		float scaledHeight=originalHeight;
		float scaledWidth=originalWidth;

		// Wider bitmaps take the view's width and the rest take its height; for example, a 400 px
		// wide view and an 800x600 bitmap give 400x300.
		if (bitmapWidth > bitmapHeight) {

			scaledHeight = (width / bitmapWidth) * originalHeight;
			scaledWidth = width;
			
		} else {

			scaledWidth = (height / originalHeight) * bitmapWidth;
			
			scaledHeight = height;
		}

		Log.i("","the scaled bitmap is: "+scaledWidth +" "+ scaledHeight + " " + originalWidth + " p " + scaledWidth +" height" + height + " y "+ originalHeight);
		return Bitmap.createScaledBitmap(bit, (int) scaledWidth,(int) scaledHeight, false);
		
		
	}

}
