/*
 * Queries the VPN SDK for its current status and passes the integer state to the fragment's
 * handler as arg1 of a message. Only the handler interprets the state value.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.os.Message;

import com.sangfor.ssl.SangforAuth;

class VpnStatusQueryRunnable implements Runnable {
	final PhoneBindPadFragment fragment;
	
	VpnStatusQueryRunnable(PhoneBindPadFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		int state = SangforAuth.getInstance().vpnQueryStatus();
		final Message message = fragment.getHandler().obtainMessage();
		message.arg1 = state;
		// Handler code for the VPN status result
		message.what = 10005;
		fragment.getHandler().sendMessage(message);
	}

}
