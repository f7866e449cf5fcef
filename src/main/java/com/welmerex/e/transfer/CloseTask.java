/*
 * Reports a socket close on the handler thread, but only for the client's current socket.
 */
package com.welmerex.e.transfer;

class CloseTask implements Runnable {
	final ImWebSocket owner;
	
	CloseTask(ImWebSocket aOwner) {
		owner = aOwner;
	}

	@Override
	public void run() {
		if (owner.owner.client == owner) {
			owner.owner.onDisconnected();
		}
	}
}
