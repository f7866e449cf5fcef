package com.welmerex.e.transfer;

/**
 * Before an open, an error is reported as a failed connect; after an open, it is reported as a
 * disconnect.
 */
class ErrorTask implements Runnable {
	final ImWebSocket owner;
	
	ErrorTask(ImWebSocket aOwner) {
		owner = aOwner;
	}

	@Override
	public void run() {
		if (owner.owner.client == owner) {
			if (!owner.opened)
				owner.owner.onConnected(false);
			else
				owner.owner.onDisconnected();
		}
	}
}
