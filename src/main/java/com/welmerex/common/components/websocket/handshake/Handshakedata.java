package com.welmerex.common.components.websocket.handshake;

import java.util.Iterator;

/**
 * The header fields of a websocket opening handshake.
 */
public interface Handshakedata {
	Iterator<String> iterateHttpFields();

	String getFieldValue(String name);

	boolean hasFieldValue(String name);

	byte[] getContent();
}
