package com.welmerex.mobileark.exception;

/**
 * A request that can't go on, with its number: 800 no session (sign in again), 900 the session
 * timed out, 1001 and up the transport errors of HttpClientHelper. Unchecked, so that it passes
 * through the request code to the thread that starts the request.
 */
public class CusHttpException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private final int exNo;

	public CusHttpException(int exNo) {
		super("http error " + exNo);
		this.exNo = exNo;
	}

	public int getExNo() {
		return exNo;
	}
}
