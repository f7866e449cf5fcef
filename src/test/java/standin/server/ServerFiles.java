package standin.server;

/** Lets a test take a file (a package) away from the stand-in server and give it back. */
public final class ServerFiles {

	private ServerFiles() {
	}

	public static byte[] take(StandinServer server, String fileid) {
		synchronized (server) {
			return server.fileData.remove(fileid);
		}
	}

	public static void put(StandinServer server, String fileid, byte[] data) {
		synchronized (server) {
			server.fileData.put(fileid, data);
		}
	}
}
