/*
 * Unbinds the device in steps. It clears user data and the gesture lock, reinitializes app state,
 * asks the MDM agent to unbind, sets isloginshow to true and finally posts message 2.
 */
package com.welmerex.mobileark.pad.fragment.more;

import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.watchdog.service.PreferenceHelper;
import com.welmerex.util.AppUtils;

class SecurityUnbindDeviceRunnable implements Runnable {
	final SecurityPadFragment fragment;
	
	SecurityUnbindDeviceRunnable(SecurityPadFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		AppUtils.clearUserData(fragment.activity);
		AppUtils.clearHandLock(fragment.activity);
		AppUtils.initAppOnActivity(fragment.activity);
		MAEngineManager.getInstance().getMdmAgent().unbindDevice(fragment.activity);
		PreferenceHelper.getInstance(fragment.activity).putBoolean("isloginshow", true);
		// The message is posted last, so the handler sees it only after every step above has
		// returned.
		fragment.getHandler().sendEmptyMessage(2);
	}

}
