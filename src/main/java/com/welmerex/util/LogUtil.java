package com.welmerex.util;

import android.util.Log;

/**
 * The app's log helper: each call writes one line to the Android log, under the given tag or
 * under "mobileark" when only a message is given.
 */
public class LogUtil {
	public static final String TAG = "mobileark";
	/** Whether whole server replies are logged; off, as they may carry keys and tokens. */
	public static boolean DEBUG = false;
	public static boolean isDebug = DEBUG;

	public static void log(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void log(String tag, Object msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String msg) {
		log(msg);
	}

	public static void debug(String tag, Object msg) {
		log(tag, msg);
	}

	public static void d(String msg) {
		log(msg);
	}

	public static void d(String tag, Object msg) {
		log(tag, msg);
	}

	public static void print(String msg) {
		log(msg);
	}

	public static void logMessage(String msg) {
		log(msg);
	}

	public static void logTagged(String tag, Object msg) {
		log(tag, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void info(String tag, Object msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void logInfo(String tag, Object msg) {
		info(tag, msg);
	}

	public static void warn(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void warn(String tag, Object msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void error(String tag, Object msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void error(String tag, Object msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}

	public static void e(String msg) {
		error(msg);
	}

	public static void e(String tag, Object msg) {
		error(tag, msg);
	}

	public static void logError(String tag, Object msg) {
		error(tag, msg);
	}
}
