/*
 * Turns WebSocketConnection callbacks into tasks posted to the owning WebsocketClient's handler.
 * Each callback first checks that this socket is still the client's current one, so events from a
 * replaced or closed connection are dropped. The opened flag, set in onOpen, lets ErrorTask tell a
 * failed connect from a dropped connection.
 */
package com.welmerex.e.transfer;

import android.util.Log;

import com.welmerex.common.components.websocket.client.WebSocketConnection;
import com.welmerex.common.components.websocket.draft.Draft;
import com.welmerex.common.components.websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.Map;

class ImWebSocket extends WebSocketConnection {
	final WebsocketClient owner;
	boolean opened = false;
	
	public ImWebSocket(WebsocketClient aOwner, URI serverUri, Draft draft, Map headers,
			int connecttimeout) {
		super(serverUri, draft, headers, connecttimeout);
		owner = aOwner;
	}

	@Override
	public void onOpen(ServerHandshake handshakedata) {
		System.out.println("opened connection");
		opened = true;
		if (owner.client == this) {
			owner.handler.post(new ConnectedTask(this));
		}
	}

	@Override
	public void onMessage(String message) {
		System.out.print("fhimOnMessage1" + message + "over");
		if (owner.client == this) {
			owner.handler.post(new MessageTask(this, message));
		}
	}

	@Override
	public void onError(Exception ex) {
		Log.d("WebsocketImpl", "onError " + ex);
		ex.printStackTrace();
		if (owner.client == this) {
			owner.handler.post(new ErrorTask(this));
		}
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
		Log.d("WebsocketImpl", "onClose ,reason=" + reason);
		if (owner.client == this) {
			owner.handler.post(new CloseTask(this));
		}
	}
}
