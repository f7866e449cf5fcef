package com.king.photo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * Small bitmaps of the album's pictures, decoded off the main thread and kept by path.
 */
public class BitmapCache {

	/** Gets the decoded bitmap; params[0] is the picture's path. */
	public interface ImageCallback {
		void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}

	private static final int SIZE = 200;
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(60);
	private final Handler main = new Handler(Looper.getMainLooper());

	public BitmapCache(Context context) {
	}

	/**
	 * Shows the thumbnail when there is one, else a reduced copy of the picture itself; the
	 * callback sets it on the view.
	 */
	public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath,
			final ImageCallback callback) {
		final String key = thumbPath != null && thumbPath.length() > 0 ? thumbPath : sourcePath;
		Bitmap cached = key == null ? null : cache.get(key);
		if (cached != null) {
			callback.imageLoad(iv, cached, sourcePath);
			return;
		}
		iv.setImageBitmap(null);
		if (key == null) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(key);
				if (bitmap != null) {
					cache.put(key, bitmap);
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoad(iv, bitmap, sourcePath);
					}
				});
			}
		}.start();
	}

	private static Bitmap decode(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= SIZE && opts.outHeight / (sample * 2) >= SIZE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
