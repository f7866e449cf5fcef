package com.welmerex.common.components.websocket.handshake;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * A server answer being written: status 101 "Switching Protocols" unless set otherwise, header
 * fields (names compared without case) and content.
 */
public class DefaultServerHandshakeBuilder implements HandshakeBuilder, ServerHandshake {
	private final Map<String, String> fields = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	private byte[] content;
	private short httpStatus = 101;
	private String httpStatusMessage = "Switching Protocols";

	public void setHttpStatus(short status) {
		this.httpStatus = status;
	}

	public void setHttpStatusMessage(String message) {
		this.httpStatusMessage = message;
	}

	@Override
	public short getHttpStatus() {
		return httpStatus;
	}

	@Override
	public String getHttpStatusMessage() {
		return httpStatusMessage;
	}

	@Override
	public void put(String name, String value) {
		fields.put(name, value);
	}

	@Override
	public void setContent(byte[] content) {
		this.content = content;
	}

	@Override
	public Iterator<String> iterateHttpFields() {
		return fields.keySet().iterator();
	}

	@Override
	public String getFieldValue(String name) {
		String value = fields.get(name);
		return value == null ? "" : value;
	}

	@Override
	public boolean hasFieldValue(String name) {
		return fields.containsKey(name);
	}

	@Override
	public byte[] getContent() {
		return content;
	}
}
