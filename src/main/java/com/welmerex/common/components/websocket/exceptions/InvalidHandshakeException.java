package com.welmerex.common.components.websocket.exceptions;

/**
 * A websocket opening handshake that can't be accepted (close code 1002).
 */
public class InvalidHandshakeException extends InvalidDataException {
	private static final long serialVersionUID = 1L;

	public InvalidHandshakeException(String message) {
		super(1002, message);
	}
}
