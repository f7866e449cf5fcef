package com.welmerex.contact.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.gzcentaline.mcoaark.R;

/**
 * The contact module's settings: server address, sync versions, policies, the IM values of the
 * last login. userScoped keeps a value apart per user (the name set by setUserName). The login
 * and the update check start here, each on its own thread.
 */
public final class PreferenceUtil {

	private static final String FILE_NAME = "contact_preferences";

	private static String userName = "";

	private PreferenceUtil() {
	}

	public static void setUserName(String name) {
		userName = name == null ? "" : name;
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	private static String keyOf(String key, boolean userScoped) {
		return userScoped ? userName + "." + key : key;
	}

	public static String getString(Context context, String key, String defValue, boolean userScoped) {
		return preferences(context).getString(keyOf(key, userScoped), defValue);
	}

	public static void putString(Context context, String key, String value, boolean userScoped) {
		preferences(context).edit().putString(keyOf(key, userScoped), value).commit();
	}

	public static void remove(Context context, String key) {
		preferences(context).edit().remove(key).commit();
	}

	public static String getPreference(Context context, String key, String defValue, boolean userScoped) {
		return getString(context, key, defValue, userScoped);
	}

	public static String getPreferenceString(Context context, String key, String defValue, boolean userScoped) {
		return getString(context, key, defValue, userScoped);
	}

	public static String getStringPreference(Context context, String key, String defValue, boolean userScoped) {
		return getString(context, key, defValue, userScoped);
	}

	public static String getStringValue(Context context, String key, String defValue, boolean userScoped) {
		return getString(context, key, defValue, userScoped);
	}

	public static void setPreference(Context context, String key, String value, boolean userScoped) {
		putString(context, key, value, userScoped);
	}

	public static void setString(Context context, String key, String value, boolean userScoped) {
		putString(context, key, value, userScoped);
	}

	public static void put(Context context, String key, String value, boolean userScoped) {
		putString(context, key, value, userScoped);
	}

	public static void putValue(Context context, String key, String value, boolean userScoped) {
		putString(context, key, value, userScoped);
	}

	public static void putLong(Context context, String key, String value, boolean userScoped) {
		putString(context, key, value, userScoped);
	}

	/**
	 * Logs in to the contact server on a LoginThread; the handler gets 1000 or 1001.
	 */
	public static void loginContactServer(Context context, String username, String password,
			Handler handler, String token) {
		new LoginThread(context, context.getResources().getString(R.string.contact_net_erro),
				handler, username, password, token).start();
	}

	/**
	 * Asks the contact server what changed on an UpdateCheckThread; the handler gets 1090 or 1091.
	 */
	public static void checkUpdate(Context context, String username, Handler handler) {
		new UpdateCheckThread(context, username, handler).start();
	}
}
