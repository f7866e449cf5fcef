package com.welmerex.mobileark;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.baidu.mapapi.search.core.StandinPlaces;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.StandinServer;

/**
 * The README's start command: runs the stand-in server and the app under Robolectric, prints
 * what the screen shows and takes a user's commands from standard input, one a line:
 * tap X (tap alone: the middle of the screen), nth N X (the Nth of the views shown as X), hold X,
 * doubletap X, press X [ms], draw X PATTERN (points 1 to 9 of a 3 x 3 grid over X, row by row),
 * type X TEXT, enter X (the keyboard's action key), back, swipe left|right, wait [ms] (alarms that
 * fall due meanwhile fire), away [ms] (the user goes to the home screen, then back to the app),
 * gallery FILE (a picture in the device's gallery), answer ACTION ok|cancel [URI] (the outside
 * screen the app opened for a result; a gallery pick of a picture file puts it in the gallery
 * first), fix LAT LNG (the device's location), place NAME; ADDRESS; CITY; LAT; LNG (a place the
 * map stand-in knows), notification N (the user taps the Nth notification that the app posted, as
 * the printed events number them), sso (another app signs on with the client SDK and asks for the
 * user's token), mam [PACKAGE VERSION] (another app's MAM SDK connects and checks that app's
 * version), bridge JSON (an engine app's plug-in calls the bridge), screen, quit (X: an id name, or
 * a shown text or hint). The SSO and MAM SDKs run in the app's own process, so they call as its
 * package, which the server must offer. -Dpad=true shows the pad screens.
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

	/** The session, inside Robolectric's sandbox, on a host whose recorder keeps what it records. */
	@RunWith(AppTestRunner.class)
	@Config(shadows = HostRecorder.class)
	public static class Session {
		@Test
		public void run() throws Exception {
			if (Boolean.getBoolean("pad")) {
				RuntimeEnvironment.setQualifiers("xlarge-land");
			}
			AppDriver app = new AppDriver().withHome().launch();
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
					case "nth":
						app.tap(w[2], Integer.parseInt(w[1]));
						break;
					case "hold":
						app.longTap(line.substring(5).trim());
						break;
					case "doubletap":
						app.doubleTap(line.substring(10).trim());
						break;
					case "press":
						String[] p = line.substring(6).trim().split("\\s+(?=\\d+$)");
						app.press(p[0], p.length > 1 ? Long.parseLong(p[1]) : 2000);
						break;
					case "draw":
						app.draw(line.substring(5, line.lastIndexOf(' ')).trim(), line.substring(line.lastIndexOf(' ') + 1));
						break;
					case "type":
						app.type(w[1], w.length > 2 ? w[2] : "");
						break;
					case "enter":
						app.enter(line.substring(6).trim());
						break;
					case "gallery":
						gallery(app, line.substring(8).trim());
						break;
					case "answer":
						answer(app, line.split("\\s+", 4));
						break;
					case "fix":
						app.fix(Double.parseDouble(w[1]), Double.parseDouble(w[2]), 20).settle();
						break;
					case "place":
						String[] f = line.substring(6).trim().split("\\s*;\\s*");
						StandinPlaces.add(f[0], f[1], f[2], Double.parseDouble(f[3]), Double.parseDouble(f[4]));
						break;
					case "sso":
						String sso = app.ssoConnect();
						System.out.println("sso as " + app.app().getPackageName() + ": " + sso
								+ (sso.startsWith("0 ") ? "\ntoken: " + app.ssoToken() : ""));
						break;
					case "mam":
						String mam = app.mamConnect();
						System.out.println("mam as " + app.app().getPackageName() + ": " + mam
								+ (mam.startsWith("0 ") && w.length > 2 ? "\nversion: " + app.mamCheckVersion(w[1], w[2]) : ""));
						break;
					case "bridge":
						System.out.println("bridge: " + app.bridge(line.substring(7).trim()));
						break;
					case "notification":
						app.tapNotification(Integer.parseInt(w[1]));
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
					case "away":
						app.away(w.length > 1 ? Long.parseLong(w[1]) : 3000);
						break;
					case "screen":
						break;
					default:
						System.out.println("? tap [X] | nth N X | hold X | doubletap X | press X [ms] | draw X PATTERN | type X TEXT | enter X"
								+ " | back | swipe left|right | wait [ms] | away [ms] | gallery FILE | answer ACTION ok|cancel [URI] | fix LAT LNG"
								+ " | place NAME; ADDRESS; CITY; LAT; LNG | notification N | sso | mam [PACKAGE VERSION] | bridge JSON"
								+ " | screen | quit");
						continue;
					}
				} catch (AssertionError | RuntimeException | IOException e) {
					System.out.println("! " + e.getMessage().split("\n")[0]);
				}
				show(app);
			}
			app.shutdown();
		}

		/**
		 * The user answers the outside screen: answer ACTION ok|cancel [URI]. The URI is what it hands
		 * back; a gallery pick of a picture (a file) puts it in the gallery and hands back its media
		 * URI; a camera that was given an output writes the picture at the URI (a file) there. A
		 * device admin that the user activates becomes active, as the host makes it.
		 */
		private static void answer(AppDriver app, String[] w) throws IOException {
			boolean ok = w.length < 3 || "ok".equals(w[2]);
			Intent asked = app.outside(w[1]);
			Uri uri = w.length > 3 ? Uri.parse(w[3]) : null;
			Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			if (ok && uri != null && Intent.ACTION_PICK.equals(asked.getAction())) {
				uri = gallery(app, uri.getPath());
			} else if (ok && uri != null && output != null) {
				Files.copy(Paths.get(uri.getPath()), Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
				uri = null;
			}
			ComponentName admin = asked.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
			if (ok && admin != null) {
				app.activateAdmin(admin);
			}
			app.answerOutside(w[1], ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, uri == null ? null : new Intent().setData(uri));
		}

		/** A picture (a file) in the device's gallery, as a camera had taken it: gives its media URI. */
		private static Uri gallery(AppDriver app, String file) throws IOException {
			return app.putInGallery(Paths.get(file).getFileName().toString(), Files.readAllBytes(Paths.get(file)));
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
