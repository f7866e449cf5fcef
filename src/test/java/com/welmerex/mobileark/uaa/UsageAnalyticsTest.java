package com.welmerex.mobileark.uaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmerex.mobiark.uaa._UAAAgent;
import com.welmerex.mobiark.utils.UAAFileUtil;
import com.welmerex.mobileark.AppTest;
import com.welmerex.mobileark.ui.activity.LoginActivity;
import com.welmerex.mobileark.watchdog.service.WatchDogMySelfActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Job 52: the screens a user visits are recorded, and uploaded when the next session starts. */
public class UsageAnalyticsTest extends AppTest {

	/** A fresh install has no analytics agent yet: the last test's (and its storage) must not serve this one. */
	@Before
	public void forgetLastAgent() {
		ReflectionHelpers.setStaticField(MobileArkUAAAgent.class, "mInstance", null);
		ReflectionHelpers.setStaticField(_UAAAgent.class, "mInstance", null);
		ReflectionHelpers.setStaticField(UAAFileUtil.class, "mInstance", null);
	}

	private void uploadsTheLastSessionsScreens(String about, String signOut, String screen) {
		signIn("zhangsan");
		app.waitFor("the gesture-password offer", () -> app.current() instanceof WatchDogMySelfActivity, 20000);
		app.tap("Skip");
		app.tap("More").tap(about);
		app.back();
		assertEquals(0, server.usageUploads().size());
		// the next session: another account signs in on this device
		app.tap(signOut).tap("Sign out");
		app.waitFor(LoginActivity.class);
		app.type("LoginID", "lisi").type("PassWord", PASSWORD).tap("ex_emp_ok");
		app.waitFor("the last session uploaded", () -> server.usageUploads().size() == 1, 20000);
		String session = server.usageUploads().get(0);
		assertTrue(session, session.contains("\"activity\":\"" + screen + "\"") && session.contains("\"ecid\":\"demo\""));
	}

	@Test
	public void uploadsTheLastSessionsScreens() {
		uploadsTheLastSessionsScreens("About", "Sign out", "AboutActivity");
	}

	@Test
	public void uploadsTheLastSessionsScreensOnPad() {
		usePad();
		uploadsTheLastSessionsScreens("tv_more_about", "tv_more_exit", "AboutPadFragment");
	}
}
