package com.welmerex.mobileark;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandinServer;

/**
 * The README's start command: runs the stand-in server and the app under Robolectric, prints
 * what the screen shows and takes a user's commands from standard input, one a line:
 * tap X (tap alone: the middle of the screen), hold X, type X TEXT, back, swipe left|right, wait [ms], screen, quit (X: an id name,
 * or a shown text or hint). -Dpad=true shows the pad screens.
 */
public final class AppConsole {

	private AppConsole() {
	}

	public static void main(String[] args) throws Exception {
		StandinServer server = StandinServer.start(StandinServer.DEFAULT_PORT);
		Result r;
		try {
			r = JUnitCore.runClasses(Session.class);
		} finally {
			server.stop();
		}
		r.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	/** The session, inside Robolectric's sandbox. */
	@RunWith(AppTestRunner.class)
	public static class Session {
		@Test
		public void run() throws Exception {
			if (Boolean.getBoolean("pad")) {
				RuntimeEnvironment.setQualifiers("xlarge-land");
			}
			AppDriver app = new AppDriver().launch();
			show(app);
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			for (String line; (line = in.readLine()) != null;) {
				line = line.trim();
				if (line.isEmpty()) {
					continue;
				}
				String[] w = line.split("\\s+", 3);
				try {
					switch (w[0]) {
					case "quit":
						app.shutdown();
						return;
					case "tap":
						if (w.length == 1) {
							app.tapMiddle();
						} else {
							app.tap(line.substring(4).trim());
						}
						break;
					case "hold":
						app.longTap(line.substring(5).trim());
						break;
					case "type":
						app.type(w[1], w.length > 2 ? w[2] : "");
						break;
					case "back":
						app.back();
						break;
					case "swipe":
						app.swipe(w.length < 2 || "left".equals(w[1]));
						break;
					case "wait":
						app.pause(w.length > 1 ? Long.parseLong(w[1]) : 3000);
						break;
					case "screen":
						break;
					default:
						System.out.println("? tap [X] | hold X | type X TEXT | back | swipe left|right | wait [ms] | screen | quit");
						continue;
					}
				} catch (AssertionError | RuntimeException e) {
					System.out.println("! " + e.getMessage().split("\n")[0]);
				}
				show(app);
			}
			app.shutdown();
		}

		private static void show(AppDriver app) {
			for (String e : app.events()) {
				System.out.println("* " + e);
			}
			System.out.print(app.screen());
			System.out.flush();
		}
	}
}
