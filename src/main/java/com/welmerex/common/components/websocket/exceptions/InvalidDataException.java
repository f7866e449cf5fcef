package com.welmerex.common.components.websocket.exceptions;

/**
 * Data of a websocket frame or handshake that breaks the protocol; closecode is the close code
 * to answer with (1002 protocol error, 1007 bad text data).
 */
public class InvalidDataException extends Exception {
	private static final long serialVersionUID = 1L;

	private final int closecode;

	public InvalidDataException(int closecode) {
		this.closecode = closecode;
	}

	public InvalidDataException(int closecode, String message) {
		super(message);
		this.closecode = closecode;
	}

	public InvalidDataException(int closecode, Throwable cause) {
		super(cause);
		this.closecode = closecode;
	}

	public int getCloseCode() {
		return closecode;
	}
}
