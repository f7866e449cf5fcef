/*
 * Connection contract for sending frames and reading the peer address, with ready-state and role
 * enums.
 */
package com.welmerex.common.components.websocket;

import com.welmerex.common.components.websocket.framing.Framedata;

import java.net.InetSocketAddress;

public interface WebSocket
{
	void sendFrame(Framedata framedata);
	
	InetSocketAddress getRemoteSocketAddress();

	public enum READYSTATE {
		NOT_YET_CONNECTED , CONNECTING , OPEN , CLOSING , CLOSED;
	}

	public enum Role {
		CLIENT , SERVER
	}
}
