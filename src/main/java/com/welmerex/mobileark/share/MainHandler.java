package com.welmerex.mobileark.share;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler，分享任务在主线程执行
 */
final class MainHandler extends Handler {

	private static MainHandler instance;

	private MainHandler() {
		super(Looper.getMainLooper());
	}

	static synchronized MainHandler getInstance() {
		if (instance == null) {
			instance = new MainHandler();
		}
		return instance;
	}
}
