/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the engine's root folder, screen size and device model.
 */
package com.welmerex.gaea.client.core;

import android.os.Build;
import android.util.DisplayMetrics;

import com.welmerex.gaea.client.base.Global;

public class AppConfig {

	private static final AppConfig instance = new AppConfig();

	/** Lower case, as the callers compare it. */
	public String deviceModel = String.valueOf(Build.MODEL).toLowerCase();

	public static AppConfig getInstance() {
		return instance;
	}

	public static String getRootPath() {
		return PathUtil.getRootPath();
	}

	public int getScreenWidth() {
		return metrics().widthPixels;
	}

	public int getScreenHeight() {
		return metrics().heightPixels;
	}

	private static DisplayMetrics metrics() {
		return Global.getContext().getResources().getDisplayMetrics();
	}
}
