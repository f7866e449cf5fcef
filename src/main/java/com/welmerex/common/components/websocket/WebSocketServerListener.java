package com.welmerex.common.components.websocket;

import com.welmerex.common.components.websocket.draft.Draft;
import com.welmerex.common.components.websocket.exceptions.InvalidHandshakeException;
import com.welmerex.common.components.websocket.framing.Framedata;
import com.welmerex.common.components.websocket.handshake.ClientHandshake;
import com.welmerex.common.components.websocket.handshake.HandshakeBuilder;
import com.welmerex.common.components.websocket.handshake.ServerHandshake;

/**
 * What the server side of a websocket is told of a connection (WebSocketAdapter answers the
 * defaults).
 */
public interface WebSocketServerListener {
	HandshakeBuilder createHandshakeBuilder(WebSocket conn, Draft draft, ClientHandshake request);

	void onHandshakeRequest(WebSocket conn, ClientHandshake request);

	void onHandshakeResponse(WebSocket conn, ClientHandshake request, ServerHandshake response);

	String getFlashPolicy(WebSocket conn) throws InvalidHandshakeException;

	void onFrame(WebSocket conn, Framedata f);

	void respondToPing(WebSocket conn, Framedata pingFrame);

	void onFrameReceived(WebSocket websocket, Framedata frame);
}
