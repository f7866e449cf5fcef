package com.welmerex.common.components.websocket.handshake;

/**
 * Fills the header fields and content of a handshake being written.
 */
public interface HandshakeBuilder extends Handshakedata {
	void put(String name, String value);

	void setContent(byte[] content);
}
