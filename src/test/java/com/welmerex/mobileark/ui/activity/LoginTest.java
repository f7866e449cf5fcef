package com.welmerex.mobileark.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gzcentaline.mcoaark.R;
import com.welmerex.mobileark.AppTest;
import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.mobileark.ui.activity.app.WsActivity;
import com.welmerex.mobileark.watchdog.service.PreferenceHelper;

import java.util.Map;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Job 4: log in with account and password (phone and pad), and what a sign-in refuses. */
public class LoginTest extends AppTest {

	@Test
	public void signsInWithAccountAndPassword() {
		assertTrue(signIn("zhangsan") instanceof MainActivity);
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
