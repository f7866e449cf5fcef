/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the engine's log, written to Android's log.
 */
package com.welmerex.gaea.client.util;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "gaea";

	public static void log(String message) {
		Log.d(TAG, String.valueOf(message));
	}

	public static void info(String tag, String message) {
		Log.i(tag, String.valueOf(message));
	}

	public static void debug(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}

	public static void error(String message) {
		Log.e(TAG, String.valueOf(message));
	}
}
