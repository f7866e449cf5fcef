/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * resource, screen and text helpers of the engine: resources named
 * R.type.name are looked up among the app's own.
 */
package com.welmerex.gaea.client.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.welmerex.gaea.client.base.Global;

public class ResourceUtil {

	public static final Handler handler = new Handler(Looper.getMainLooper());

	public static Handler getHandler() {
		return handler;
	}

	/** The id of a resource named "R.type.name" in the app's package; 0 when there is none. */
	public static int getResourceId(Context context, String name) {
		String[] parts = name.split("\\.");
		if (parts.length != 3) {
			return 0;
		}
		return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
	}

	public static int toInt(Object value, int defaultValue) {
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		try {
			return Integer.parseInt(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** The JSON text with its backslashes and line breaks escaped, so that it fits in a script literal. */
	public static String format(String json) {
		if (json == null) {
			return "";
		}
		return json.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n");
	}

	/** A new file name from the current time, down to the millisecond. */
	public static String generateFileName() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
	}

	public static int getScreenWidth() {
		return Global.getContext().getResources().getDisplayMetrics().widthPixels;
	}

	/** "wifi", "mobile" or "none". */
	public static String getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	/** Addresses other than http(s) ones are local files. */
	public static boolean isLocalFile(String url) {
		return url == null || !(url.startsWith("http://") || url.startsWith("https://"));
	}

	/** "landscape" or "portrait" on the engine's current activity. */
	public static void setOrientation(String orientation) {
		if (Global.getContext() instanceof Activity) {
			((Activity) Global.getContext()).setRequestedOrientation("landscape".equals(orientation)
					? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	public static void resetOrientation() {
		if (Global.getContext() instanceof Activity) {
			((Activity) Global.getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}
}
