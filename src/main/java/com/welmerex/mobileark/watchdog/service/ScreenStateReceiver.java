/*
 * Forwards SCREEN_ON and SCREEN_OFF broadcasts to the monitor's listener and ignores every other
 * action.
 */
package com.welmerex.mobileark.watchdog.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenStateReceiver extends BroadcastReceiver {

	final ScreenStateMonitor monitor;
	private String action = null;


	ScreenStateReceiver(ScreenStateMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		action = intent.getAction();
		// monitor.listener is not null-checked here; it relies on start() assigning the listener
		// before this receiver is registered.
		if (Intent.ACTION_SCREEN_ON.equals(action)) {
			// 开屏
			monitor.listener.onScreenOn2();
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			// 锁屏
			monitor.listener.onScreenOff();
		}
	}
}
