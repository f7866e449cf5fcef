package com.welmerex.mobileark.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.welmerex.mobileark.AppTest;
import com.welmerex.mobileark.pad.MainPadActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Job 6: the client update check at sign-in, optional (phone and pad) and forced. */
public class ClientUpdateTest extends AppTest {

	/** The server has a newer client than the app's 1.0. */
	private void releaseClient(String force) {
		JsonObject client = ((JsonObject) ReflectionHelpers.getField(server, "seed")).getAsJsonObject("client");
		client.addProperty("version", "1.1");
		client.addProperty("releasenotes", "Release 1.1");
		client.addProperty("force", force);
	}

	private void signInToTheUpdate() {
		toLogin();
		app.type("LoginID", "zhangsan").type("PassWord", PASSWORD).tap("ex_emp_ok");
		app.waitForView("tv_message_content");
		assertEquals("Release 1.1", app.text("tv_message_content"));
	}

	private void optionalUpdateWaits(Class<? extends Activity> main) {
		releaseClient("0");
		signInToTheUpdate();
		app.tap("Later");
		app.waitFor("the main screen", () -> app.opened(main) != null, 20000);
	}

	@Test
	public void anOptionalUpdateCanWait() {
		optionalUpdateWaits(MainActivity.class);
	}

	@Test
	public void anOptionalUpdateCanWaitOnPad() {
		usePad();
		optionalUpdateWaits(MainPadActivity.class);
	}

	@Test
	public void aForcedUpdateIsDownloadedAndInstalled() {
		releaseClient("1");
		signInToTheUpdate();
		// Nothing but the update: no later, no way past.
		assertNull(app.find("Later"));
		app.events();
		app.tap("btn_message_ok");
		List<String> asked = new ArrayList<String>();
		app.waitFor("the package handed to the installer", () -> {
			asked.addAll(app.events());
			return asked.stream().anyMatch(e -> e.contains("application/vnd.android.package-archive"));
		}, 20000);
		assertTrue(app.opened(MainActivity.class) == null);
	}

	@Test
	public void aForcedUpdateThatCannotBeDownloadedClosesItsProgress() {
		releaseClient("1");
		((JsonObject) ReflectionHelpers.getField(server, "seed")).getAsJsonObject("client").addProperty("updateurl", "fileid=no-such-apk");
		signInToTheUpdate();
		app.tap("btn_message_ok");
		// every retry fails: the download's progress dialog goes
		app.pause(15000);
		assertFalse(app.screen(), app.screen().contains("New version"));
	}
}
