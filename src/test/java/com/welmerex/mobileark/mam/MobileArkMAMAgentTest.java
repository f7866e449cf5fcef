package com.welmerex.mobileark.mam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welmerex.mobiark.mam._ArkMAMAgent;
import com.welmerex.mobileark.AppTest;
import com.welmerex.mobileark.watchdog.service.WatchDogMySelfActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import standin.server.ServerSeed;

/** Job 34: another app's MAM SDK connects to the signed-in app, which answers with its key and files. */
public class MobileArkMAMAgentTest extends AppTest {

	@Test
	public void sdkConnectsAndIsAnsweredWithTheSettingAndRegistrationFiles() {
		// the company offers the SDK's app (the host runs one app: this package stands for it)
		JsonObject offered = new JsonObject();
		offered.addProperty("appid", app.app().getPackageName());
		offered.addProperty("appname", "Caller");
		offered.addProperty("apptype", "2");
		offered.addProperty("version", "1.0");
		ServerSeed.of(server).getAsJsonArray("apps").add(offered);
		signIn("zhangsan");
		String got = app.mamConnect();

		_ArkMAMAgent agent = _ArkMAMAgent.getInstance(app.app());
		assertTrue(got + " " + agent.settingPath, new File(agent.settingPath).isFile());
		assertTrue(agent.registerPath, new File(agent.registerPath).isFile());
		// the SDK reads the registration with the key it was handed
		assertEquals("0 null", got);
	}

	@Test
	public void sdkConnectsWhileAGesturePasswordIsSet() {
		ServerSeed.of(server).getAsJsonArray("apps").add(JsonParser.parseString(
				"{\"appid\":\"" + app.app().getPackageName() + "\",\"appname\":\"Caller\",\"apptype\":\"2\",\"version\":\"1.0\"}"));
		signIn("zhangsan");
		// the gesture password that the sign-in offers is set
		app.waitFor(WatchDogMySelfActivity.class);
		app.draw("mPassWordView", "7415");
		app.draw("mPassWordView", "7415");
		// the SDK reads the gesture settings from the registration without the app failing
		assertEquals("0 null", app.mamConnect());
	}

	@Test
	public void sdkOfAnAppNotOfferedIsRefusedOnce() {
		signIn("zhangsan");
		MobileArkMAMAgent mam = MobileArkMAMAgent.getInstance(app.app());
		mam.setMobilearkPackagename(app.app().getPackageName());
		List<String> answers = new ArrayList<>();
		mam.initMAMAgent((code, message) -> answers.add(code + " " + message));
		app.waitFor("the SDK's answer", () -> !answers.isEmpty(), 20000);
		// the SDK's 90-second wait for the app runs out after the refusal
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
		app.settle();
		assertEquals("[-1 the app is not offered]", answers.toString());
	}
}
