package com.welmerex.common.components.websocket.handshake;

/**
 * The opening request of a websocket client: the resource it asks for and its header fields.
 */
public interface ClientHandshake extends Handshakedata {
	String getResourceDescriptor();
}
