/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * bitmap helpers.
 */
package com.welmerex.gaea.client.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

import com.welmerex.gaea.client.html.view.ImageSize;

public class BitmapUtil {

	/** Writes the bitmap as a JPEG; false when it can't be written. */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null || path == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** The image's size read from its file without decoding it; 0 x 0 when unreadable. */
	public static ImageSize getImageSize(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		ImageSize size = new ImageSize();
		size.width = Math.max(options.outWidth, 0);
		size.height = Math.max(options.outHeight, 0);
		return size;
	}
}
