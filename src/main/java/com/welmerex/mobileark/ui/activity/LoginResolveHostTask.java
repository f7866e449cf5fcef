/*
 * Resolves the VPN host name and stores the address in vpnHostAddress; an unknown host only logs,
 * leaving the field unchanged.
 */
package com.welmerex.mobileark.ui.activity;

import java.net.InetAddress;
import java.net.UnknownHostException;

class LoginResolveHostTask implements Runnable {
	final LoginActivity activity;
	final String host;

	LoginResolveHostTask(LoginActivity activity, String host) {
		this.activity = activity;
		this.host = host;
	}

	@Override
	public void run() {
		try {
			activity.vpnHostAddress = InetAddress.getByName(host);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}
}
