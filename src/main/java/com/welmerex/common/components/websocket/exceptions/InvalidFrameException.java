package com.welmerex.common.components.websocket.exceptions;

/**
 * A websocket frame that breaks the protocol (close code 1002).
 */
public class InvalidFrameException extends InvalidDataException {
	private static final long serialVersionUID = 1L;

	public InvalidFrameException(String message) {
		super(1002, message);
	}

	public InvalidFrameException(Throwable cause) {
		super(1002, cause);
	}
}
