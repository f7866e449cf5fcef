/*
 * Reads the VPN client's status and posts it to the login handler as a message with what=17 and
 * the status in arg1.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Message;

import com.sangfor.ssl.SangforAuth;

class LoginVpnRecheckTask implements Runnable {
	final LoginActivity activity;

	LoginVpnRecheckTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int vpnQueryStatus = SangforAuth.getInstance().vpnQueryStatus();
		Message message = activity.getHandler().obtainMessage();
		message.arg1 = vpnQueryStatus;
		message.what = 17;
		activity.getHandler().sendMessage(message);
	}
}
