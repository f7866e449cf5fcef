/*
 * Resolves the given host and stores the address in the fragment's hostAddress field. On
 * UnknownHostException the field keeps its previous value and only a stack trace is printed.
 */
package com.welmerex.mobileark.pad.fragment.more;

import java.net.InetAddress;
import java.net.UnknownHostException;

class HostResolveRunnable implements Runnable {
	final PhoneBindPadFragment fragment;
	final String host;
	
	HostResolveRunnable(PhoneBindPadFragment fragment, String host) {
		this.fragment = fragment;
		this.host = host;
	}
	
	@Override
	public void run() {
		try {
			fragment.hostAddress = InetAddress.getByName(host);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}

}
