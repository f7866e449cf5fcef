package com.welmerex.common.components.websocket;

/**
 * Lifecycle states a WebSocket connection can be in.
 */
public enum ReadyState {
	NOT_YET_CONNECTED , CONNECTING , OPEN , CLOSING , CLOSED;
}
