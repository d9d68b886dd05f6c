package com.priraren.utour.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 图片异步加载缓存类，这个类不对图片进行截取缩放
 */
@SuppressLint("HandlerLeak")
public class AsyncImageLoaderWithoutZoom {

	private Map<String, SoftReference<Drawable>> imageCache; // 下载线程与主线程共用
	private String dirPath;

	/**
	 * Files go to Util.ConstantDirWithoutZoom when external storage is mounted, so they stay apart
	 * from the zoomed loader's files.
	 */
	public AsyncImageLoaderWithoutZoom(Context context) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			dirPath = Util.ConstantDirWithoutZoom;
			if (!new File(dirPath).exists()) {
				new File(dirPath).mkdirs();
			}
		} else {
			dirPath = context.getDir("image", Context.MODE_PRIVATE)
					.getAbsolutePath();
		}
		imageCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();
	}

	/**
	 * Callers pass AsyncImageLoader.ImageCallback here. A hit in memory or on disk returns the
	 * drawable directly. Otherwise null is returned and the callback runs later on the calling
	 * thread's Looper.
	 */
	public Drawable loadDrawable(final String imageUrl,
			final AsyncImageLoader.ImageCallback imageCallback) {
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			Drawable drawable = softReference.get();
			if (drawable != null) {
				return drawable;
			}
		}
		// Non-"http" values are used as file paths as given. URLs become MD5Encrypt names with "/"
		// turned into "_".
		String imagePath = imageUrl;
		if (imageUrl.startsWith("http")) {
			imagePath = dirPath + "/"
					+ Util.MD5Encrypt(imageUrl).replaceAll("/", "_");
		}
		File f = new File(imagePath);
		if (f.exists()) {
			Drawable drawable = Drawable.createFromPath(imagePath);
			if (drawable != null) {
				imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				return drawable;
			}
		}
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
			}
		};
		new Thread() {
			@Override
			public void run() {
				Drawable drawable = QSloadImageFromUrl(imageUrl);
				if (drawable != null) {
					// The callback is posted before the cache entry is written, so it never
					// depends on the cache.
					Message message = handler.obtainMessage(0, drawable);
					handler.sendMessage(message);
					// Failed downloads are not cached and are retried on the next request.
					imageCache.put(imageUrl, new SoftReference<Drawable>(
							drawable));
				}
			}
		}.start();
		return null;
	}

	public Drawable QSloadImageFromUrl(String imgUrl) {
		String imagePath = dirPath + "/"
				+ Util.MD5Encrypt(imgUrl).replaceAll("/", "_");
		File f = new File(imagePath);
		Drawable drawable;
		if (f.exists()) {
			drawable = Drawable.createFromPath(imagePath);
		} else {
			drawable = saveImageFromUrl(imgUrl, imagePath);
		}
		return drawable;
	}

	/**
	 * Uses getBitmapFromUrlWithoutZoom, so the saved file keeps the source size. Any failure
	 * returns null.
	 */
	public Drawable saveImageFromUrl(String imgUrl, String Path) {
		Drawable drawable = null;
		try {
			Bitmap temBitmap = ImageUtil.getBitmapFromUrlWithoutZoom(imgUrl);
			saveMyBitmap(Path, temBitmap);
			drawable = new BitmapDrawable(temBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}

	public void saveMyBitmap(String bitName, Bitmap mBitmap) {
		File f = new File(bitName);
		try (FileOutputStream fOut = new FileOutputStream(f)) { // 写入出错时也关闭文件
			f.createNewFile();
			if (bitName.endsWith(".png")) {
				mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			} else if (bitName.endsWith(".jpg")) {
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			} else {
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			}
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public interface ImageCallback {
		public Drawable imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	/**
	 * Clears memory entries only; saved files are kept.
	 */
	public void reclcy() {
		if (!imageCache.isEmpty()) {
			for (SoftReference<Drawable> ref : imageCache.values()) {
				if (ref.get() != null) {
				}
			}
			imageCache.clear();
		}
	}
}
