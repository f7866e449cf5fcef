/*
 * Reads the VPN client's status and posts it to the login handler as a message with what=4 and the
 * status in arg1.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Message;

import com.sangfor.ssl.SangforAuth;

class LoginVpnQueryTask implements Runnable {
	final LoginActivity activity;

	LoginVpnQueryTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int i = SangforAuth.getInstance().vpnQueryStatus();

		Message message = activity.getHandler().obtainMessage();
		message.arg1 = i;
		message.what = 4;
		activity.getHandler().sendMessage(message);
	}
}
