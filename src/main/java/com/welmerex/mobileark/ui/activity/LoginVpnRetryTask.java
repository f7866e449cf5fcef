/*
 * Reads the VPN client's status and posts it to the login handler as a message with what=16 and
 * the status in arg1.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Message;

import com.sangfor.ssl.SangforAuth;

class LoginVpnRetryTask implements Runnable {
	final LoginActivity activity;

	LoginVpnRetryTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int i = SangforAuth.getInstance().vpnQueryStatus();

		Message message = activity.getHandler().obtainMessage();
		message.arg1 = i;
		message.what = 16;
		activity.getHandler().sendMessage(message);
		return;
	}
}
