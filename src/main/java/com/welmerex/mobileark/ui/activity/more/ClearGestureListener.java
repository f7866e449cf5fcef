/*
 * Turns the gesture lock off when the dialog's negative button is pressed. It writes the lock flag
 * to the activity's watchdogService store, sets isloginshow to true, sends empty message 2 to the
 * activity handler and then logs the user out.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.watchdog.service.LockService;
import com.welmerex.util.AppUtils;

class ClearGestureListener implements OnClickListener{
	final GesturePwdClickListener listener;
	ClearGestureListener(GesturePwdClickListener listener) {
	  this.listener=listener;
	}
	public void onClick(DialogInterface dialog, int which) {
		// Both branches store "isOpenHandLock" false. Only unmanaged devices also stop
		// LockService.
		if (!MAEngineManager.getInstance().getMdmAgent()
				.isDeviceManaged())
		{
			listener.activity.watchdogService.putBoolean(
					"isOpenHandLock", false);
			Intent intent = new Intent(listener.activity,
					LockService.class);
			intent.setAction("com.welmerex.mobileark.watchdog.service.FIRST_SERVICE");
			listener.activity.stopService(intent);
		} else {
			listener.activity.watchdogService.putBoolean(
					"isOpenHandLock", false);
		}

		// This runs for managed and unmanaged devices alike, before logout, so the flag is stored
		// whatever the device state.
		listener.activity.watchdogService.putBoolean(
				"isloginshow", true);
		listener.activity.getHandler().sendEmptyMessage(2);

		// Logout comes last, after both flags are stored and the handler message is queued.
		AppUtils.logout((Context) listener.activity);
	}
}
