/*
 * Shuts down a connection manager on its own thread, so the caller of HttpClientFactory.release
 * does not wait on it; any failure is only printed.
 */
package com.welmerex.common.components.http;

import org.apache.http.conn.ClientConnectionManager;

final class ConnectionShutdownThread extends Thread {

   final ClientConnectionManager manager;
   
	ConnectionShutdownThread(ClientConnectionManager conMgr) {
		super();
		this.manager=conMgr;
	}

	@Override
	public void run() {
		try {
			manager.shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
