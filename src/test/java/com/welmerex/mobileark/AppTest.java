package com.welmerex.mobileark;

import android.app.Activity;
import android.content.Intent;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.mobileark.ui.activity.GuideActivity;
import com.welmerex.mobileark.ui.activity.LoginActivity;
import com.welmerex.mobileark.ui.activity.MainActivity;
import com.welmerex.mobileark.watchdog.service.WatchDogMySelfActivity;
import com.welmerex.util.ActivityStackManager;
import com.welmerex.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.server.StandinServer;

/**
 * Base of the tests that run the app as a user does: a fresh stand-in server on a free loopback
 * port for each test, the app's server setting pointed at it, and the host ({@link AppDriver}).
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

	/** The seed data's accounts share this password. */
	protected static final String PASSWORD = "Passw0rd";

	protected StandinServer server;
	protected AppDriver app;

	@Before
	public void startServer() throws Exception {
		forgetLastInstall();
		server = StandinServer.start(0);
		app = new AppDriver();
	}

	/**
	 * Each test is a fresh install: the app's static caches of the last test's storage root,
	 * server setting and user (they outlive a test in the one JVM) are dropped.
	 */
	private static void forgetLastInstall() {
		ReflectionHelpers.setStaticField(AppUtils.class, "sdCardPath", null);
		ReflectionHelpers.setStaticField(Global.class, "settingInfo", null);
		ReflectionHelpers.setStaticField(Global.class, "person", null);
	}

	@After
	public void stopServer() {
		if (app != null) {
			app.shutdown();
		}
		// The app keeps its open screens in a static stack, which would outlive this test.
		ActivityStackManager.getInstance().finishAll();
		if (server != null) {
			server.stop();
		}
	}

	/** Shows the pad screens (a large screen) instead of the phone's. */
	protected void usePad() {
		RuntimeEnvironment.setQualifiers("xlarge-land");
	}

	/** Points the app's server setting at the stand-in's port, as the server-setting screen saves it. */
	protected void pointAtServer() {
		OaSetInfo setting = Global.getInstance().getSettinfo();
		setting.setPort(server.port());
		Global.getInstance().saveSettinfo(setting);
	}

	/** Starts the app, on a device whose server setting names the stand-in. */
	protected AppDriver launch() {
		pointAtServer();
		return app.launch();
	}

	/** From the first start: through the guide to the login screen. */
	protected LoginActivity toLogin() {
		launch();
		if (app.current() instanceof GuideActivity) {
			for (int i = 1; i < 10 && app.current() instanceof GuideActivity; i++) {
				app.swipe(true);
				if (app.current() instanceof GuideActivity) {
					try {
						app.tapMiddle();
					} catch (AssertionError notLastPage) {
						// only the last page takes a tap
					}
				}
			}
		}
		LoginActivity login = app.waitFor(LoginActivity.class);
		// The first start writes the shipped defaults over the setting: point it here again.
		pointAtServer();
		return login;
	}

	/** Signs in with account and password and waits for the main screen (phone or pad). */
	protected Activity signIn(String account) {
		toLogin();
		app.type("LoginID", account).type("PassWord", PASSWORD).tap("ex_emp_ok");
		// The main screen may at once open another above it (the gesture-password setting).
		app.waitFor("the main screen", () -> app.opened(MainActivity.class) != null
				|| app.opened(MainPadActivity.class) != null, 30000);
		return app.opened(MainActivity.class) != null ? app.opened(MainActivity.class) : app.opened(MainPadActivity.class);
	}

	/**
	 * Auto-login: the session is lost while the splash signs in (RequestThread, code 800), and the app
	 * opens the login screen with needAutoLogin; it signs in again with the stored account and
	 * password, and the main screen opens.
	 */
	protected void loginScreenSignsInByItself() {
		skipGesturePrompt();
		app.shutdown();
		app.events();
		app.app().startActivity(new Intent(app.app(), LoginActivity.class)
				.putExtra("needAutoLogin", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		app.waitFor("the main screen", () -> app.opened(MainActivity.class) != null
				|| app.opened(MainPadActivity.class) != null, 20000);
	}

	/** Skips the gesture password that a password sign-in offers over the main screen, if shown. */
	protected void skipGesturePrompt() {
		app.settle();
		if (app.current() instanceof WatchDogMySelfActivity && app.find("Skip") != null) {
			app.tap("Skip");
		}
	}

	/** Declines the install offers (dialogs) that the main screen shows on its own. */
	protected void declineOffers() {
		while (app.find("negativeButton") != null && "Cancel".equals(app.text("negativeButton"))) {
			app.tap("negativeButton");
		}
	}
}
