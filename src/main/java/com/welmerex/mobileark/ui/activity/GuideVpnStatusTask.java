/*
 * Queries the VPN client's current status and posts it to the guide activity's handler as a
 * message with what=4 and the status in arg1.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Message;

import com.sangfor.ssl.SangforAuth;

class GuideVpnStatusTask implements Runnable {
	final GuideActivity activity;

	GuideVpnStatusTask(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int vpnQueryStatus = SangforAuth.getInstance().vpnQueryStatus();
		Message message = this.activity.getHandler().obtainMessage();
		message.arg1 = vpnQueryStatus;
		message.what = 4;
		this.activity.getHandler().sendMessage(message);
	}
}
