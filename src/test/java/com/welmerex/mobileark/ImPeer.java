package com.welmerex.mobileark;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A second messaging client that a test plays (another account, e.g. lisi): it signs in at the
 * stand-in server's messaging relay over its HTTP API and sends and polls as another phone would.
 */
public class ImPeer {

	private final String base;
	public final String userid;
	private final String nickName;
	/** What arrived at the last polls and not yet taken by a test. */
	private final List<JsonObject> inbox = new ArrayList<>();
	private final List<JsonObject> notices = new ArrayList<>();

	/** Lets the app run meanwhile, as a phone runs while its user waits for another's reply. */
	private final Runnable appRuns;

	public ImPeer(int port, String userid, String nickName, Runnable appRuns) {
		this.nickName = nickName;
		this.appRuns = appRuns;
		this.base = "https://127.0.0.1:" + port;
		this.userid = userid;
		JsonObject login = new JsonObject();
		login.addProperty("userid", userid);
		login.addProperty("appkey", "standin-im-app");
		login.addProperty("token", "standin-im-token");
		login.addProperty("device", "Android");
		check(post("/ecsdk/login", login));
	}

	/** Sends a text message to a user or a group id, as this peer's app does. */
	public JsonObject sendText(String to, String text) {
		JsonObject body = new JsonObject();
		body.addProperty("text", text);
		return send(to, "TXT", body, "");
	}

	public JsonObject send(String to, String type, JsonObject body, String userData) {
		JsonObject m = new JsonObject();
		m.addProperty("from", userid);
		m.addProperty("to", to);
		m.addProperty("msgid", userid + "-" + System.nanoTime());
		m.addProperty("type", type);
		m.add("body", body);
		m.addProperty("userData", userData);
		m.addProperty("nickName", nickName);
		return check(post("/ecsdk/send", m));
	}

	/** A group call of the relay (op create, modify, invite, ...) in this peer's name. */
	public JsonObject group(String op, String... keyValues) {
		JsonObject b = new JsonObject();
		b.addProperty("op", op);
		b.addProperty("userid", userid);
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			b.addProperty(keyValues[i], keyValues[i + 1]);
		}
		return check(post("/ecsdk/group", b));
	}

	/** Waits up to maxMs for a message whose text (or file name) contains what; takes it out of the inbox. */
	public JsonObject awaitMessage(String what, long maxMs) {
		long end = System.currentTimeMillis() + maxMs;
		while (true) {
			for (JsonObject m : inbox) {
				if (m.toString().contains(what)) {
					inbox.remove(m);
					return m;
				}
			}
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				throw new AssertionError(userid + " received no message with '" + what + "'; got " + inbox);
			}
			poll(Math.min(left, 500));
			appRuns.run();
		}
	}

	/** Waits up to maxMs for a group notice of this type; takes it out. */
	public JsonObject awaitNotice(String type, long maxMs) {
		long end = System.currentTimeMillis() + maxMs;
		while (true) {
			for (JsonObject n : notices) {
				if (type.equals(n.get("noticeType").getAsString())) {
					notices.remove(n);
					return n;
				}
			}
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				throw new AssertionError(userid + " received no " + type + " notice; got " + notices);
			}
			poll(Math.min(left, 500));
			appRuns.run();
		}
	}

	private void poll(long waitMs) {
		JsonObject r = check(get("/ecsdk/poll?userid=" + userid + "&wait=" + waitMs));
		for (JsonElement e : r.getAsJsonArray("messages")) {
			inbox.add(e.getAsJsonObject());
		}
		JsonArray n = r.getAsJsonArray("notices");
		for (JsonElement e : n) {
			notices.add(e.getAsJsonObject());
		}
	}

	/** Fetches a file that a message names (its remoteUrl). */
	public byte[] download(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			return read(c.getInputStream());
		} catch (IOException e) {
			throw new AssertionError("download of " + url + " failed: " + e);
		}
	}

	/** Uploads bytes to the relay's file store and returns their address, as a sending app does. */
	public String upload(String name, byte[] bytes) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(base + "/ecsdk/file?name=" + name).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(bytes);
			}
			return check(JsonParser.parseString(new String(read(c.getInputStream()), StandardCharsets.UTF_8))
					.getAsJsonObject()).get("url").getAsString();
		} catch (IOException e) {
			throw new AssertionError("upload failed: " + e);
		}
	}

	private JsonObject post(String path, JsonObject body) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			return JsonParser.parseString(new String(read(c.getInputStream()), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new AssertionError(path + " failed: " + e);
		}
	}

	private JsonObject get(String path) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
			c.setReadTimeout(60000);
			return JsonParser.parseString(new String(read(c.getInputStream()), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new AssertionError(path + " failed: " + e);
		}
	}

	private static JsonObject check(JsonObject answer) {
		if (answer.get("code").getAsInt() != 0) {
			throw new AssertionError("relay refused: " + answer);
		}
		return answer;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
