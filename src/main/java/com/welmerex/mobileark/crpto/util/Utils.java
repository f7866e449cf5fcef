/*
 * Reads and writes string settings in the app's private SharedPreferences file named after the
 * package, keeping the work directory path under the key "workpath".
 */
package com.welmerex.mobileark.crpto.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Utils {

	private static final String WORKPATH_NAME = "workpath";

	/**
	 * Uses the preferences file named after the package, opened with Context.MODE_PRIVATE.
	 */
	public static String getPreference(Context context, String name,String def) {
		SharedPreferences setting = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		return setting.getString(name, def);
	}

	public static String getWorkDirectory(Context context) {
		// Returns an empty string until saveWorkDirectory has stored a path.
		return getPreference(context, WORKPATH_NAME, "");
	}

	public static void savePreference(Context context, String name, String path) {
		SharedPreferences setting = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		editor.putString(name, path);
		// commit writes synchronously before returning; its boolean result is discarded.
		editor.commit();
	}

	public static void saveWorkDirectory(Context context, String name) {
		savePreference(context, WORKPATH_NAME, name);
	}

}
