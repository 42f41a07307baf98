package com.synonix.imagedownloader;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

public class MyImageScaler {
	
	
	/**
	 * Scales a landscape bitmap to the container width and any other to its height, keeping the
	 * ratio. For example, 400x200 in a 300-wide view gives 300x150.
	 */
	public static Bitmap getScaledBitmapToAspectRatio(Bitmap bit, ImageView container){
		float p = 0;
		float y = 0;
		float height = container.getHeight();
		float width = container.getWidth();
		int l = bit.getWidth();
		float n = l;
		int r = bit.getHeight();
		float x = (float) r;
		float m=x;
		float t=n;

		if (l > r) {

			m = (width / l) * x;
			t = width;
			
		} else {

			t = (height / x) * l;
			
			m = height;
		}

		p = t;
		y = m;
		
		Log.i("","the scaled bitmap is: "+p +" "+ y + " " + n + " p " + p +" height" + height + " y "+ x);
		return Bitmap.createScaledBitmap(bit, (int) p,(int) y, false);
		
		
	}

}
