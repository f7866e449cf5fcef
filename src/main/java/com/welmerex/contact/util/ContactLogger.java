package com.welmerex.contact.util;

import com.welmerex.pushsdk.utils.Log;

/**
 * Log of the contact module. Debug lines are written only while enabled (the application turns
 * it on for debuggable builds); errors and the file log always go to the push log file.
 */
public final class ContactLogger {

	private static final String TAG = "Contact";

	private static boolean enabled = false;

	private ContactLogger() {
	}

	public static void setEnabled(boolean on) {
		enabled = on;
	}

	public static void debug(String msg) {
		if (enabled) {
			android.util.Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void log(String msg) {
		debug(msg);
	}

	public static void error(String msg) {
		android.util.Log.e(TAG, String.valueOf(msg));
		Log.debugMessagePush(String.valueOf(msg));
	}

	public static void writeToFile(String msg) {
		Log.debugMessagePush(String.valueOf(msg));
	}
}
