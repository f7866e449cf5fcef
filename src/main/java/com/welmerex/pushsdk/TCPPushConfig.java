package com.welmerex.pushsdk;

/**
 * Settings of the TCP push client. Times are in milliseconds: the alarm intervals between
 * connection checks (TIMER_INTERVAL normally, TIMER_INTERVALFAST while the app is in front or the
 * network changed), the pause before reconnecting after a network change, the socket connect
 * timeout and how long a new connection waits for the server's first word.
 */
public class TCPPushConfig {
	/** Log tag, and the log folder under the SD card (setDefaultLogPath changes it). */
	public static String Tag = "TCPPush";
	public static final boolean DEBUG = false;
	/** Port used when the push address carries none. */
	public static final int PORT = 8002;
	public static final int CONNECT_TIMEOUT = 30 * 1000;
	public static final int TIMER_INTERVAL = 5 * 60 * 1000;
	public static final int TIMER_INTERVALFAST = 60 * 1000;
	public static final int RESET_CONNECT = 5 * 1000;
	public static final int RETRY_LOGIN_INTERVAL = 2 * 60 * 1000;
}
