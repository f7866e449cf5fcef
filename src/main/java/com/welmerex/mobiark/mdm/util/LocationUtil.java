/*
 * Android helpers that reverse-geocode a point held in millionths of a degree, choose a location
 * provider and read its last known fix, and turn a Location into that integer form. They also
 * scale bitmaps and load a remote image into an ImageView at 45 by 45 pixels. No method keeps
 * state.
 */
package com.welmerex.mobiark.mdm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Locale;

public class LocationUtil {

	/** 获取地址 */
	public static Address getAddressbyGeoPoint(Context context, GeoPoint gp) {
		Address addr = null;

		if (gp != null) {
			try {
				Geocoder gc = new Geocoder(context, Locale.getDefault());

				// Dividing the integer microdegrees by 1,000,000 gives degrees, e.g. 39904200
				// becomes 39.9042.
				double geoLatitude = (double) gp.getLatitudeE6() / 1000000.0;
				double geoLongitude = (double) gp.getLongitudeE6() / 1000000.0;

				List<Address> lstAddress = gc.getFromLocation(geoLatitude,
						geoLongitude, 1);
				// Only the first of at most one match is used; no match, a null gp or any
				// exception leaves the result null.
				if (lstAddress.size() > 0) {
					addr = lstAddress.get(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return addr;
	}

	/** 地址提供 */
	public static String getBestProvider(LocationManager locationManager) {
		Criteria cr = new Criteria();
		cr.setAccuracy(Criteria.ACCURACY_FINE);
		cr.setAltitudeRequired(false);
		cr.setBearingRequired(false);
		cr.setCostAllowed(true);
		cr.setPowerRequirement(Criteria.POWER_LOW);

		String bestProvider = "";
		if (locationManager != null) {
			// enabledOnly is true, so only enabled providers qualify; a null locationManager
			// leaves the empty string.
			bestProvider = locationManager.getBestProvider(cr, true);
		}

		return bestProvider;
	}
	/** 地理信息 */
	public static GeoPoint getGeoByLocation(Location location) {
		GeoPoint gp = null;

		if (location != null) {
			try {
				// The int cast below truncates toward zero, e.g. 116.3974 degrees gives 116397400.
				double geoLatitude = location.getLatitude() * 1000000;
				double geoLongitude = location.getLongitude() * 1000000;

				gp = new GeoPoint((int) geoLatitude, (int) geoLongitude);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return gp;
	}
	/** 位置提供 */
	public static Location getLocationProvider(LocationManager locationManager) {
		String provider = getBestProvider(locationManager);
		if (provider == null) {
			return null;
		}
		Location result = locationManager.getLastKnownLocation(provider);
		return result;
	}

	/**
	 * 缩放图片
	 * 
	 * @param bitmap
	 *            原图片
	 * @param w
	 *            新图片宽度
	 * @param h
	 *            新图片高度
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int w, int h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Separate factors let the width and height scale by different amounts, e.g. 90 by 60
		// resized to 45 by 45 uses 0.5 and 0.75, which changes the aspect ratio.
		float scaleWidth = ((float) w) / width;
		float scaleHeight = ((float) h) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		return resizeBmp;
	}

	public static void setRemoteImage(ImageView imageView, URL url) {
		// 读取并显示远程图片
		BufferedInputStream bin = null;
		InputStream in = null;
		Bitmap bitmap;
		try {
			// 获取资源
			URLConnection connection = url.openConnection();
			// The download runs on the calling thread, which blocks until the image has been read.
			connection.connect();
			in = connection.getInputStream();
			bin = new BufferedInputStream(in);

			// 根据资源生成图片对象
			bitmap = BitmapFactory.decodeStream(bin);
			bitmap = resizeBitmap(bitmap, 45, 45);
			// Any exception, including a failed decode, falls into the empty catch and leaves the
			// ImageView unchanged.
			imageView.setImageBitmap(bitmap);
		} catch (Exception e) {/* usual exception */
		} finally {
			// 关闭连接
			if (bin != null)
				try {
					bin.close();
				} catch (IOException e) {/* ignore */
				}
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {/* ignore */
				}
		}
	}



}
