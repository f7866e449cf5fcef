package com.welmerex.mobileark.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gzcentaline.mcoaark.R;
import com.welmerex.mobileark.AppTest;
import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.mobileark.ui.activity.app.WsActivity;
import com.welmerex.mobileark.watchdog.service.PreferenceHelper;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Job 4: log in with account and password (phone and pad), and what a sign-in refuses. */
public class LoginTest extends AppTest {

	@Test
	public void signsInWithAccountAndPassword() {
		assertTrue(signIn("zhangsan") instanceof MainActivity);
		loginScreenSignsInByItself();
	}

	@Test
	public void signsInWithAccountAndPasswordOnPad() {
		usePad();
		assertTrue(signIn("lisi") instanceof MainPadActivity);
		skipGesturePrompt();
		assertEquals("Li Si", app.text("top_uname_txt"));
	}

	@Test
	public void refusesMissingOrWrongCredentials() {
		toLogin();
		app.tap("ex_emp_ok");
		assertEquals(app.app().getString(R.string.login_id), app.latestToast());
		app.type("LoginID", "zhangsan").tap("ex_emp_ok");
		assertEquals(app.app().getString(R.string.login_pwd), app.latestToast());
		app.type("PassWord", "wrong").tap("ex_emp_ok");
		app.waitFor("the server's refusal", () -> "wrong account or password".equals(app.latestToast()), 10000);
		assertTrue(app.current() instanceof LoginActivity);
	}

	/**
	 * On a WAP access point the carrier's proxy is the way out: the sign-in goes through it. The
	 * password is wrong, so the sign-in is the only request (device management, which sets its own
	 * proxy, follows a sign-in that succeeds).
	 */
	@Test
	public void signsInThroughTheProxyOfAWapAccessPoint() throws Exception {
		List<String> asked = new CopyOnWriteArrayList<>();
		try (ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			tunnel(proxy, asked);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
			NetworkInfo wap = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
			shadowOf(wap).setExtraInfo("cmwap");
			shadowOf((ConnectivityManager) app.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wap);
			toLogin();
			app.type("LoginID", "zhangsan").type("PassWord", "wrong").tap("ex_emp_ok");
			app.waitFor("the server's refusal", () -> "wrong account or password".equals(app.latestToast()), 10000);
			assertTrue(asked.contains("CONNECT 127.0.0.1:" + server.port() + " HTTP/1.1"));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	/** A carrier's proxy: notes each request line and tunnels what it is asked to CONNECT. */
	private static void tunnel(ServerSocket proxy, List<String> asked) {
		daemon(() -> {
			while (true) {
				Socket client = proxy.accept();
				InputStream in = client.getInputStream();
				StringBuilder head = new StringBuilder();
				for (int c; !head.toString().endsWith("\r\n\r\n") && (c = in.read()) >= 0; ) {
					head.append((char) c);
				}
				String line = head.toString().split("\r\n")[0];
				asked.add(line);
				if (!line.startsWith("CONNECT ")) {
					client.close();
					continue;
				}
				String[] hostPort = line.split(" ")[1].split(":");
				Socket target = new Socket(hostPort[0], Integer.parseInt(hostPort[1]));
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
				daemon(() -> in.transferTo(target.getOutputStream()));
				daemon(() -> target.getInputStream().transferTo(client.getOutputStream()));
			}
		});
	}

	private interface Job {
		void run() throws Exception;
	}

	private static void daemon(Job job) {
		Thread thread = new Thread(() -> {
			try {
				job.run();
			} catch (Exception closed) {
				// the proxy or a tunnel closed
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Offline login, offered once the server allows it and the user keeps a gesture password: the
	 * offline workbench opens while the server can't be reached.
	 */
	private void logsInOffline(String exit, String back) {
		signIn("zhangsan");
		skipGesturePrompt();
		app.tap("More").tap(exit).tap("Sign out");
		app.waitFor(LoginActivity.class);
		assertNull(app.find("tv_message_offlinelogin"));
		// The gesture password the user sets in the security settings (job 48); the next start
		// finds no server.
		PreferenceHelper.getInstance(app.app()).putBoolean("isOpenHandLock", true);
		app.shutdown();
		server.stop();
		app.launch();
		app.waitFor(LoginActivity.class);
		app.tap("Log in offline");
		app.waitFor(WsActivity.class);
		assertNotNull(app.find("app_module_grid"));
		app.tap(back);
		app.waitFor(LoginActivity.class);
		// The login screen watches no screen-off: the closed workbench's screen monitor went with it.
		assertTrue(shadowOf(app.app()).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());
	}

	@Test
	public void logsInOffline() {
		logsInOffline("mobark_quit_btn", "tv_ws_phone_righttitle");
	}

	@Test
	public void logsInOfflineOnPad() {
		usePad();
		logsInOffline("tv_more_exit", "tv_ws_pad_righttitle");
	}

	@Test
	public void aTimedOutSessionAsksForThePasswordAgain() {
		signIn("zhangsan");
		skipGesturePrompt();
		// The server forgets the session; the next request the user makes finds it timed out.
		((Map<?, ?>) ReflectionHelpers.getField(server, "sessions")).clear();
		app.tap("Documents").tap("Enterprise documents");
		app.waitFor(LoginActivity.class);
		assertEquals("zhangsan", app.text("LoginID"));
		assertEquals("", app.text("PassWord"));
		assertNull(app.opened(MainActivity.class));
		app.type("PassWord", PASSWORD).tap("ex_emp_ok");
		app.waitFor("the main screen", () -> app.opened(MainActivity.class) != null, 20000);
	}
}
