package com.welmerex.mobileark.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welmerex.loc.util.XLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从网络地址加载图片
 */
public final class BitmapLoader {

	private static final String TAG = BitmapLoader.class.getSimpleName();

	/**
	 * Downloads and decodes the image; null when the address is empty, unreachable or no image.
	 */
	public static Bitmap loadBitmap(final String url) {
		if (url == null || url.trim().length() == 0) {
			return null;
		}
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url.trim()).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			in = conn.getInputStream();
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			XLog.errorWithException(TAG, e);
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				// 关闭失败不影响结果
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
