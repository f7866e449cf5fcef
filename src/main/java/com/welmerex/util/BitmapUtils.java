/*
 * Shrinks bitmaps in two stages: compressToSize scales so neither side exceeds 960 px, then, if a
 * quality-100 JPEG is still over maxSize KB, re-encodes once at a proportionally lower quality and
 * decodes the bytes back. decodeScaledFile subsamples a file by width while decoding, and
 * saveBitmap repeats that quality estimate on compressToSize's output before writing a JPEG file.
 */
package com.welmerex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.welmerex.mobileark.ui.widget.msg.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	private final static String logTag = BitmapUtils.class.getSimpleName();

	/**
	 * 压缩图片到指定大小。
	 * 
	 * @param img
	 *            待压缩图片。
	 * @param maxSize
	 *            指定大小，单位KB。
	 * @return 返回压缩之后的图片。如果传入图片为null则返回null。
	 */
	public static Bitmap compressToSize(Bitmap img, int maxSize) {
		if (img == null) {
			return null;
		}
		// 指定图片宽、高最大值
		int newSize = 960;

		// 按宽、高比例缩放
		float scaleHeight = newSize * 1.0f / img.getHeight();
		// Example: 1920x1080 gives scaleHeight 0.889 and scaleWidth 0.5, so sc is 0.5 and the
		// output is 960x540; 800x600 gives sc 1.2 and stays unscaled.
		float scaleWidth = newSize * 1.0f / img.getWidth();
		// 取较小值，确保缩放后长宽均不大于指定新尺寸
		float sc = scaleHeight > scaleWidth ? scaleWidth : scaleHeight;
		// 如果图片宽、高均小于指定长宽，则不进行缩放
		if (sc < 1) {
			// 设置图片缩放尺寸
			Matrix matrix = new Matrix();
			matrix.postScale(sc, sc);
			img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
		}

		ByteArrayOutputStream baos = null;
		Bitmap retImg = img;
		baos = new ByteArrayOutputStream();
		img.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// 如果图片的大小小于限定尺寸，则不进行压缩。
		if (baos.toByteArray().length < (maxSize * 1024.0)) {
			return retImg;
		}

		// Quality is the allowed-to-actual byte ratio in percent, rounded up: maxSize 200 (204800
		// bytes) against a 512000-byte baseline gives opt 40. It is one linear estimate, not a
		// search.
		int opt = (int) Math.ceil((maxSize * 1024.0 * 100) / (baos.toByteArray().length));

		baos.reset();// 重置baos即清空baos
		img.compress(Bitmap.CompressFormat.JPEG, opt, baos);// 这里压缩opt%，把压缩后的数据存放到baos中

		byte[] imgsize = baos.toByteArray();
		retImg = BitmapFactory.decodeStream(new ByteArrayInputStream(imgsize), null, null);

		return retImg;

	}

	/**
	 * 根据传入的图片路径和指定的大小返回bitmap
	 */
	public static Bitmap decodeScaledFile(String fileName, int newSize) {
		Bitmap bitmap;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileName, options);
		// The bounds-only decode above filled outWidth without allocating pixels; -1 keeps the
		// full width, so inSampleSize becomes 1.
		if (newSize == -1)
			newSize = options.outWidth;
		// Example: outWidth 3000 with newSize 800 gives round(3.75) = 4; the decoder rounds other
		// values down to a power of two.
		options.inSampleSize = (options.outWidth <= newSize) ? 1 : Math.round(((float) options.outWidth) / newSize);
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(fileName, options);

		return bitmap;
	}

	public static void saveBitmap(Bitmap bitmap, String dstPath, int maxSize) {
		if (bitmap == null || dstPath == null || dstPath.trim().length() == 0) {
			return;
		}
		bitmap = compressToSize(bitmap, maxSize);
		// Keep the written JPEG within maxSize, using the same quality estimate as compressToSize.
		int quality = 100;
		ByteArrayOutputStream sizeBaos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, sizeBaos);
		if (sizeBaos.size() >= (maxSize * 1024.0)) {
			quality = (int) Math.ceil((maxSize * 1024.0 * 100) / sizeBaos.size());
		}
		File downbigfile = FileUtils.createFile(dstPath);
		FileOutputStream fosbig = null;
		try {
			fosbig = new FileOutputStream(downbigfile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fosbig);
			fosbig.flush();
			fosbig.close();
		} catch (IOException e) {
			// Errors are only logged, so callers get no signal that the file was not written.
			LogUtils.error(logTag, e.getMessage());
		}
	}
}
