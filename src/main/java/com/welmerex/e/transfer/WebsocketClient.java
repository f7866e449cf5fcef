/*
 * Owns the single current WebSocket connection to the chat server and turns its events into
 * SocketEventHandler calls on the handler's thread. connect() replaces any previous socket. The
 * client field serves as the identity check that lets ImWebSocket and its tasks drop events from
 * stale sockets. Incoming text frames are parsed as JSON and dispatched on their numeric type
 * field, and a type-1 login packet marks the session connected. isConnecting and isConnected are
 * derived from a non-null socket plus that flag.
 */
package com.welmerex.e.transfer;

import android.os.Handler;
import android.util.Log;

import com.welmerex.common.components.websocket.client.WebSocketConnection;
import com.welmerex.common.components.websocket.draft.StandardDraft;
import com.welmerex.imcomm.ChatMessage;
import com.welmerex.imcomm.IMCommService;
import com.welmerex.imcomm.SocketEventHandler;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URISyntaxException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class WebsocketClient {
	
	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs this client; every socket event is replayed there.
	 */
	Handler handler = new Handler();
	
	SocketEventHandler listener;
	
	SSLSocketFactory sslSocketFactory;
	
	/**
	 * Set only when a login-result packet arrives, not when the socket opens; cleared by connect
	 * and disconnect.
	 */
	private boolean connected;
	
	public WebsocketClient() {
	}

	/**
	 * Builds the factory once and caches it. If setup throws, the field stays null and null is
	 * returned.
	 */
	private SSLSocketFactory createSslSocketFactory() {
		// Create an ssl socket factory with the service's trust managers
		try {
			if (sslSocketFactory == null) {
				SSLContext sc;
				sc = SSLContext.getInstance("TLS");
				TrustManager[] managers = IMCommService.instance
						.getTrustManagers();
				sc.init(null, managers, null);
				SSLSocketFactory sslFactory = sc.getSocketFactory();
				sslSocketFactory = new SslSocketFactoryWrapper(this, sslFactory);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sslSocketFactory;
	}

	/**
	 * Expects a JSON object with an integer type field; a parse error or missing field propagates
	 * to onRawMessage, which logs it. connected is set after any type-1 packet, whatever its
	 * result value.
	 */
	private void dispatchPacket(String message) {
		System.out.print("fhimOnMessage4");
		JsonObject json = new JsonParser().parse(message).getAsJsonObject();
		int type = json.get("type").getAsInt();
		System.out.println("fhimOnMessage5");
		System.out.println("fhimOnMessage5lala" + type);
		switch (type) {
		case 6:
			handleServerClose(json);
			break;
		case 1:
			handleLoginResult(json);
			Log.d("WebsocketImpl", "Connected");
			WebsocketClient.this.connected = true;
			break;
		case 9:
			listener.onHeartbeatReply();
			break;
		case 2:
			handleKickOff(json);
			break;
		case 3:
			handleNewMessage(json);
			break;
		case 8:
			handleUserStatus(json);
			break;
		case 7:
			handleMessagesRead(json);
			break;
		case 5:
			handleGroupChange(json);
			break;
		case 10:
			handleOnlineCount(json);
			break;
		default:
			Log.e("Websocket", "unknown pakcet type : " + message);
		}
	}

	/**
	 * A server close packet is surfaced as a socket error; the socket itself is left untouched
	 * here.
	 */
	private void handleServerClose(JsonObject json) {
		listener.onSocketError();
	}

	private void handleMessagesRead(JsonObject json) {
		int from = json.get("userid").getAsInt();
		JsonArray ids = json.get("msgids").getAsJsonArray();
		long[] longIds = new long[ids.size()];
		for (int i = 0; i < longIds.length; ++i) {
			longIds[i] = (ids.get(i).getAsLong());
		}
		listener.onMessagesRead(from, longIds);
	}

	private void handleUserStatus(JsonObject json) {
		int userId = json.get("userid").getAsInt();
		int status = json.get("status").getAsInt();
		listener.onUserStatus(userId, status);
	}

	private void handleNewMessage(JsonObject json) {
		ChatMessage message = new ChatMessage();
		message.parseJson(json);
		listener.onMessage(message);
		System.out.print("fhimOnMessage8");
		// Each new message also refreshes the service's activity mark.
		IMCommService.instance.markActivity();
		System.out.print("fhimOnMessage9");
	}

	private void handleKickOff(JsonObject json) {
		listener.onKickedOff();
	}

	private void handleGroupChange(JsonObject json) {
		long groupId = json.get("group").getAsLong();
		listener.onGroupChanged(groupId);
	}

	private void handleLoginResult(JsonObject json) {
		int result = json.get("result").getAsInt();
		String error = json.get("msg").getAsString();
		listener.onLoginResult(result, error);
	}

	private void handleOnlineCount(JsonObject json) {
		System.out.println("fhimOnMessage12");
		int pc = json.get("pc_online").getAsInt();
		int mob = json.get("mobile_online").getAsInt();
		listener.onOnlineCount(pc, mob);
		System.out.println("fhimOnMessage13");
	}

	/**
	 * Sends the heartbeat frame on the current socket, if there is one; a send failure is only
	 * logged, and the reply arrives as a type-9 packet.
	 */
	public void sendHeartbeat() {
		if (client != null) {
			try {
				Log.d("WebsocketImpl", "send Heartbeat");
				client.send("{type:9}");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Ignores frames from any socket but the current one and does nothing while no listener is
	 * set. Any exception while dispatching is logged, so one bad packet does not stop later ones.
	 */
	public void onRawMessage(WebSocketConnection client, String message) {
		if (client == WebsocketClient.this.client) {
			System.out.println("websocket :" + message);
			try {
				if (listener != null) {
					System.out.print("fhimOnMessage3");
					dispatchPacket(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The current socket: replaced by connect, cleared by disconnect, onDisconnected and a failed
	 * onConnected. Identity comparison against it filters out stale events.
	 */
	WebSocketConnection client;

	public void setListener(SocketEventHandler aHandler) {
		listener = aHandler;
		if (client == null)
			return;
	}

	/**
	 * The previous socket is unset before it is closed, so its close and error callbacks fail the
	 * current-socket check and are dropped. If no listener is set, onConnecting throws; that is
	 * logged and connecting continues.
	 */
	public void connect(String url) {
		connected = false;
		if (client != null) {
			WebSocketConnection previous = client;
			client = null;
			try {
				previous.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.d("WebsocketImpl", "connect to " + url);
		try {
			listener.onConnecting();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			URI uri = new URI(url);
			// The socket must exist before setSocketFactory can be called on it, and connect() is
			// called last.
			client = new ImWebSocket(this, uri, new StandardDraft(), null,
					6000);
			// Only wss: URLs get the TLS factory, which is built on first use and reused
			// afterwards.
			if (url.startsWith("wss:")) {
				createSslSocketFactory();
				client.setSocketFactory(sslSocketFactory);
			}
			client.connect();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reached from ConnectedTask or ErrorTask. On failure the socket is dropped, so isConnecting
	 * turns false; without a listener the socket is kept even on failure.
	 */
	public void onConnected(boolean success) {
		Log.d("WebsocketImpl", "onConnected, success = " + success);
		if (listener != null) {
			try {
				listener.onConnectResult(success);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!success)
				client = null;
		}
	}

	/**
	 * Clears the socket before closing it so its own close callback is ignored, then queues a
	 * DisconnectTask so onDisconnected runs on the handler.
	 */
	public void disconnect() {
		connected = false;
		if (this.client != null) {
			Log.d("WebsocketImpl", "close client " + this.client);
			WebSocketConnection closing = this.client;
			this.client = null;
			try {
				closing.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.post(new DisconnectTask(this));
		}
	}

	/**
	 * Clears the socket first and notifies the listener only if a socket was still current, so a
	 * second call for the same loss does nothing.
	 */
	public void onDisconnected() {
		Log.d("WebsocketImpl", "onDisconnected " + this.client);
		if (this.client != null) {
			this.client = null;
			try {
				if (listener != null) {
					listener.onDisconnected();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Connected means a current socket plus a received login packet; connecting means a current
	 * socket with no login packet yet, including one whose open is still pending.
	 */
	public boolean isConnected() {
		return this.client != null && connected;
	}
	
	public boolean isConnecting() {
		return this.client != null && !connected;
	}
	
}
