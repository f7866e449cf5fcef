/*
 * Lazily created process-wide singleton that reads and writes string and boolean values in the
 * private SharedPreferences file "sp". Only the context passed on the first getInstance call is
 * kept; later calls ignore their argument unless setContext replaces it. Each accessor fetches the
 * preferences again through the stored context. A NullPointerException, such as one from a null
 * context, is logged, and then the getters return the supplied default and the setters write
 * nothing.
 */
package com.welmerex.mobileark.watchdog.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * 保存手势密码、是否开启手势锁等
 */
public class PreferenceHelper {

	private static PreferenceHelper instance = null;
	private Context context = null;

	/**
	 * Fetched again on every call rather than cached, so a context replaced with setContext takes
	 * effect at once.
	 */
	private SharedPreferences getPreferences() {
		return this.context.getSharedPreferences("sp", Context.MODE_PRIVATE);
	}

	public static PreferenceHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (PreferenceHelper.class) {
				// The second check inside the lock stops two threads that passed the first check
				// from both creating an instance.
				if (instance == null) {
					instance = new PreferenceHelper();
					instance.setContext(context);
					// The context is attached before the new instance is returned, so the first
					// caller never sees an instance without a context.
					return instance;
				}
			}
		}
		return instance;
	}

	public String getString(String key, String dft) {
		String defValue = dft;
		try {
			// If the key is missing, dft is returned; if the lookup throws an NPE, defValue still
			// holds dft.
			defValue = getPreferences().getString(key, dft);
		} catch (NullPointerException e) {
			Log.d("hcj", "" + e);
		}
		return defValue;
	}

	public boolean getBoolean(String key, boolean dft) {
		boolean defValue = dft;
		try {
			defValue = getPreferences().getBoolean(key, dft);
		} catch (NullPointerException e) {
			Log.d("hcj", "" + e);
		}
		return defValue;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void putString(String key, String value) {
		try {
			SharedPreferences.Editor editor = getPreferences().edit();
			editor.putString(key, value);
			// commit() writes synchronously on the calling thread, and its success result is
			// discarded.
			editor.commit();
		} catch (NullPointerException e) {
			Log.d("hcj", "" + e);
		}
	}

	public void putBoolean(String key, boolean value) {
		try {
			SharedPreferences.Editor editor = getPreferences().edit();
			editor.putBoolean(key, value);
			editor.commit();
		} catch (NullPointerException e) {
			Log.d("hcj", "" + e);
		}
	}
}
