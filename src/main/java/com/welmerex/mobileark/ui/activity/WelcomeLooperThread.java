/*
 * A background thread that, once its looper is ready, migrates stored app data and initialises the
 * font size. It then asks the welcome activity's handler for message 3 after 100 ms. Any exception
 * in the setup steps is printed and does not stop message 3 from being sent.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.HandlerThread;

import com.welmerex.exmobi.ExmobiUtil;
import com.welmerex.util.AppUtils;

class WelcomeLooperThread extends HandlerThread {

	final WelcomeActivity activity;

	WelcomeLooperThread(WelcomeActivity welcomeActivity, String name) {
		super(name);
		activity = welcomeActivity;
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

		// Sent from this thread after setup, so the handler sees message 3 only once the
		// migrations have returned or failed.
		activity.getHandler().sendEmptyMessageDelayed(3, 100);

		super.onLooperPrepared();
	}
}
