/*
 * Downloads an image over HTTP and decodes it into a Bitmap, optionally scaling it down to the
 * screen width, and converts dip values to pixels using the display density.
 */
package com.priraren.utour.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil {

	public static Bitmap getBitmapFromUrl(String url, Context context) throws IOException {
		Bitmap bitmap = getBitmapFromUrlWithoutZoom(url);
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// A null decode result, or an image no wider than the screen, is returned unchanged; only
		// wider images are scaled down.
		if (bitmap != null && screenWidth > 0 && bitmap.getWidth() > screenWidth) {
			// Keeps the aspect ratio. A 1080×720 image on a 720-wide screen gets a height of
			// 720*720/1080 = 480. Math.max stops a very wide image from getting height 0.
			int height = Math.max(1, bitmap.getHeight() * screenWidth / bitmap.getWidth());
			bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, height, true);
		}
		return bitmap;
	}

	public static Bitmap getBitmapFromUrlWithoutZoom(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Both connecting and reading give up after 20 seconds and throw an IOException to the
		// caller.
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		try {
			InputStream in = conn.getInputStream();
			// decodeStream returns null when the bytes are not a decodable image.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} finally {
			// Disconnects on both the success and the exception path.
			conn.disconnect();
		}
	}

	public static int convertDip2Px(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dip at density
		// 1.5 gives 4.5 + 0.5 = 5.0, so 5.
		return (int) (dip * scale + 0.5f);
	}
}
