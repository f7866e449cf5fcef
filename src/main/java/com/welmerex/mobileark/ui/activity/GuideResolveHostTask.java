/*
 * Resolves a host name and stores the address in the activity's hostAddress; an unknown host only
 * logs, leaving hostAddress unchanged.
 */
package com.welmerex.mobileark.ui.activity;

import java.net.InetAddress;
import java.net.UnknownHostException;

class GuideResolveHostTask implements Runnable {
	final GuideActivity activity;
	final String host;

	GuideResolveHostTask(GuideActivity activity, String s) {
		this.activity = activity;
		host = s;
	}

	@Override
	public void run() {
		try {
			activity.hostAddress = InetAddress.getByName(host);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}
}
