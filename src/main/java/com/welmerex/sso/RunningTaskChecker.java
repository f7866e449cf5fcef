/*
 * Runs on its own thread and asks ActivityManager for up to ten running tasks. It then reports to
 * the handler whether any task's root activity class name contains a fixed package text: message 1
 * when one does, message 0 otherwise.
 */
package com.welmerex.sso;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import java.util.List;

class RunningTaskChecker extends Thread {

	private final Handler handler;
	private final Context context;
	private final SSOBroadcastReceiver receiver;

	RunningTaskChecker(SSOBroadcastReceiver receiver, Context context,
			Handler handler) {
		super();
		this.receiver = receiver;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(10);

		boolean isRunning = false;
		int runCount = list.size();
		for (int i = 0; i < runCount; i++) {
			ActivityManager.RunningTaskInfo info = list.get(i);
			String pkgname = info.baseActivity.getClassName();
			// indexOf >= 0 is a contains test, so a subpackage of the text also matches. The first
			// match posts 1 and breaks out of the loop, so each run posts exactly one message, and
			// an empty task list posts 0.
			if (pkgname.indexOf("com.gzcentaline.mcoaark") >= 0) {
				isRunning = true;
				handler.sendEmptyMessage(1);
				break;
			}
		}
		if (!isRunning)
			handler.sendEmptyMessage(0);
	}

}
