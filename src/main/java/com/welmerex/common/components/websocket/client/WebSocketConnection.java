package com.welmerex.common.components.websocket.client;

import com.welmerex.common.components.websocket.draft.Draft;
import com.welmerex.common.components.websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.Iterator;
import java.util.Map;

import org.java_websocket.client.WebSocketClient;

/**
 * A websocket client connection: the served Java-WebSocket library's WebSocketClient (connect,
 * send, close, setSocketFactory), reporting open, messages, errors and close to its subclass.
 */
public abstract class WebSocketConnection extends WebSocketClient {

	public WebSocketConnection(URI serverUri, Draft draft, Map<String, String> headers, int connectTimeout) {
		super(serverUri, draft, headers, connectTimeout);
	}

	public abstract void onOpen(ServerHandshake handshakedata);

	@Override
	public final void onOpen(org.java_websocket.handshake.ServerHandshake handshakedata) {
		onOpen(new Answer(handshakedata));
	}

	/** The server's answer, as the app's handshake type. */
	static final class Answer implements ServerHandshake {
		private final org.java_websocket.handshake.ServerHandshake answer;

		Answer(org.java_websocket.handshake.ServerHandshake answer) {
			this.answer = answer;
		}

		@Override
		public short getHttpStatus() {
			return answer.getHttpStatus();
		}

		@Override
		public String getHttpStatusMessage() {
			return answer.getHttpStatusMessage();
		}

		@Override
		public Iterator<String> iterateHttpFields() {
			return answer.iterateHttpFields();
		}

		@Override
		public String getFieldValue(String name) {
			return answer.getFieldValue(name);
		}

		@Override
		public boolean hasFieldValue(String name) {
			return answer.hasFieldValue(name);
		}

		@Override
		public byte[] getContent() {
			return answer.getContent();
		}
	}
}
