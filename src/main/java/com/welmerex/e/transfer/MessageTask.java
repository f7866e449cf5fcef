/*
 * Forwards a received text frame, tagged with its source socket, to WebsocketClient.onRawMessage
 * on the handler thread.
 */
package com.welmerex.e.transfer;

class MessageTask implements Runnable {
	final ImWebSocket owner;
	final String message;
	
	MessageTask(ImWebSocket aOwner, String aMessage) {
		owner = aOwner;
		message = aMessage;
	}

	@Override
	public void run() {
		System.out.print("fhimOnMessage2" + message);
		owner.owner.onRawMessage(owner, message);
	}
}
