package com.welmerex.common.components.websocket.handshake;

/**
 * A server's answer to a websocket opening request: HTTP status, its message and the header
 * fields.
 */
public interface ServerHandshake extends Handshakedata {
	short getHttpStatus();

	String getHttpStatusMessage();
}
