package com.welmerex.mobileark.init;

import android.content.Context;

import com.welmerex.util.AppUtils;
import com.welmerex.util.LogUtil;

import java.io.File;

/**
 * Start-up work of the app that its screens rely on: the working folders under the app's file
 * root (settings, databases, temporary files, chat files) exist before anything writes there.
 */
public class AppInitializer {
	private static final String[] FOLDERS = { "sys", "data", "tmp", "im_files", "res" };
	private static AppInitializer instance;

	private Context context;

	public static synchronized AppInitializer getInstance() {
		if (instance == null) {
			instance = new AppInitializer();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		for (String type : FOLDERS) {
			File dir = new File(AppUtils.getFilePath(type));
			if (!dir.exists() && !dir.mkdirs()) {
				LogUtil.warn("AppInitializer", "cannot make " + dir);
			}
		}
	}

	public Context getContext() {
		return context;
	}
}
