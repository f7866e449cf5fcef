/*
 * Delivers a queued disconnect notice to the client from its handler's queue.
 */
package com.welmerex.e.transfer;

class DisconnectTask implements Runnable {
	final WebsocketClient client;
	
	DisconnectTask(WebsocketClient aClient) {
		client = aClient;
	}

	@Override
	public void run() {
		client.onDisconnected();
	}
}
