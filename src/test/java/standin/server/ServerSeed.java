package standin.server;

import com.google.gson.JsonObject;

/** Lets a test change the stand-in server's data (its seed) before the app asks for it. */
public final class ServerSeed {

	private ServerSeed() {
	}

	public static JsonObject of(StandinServer server) {
		return server.seed;
	}
}
