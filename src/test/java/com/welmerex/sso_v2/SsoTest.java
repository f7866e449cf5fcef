package com.welmerex.sso_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.welmerex.mobiark.sso_v2._ArkSSOAgent;
import com.welmerex.mobileark.AppTest;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.ui.activity.GuideActivity;
import com.welmerex.mobileark.ui.activity.LoginActivity;
import com.welmerex.mobileark.ui.activity.MainActivity;
import com.welmerex.mobileark.sso_v2.MobileArkSSOAgent;
import com.welmerex.mobileark.watchdog.service.WatchDogMySelfActivity;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import standin.server.ServerSeed;

/** Job 51: single sign-on for other apps, as another app on the phone asks for it. */
public class SsoTest extends AppTest {

	private static String b64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	private static String plain(Intent i, String key) {
		String v = i.getStringExtra(key);
		return v == null ? null : new String(Base64.getDecoder().decode(v.trim()), StandardCharsets.UTF_8);
	}

	/** Another app's sign-on request, and the app's answer to it. */
	private Intent ask(String appid) {
		Intent it = new Intent("com.welmerex.mobileark.sso_v2.connect");
		it.putExtra("appid", b64(appid)).putExtra("appversion", b64("1.0")).putExtra("action", b64("getkeyandpath"));
		app.app().sendBroadcast(it);
		String rsp = "com.welmerex.mobileark.sso_v2.connect.rsp";
		app.waitFor("the sign-on answer", () -> answer(rsp) != null, 15000);
		Intent a = answer(rsp);
		shadowOf(app.app()).clearBroadcastIntents();
		return a;
	}

	private Intent answer(String action) {
		List<Intent> sent = shadowOf(app.app()).getBroadcastIntents();
		for (Intent i : sent) {
			if (action.equals(i.getAction())) {
				return i;
			}
		}
		return null;
	}

	@Test
	public void signsAnotherAppOnAndRefusesAnUnknownOne() {
		signIn("zhangsan");
		app.waitFor("the gesture-password offer", () -> app.current() instanceof WatchDogMySelfActivity, 20000);
		app.tap("Skip");
		Intent ok = ask("com.standin.notes");
		assertEquals("0", plain(ok, "resultcode"));
		assertEquals("com.standin.notes", plain(ok, "appid"));
		assertTrue(plain(ok, "registerpath"), plain(ok, "registerpath").endsWith("register.xml"));
		Intent refused = ask("com.unknown.app");
		assertEquals("1", plain(refused, "resultcode"));
		assertEquals("the app is not offered", plain(refused, "resultmessage"));
	}

	@Test
	public void clientSdkConnectsWhenItsAppIsOffered() {
		// A fresh install: no SDK agent of an earlier test (with its application) is left.
		ReflectionHelpers.setStaticField(MobileArkSSOAgent.class, "mInstance", null);
		ReflectionHelpers.setStaticField(_ArkSSOAgent.class, "mInstance", null);
		// The SDK runs here in the app's own process, so the server offers the app's own package.
		JsonObject offered = ServerSeed.of(server).getAsJsonArray("apps").get(0).getAsJsonObject().deepCopy();
		offered.addProperty("appid", app.app().getPackageName());
		ServerSeed.of(server).getAsJsonArray("apps").add(offered);
		signIn("zhangsan");
		app.waitFor("the gesture-password offer", () -> app.current() instanceof WatchDogMySelfActivity, 20000);
		app.tap("Skip");
		assertEquals("0 null", app.ssoConnect());
		// the SDK reads the registration with the key it was handed, and gets the user's token
		assertEquals("0 null " + GlobalSet.secrettoken, app.ssoToken());
	}

	@Test
	public void asksTheUserToSignInFirst() {
		// the app is not running: another app's request starts it at its sign-in
		pointAtServer();
		Intent it = new Intent("com.welmerex.mobileark.sso_v2.connect");
		it.putExtra("appid", b64("com.standin.notes")).putExtra("appversion", b64("1.0")).putExtra("action", b64("getkeyandpath"));
		app.app().sendBroadcast(it);
		app.settle();
		for (int i = 0; i < 10 && app.current() instanceof GuideActivity; i++) {
			app.swipe(true);
			if (i > 1 && app.current() instanceof GuideActivity) {
				app.tapMiddle();
			}
		}
		app.waitFor(LoginActivity.class);
		pointAtServer();
		app.type("LoginID", "zhangsan").type("PassWord", PASSWORD).tap("ex_emp_ok");
		String rsp = "com.welmerex.mobileark.sso_v2.connect.rsp";
		app.waitFor("the sign-on answer", () -> answer(rsp) != null, 20000);
		assertEquals("0", plain(answer(rsp), "resultcode"));
		app.waitFor("the main screen", () -> app.opened(MainActivity.class) != null, 20000);
	}
}
