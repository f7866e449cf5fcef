/*
 * Background HandlerThread for the guide screen's setup: once its looper is ready it migrates
 * stored app data, sets the font size, then signals the activity's handler.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.HandlerThread;

import com.welmerex.exmobi.ExmobiUtil;
import com.welmerex.util.AppUtils;

class GuideInitThread extends HandlerThread {
	final GuideActivity activity;

	GuideInitThread(GuideActivity activity, String s) {
		super(s);
		this.activity = activity;
	}

	@Override
	protected void onLooperPrepared() {
		try {
			AppUtils.migrateMobileArkData(activity.getApplicationContext());
			AppUtils.migrateExmobiData(activity.getApplicationContext());
			ExmobiUtil.initExMobiFontSize(activity.getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Sent even when a step threw, since the catch only logs; what=3 arrives after 100 ms.
		activity.getHandler().sendEmptyMessageDelayed(3, 100L);
		super.onLooperPrepared();
	}
}
