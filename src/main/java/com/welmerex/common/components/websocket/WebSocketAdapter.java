/*
 * Default server listener behaviour, so subclasses override only the callbacks they need.
 * Handshakes get a default server builder and empty hooks. A policy request gets an XML policy
 * naming the peer's port. Each ping is answered with a pong built from it.
 */
package com.welmerex.common.components.websocket;

import com.welmerex.common.components.websocket.handshake.ClientHandshake;
import com.welmerex.common.components.websocket.handshake.DefaultServerHandshakeBuilder;
import com.welmerex.common.components.websocket.handshake.HandshakeBuilder;
import com.welmerex.common.components.websocket.handshake.ServerHandshake;
import com.welmerex.common.components.websocket.draft.Draft;
import com.welmerex.common.components.websocket.exceptions.InvalidHandshakeException;
import com.welmerex.common.components.websocket.framing.FrameBase;
import com.welmerex.common.components.websocket.framing.Framedata;


import java.net.InetSocketAddress;

public abstract class WebSocketAdapter implements WebSocketServerListener
{
	
	@Override
	public HandshakeBuilder createHandshakeBuilder(WebSocket conn, Draft draft, ClientHandshake request)
	{
		return new DefaultServerHandshakeBuilder();
	}
	
	@Override
	public void onHandshakeRequest(WebSocket conn, ClientHandshake request)
	{
		
	}
	
	@Override
	public void onHandshakeResponse(WebSocket conn, ClientHandshake request, ServerHandshake response)
	{
		
	}
	
	@Override
	public String getFlashPolicy(WebSocket conn) throws InvalidHandshakeException
	{
		InetSocketAddress adr = conn.getRemoteSocketAddress();
		// Without a remote address there is no port to name in the policy, so the request is
		// rejected.
		if (adr == null)
			throw new InvalidHandshakeException("socket not bound");
		StringBuffer sb = new StringBuffer(90);
		sb.append("<cross-domain-policy><allow-access-from domain=\"*\" to-ports=\"");
		sb.append(adr.getPort());
		// The reply ends with a NUL character, as Flash socket policy responses are terminated.
		sb.append("\" /></cross-domain-policy>\0");
		return sb.toString();
	}
	
	@Override
	public void onFrame(WebSocket conn, Framedata f)
	{
		
	}
	
	@Override
	public void respondToPing(WebSocket conn, Framedata pingFrame)
	{
		// Only the opcode is set on the frame built from the ping before it is sent back.
		FrameBase resp = new FrameBase(pingFrame);
		resp.setOpcode(Framedata.Opcode.PONG);
		conn.sendFrame(resp);
	}
	
	@Override
	public void onFrameReceived(WebSocket websocket, Framedata frame)
	{
	}
}
