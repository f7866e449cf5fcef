/*
 * Saves an app icon image to a file on its own thread. The work runs in onLooperPrepared once the
 * HandlerThread is started: the output file is opened, which truncates it, the image is fetched
 * through BitmapLoader, written as PNG at quality 100, and the bitmap is recycled. If no bitmap is
 * returned the file is left empty, and errors are only printed.
 */
package com.welmerex.mobileark.biz.app;

import android.graphics.Bitmap;
import android.os.HandlerThread;

import com.welmerex.mobileark.share.BitmapLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

final class IconSaveThread extends HandlerThread {
	final File outputFile;
	final String imageUrl;

	IconSaveThread(String name, File file, String url) {
		super(name);
		this.outputFile = file;
		this.imageUrl = url;
	}

	@Override
	protected void onLooperPrepared() {
		super.onLooperPrepared();

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(this.outputFile);
			Bitmap bitmap = BitmapLoader.loadBitmap(this.imageUrl);
			if (bitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fos.flush();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
