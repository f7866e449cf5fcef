package com.welmerex.mobileark.ui.widget.msg;

import android.util.Log;

/**
 * Error logging for the chat widgets and the image helpers.
 */
public class LogUtils {

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
