/*
 * Tells the owning client, on its handler thread, that the socket opened.
 */
package com.welmerex.e.transfer;

class ConnectedTask implements Runnable {
	final ImWebSocket owner;
	
	ConnectedTask(ImWebSocket aOwner) {
		owner = aOwner;
	}

	@Override
	public void run() {
		owner.owner.onConnected(true);
	}
}
