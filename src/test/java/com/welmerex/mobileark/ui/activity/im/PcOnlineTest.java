package com.welmerex.mobileark.ui.activity.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welmerex.mobileark.ImTest;
import com.welmerex.util.ImUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Job 23: online state and PC presence, with a second client of the messaging relay. */
public class PcOnlineTest extends ImTest {

	/** A call to the stand-in server's messaging relay, as another client of the account makes it. */
	private String relay(String path, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("https://127.0.0.1:" + server.port() + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}


	@Test
	public void showsThePcSignInAndTurnsPhoneNotificationsBackOn() throws Exception {
		// the account's PC client signs in beside the phone
		relay("/ecsdk/login", "{\"userid\":\"zhangsan\",\"appkey\":\"standin-im-app\","
				+ "\"token\":\"standin-im-token\",\"device\":\"PC\"}");
		toMessages("zhangsan");
		app.waitFor("the PC row", () -> app.screen().contains("Signed in on the PC"), 20000);
		// while the PC is on, the phone keeps quiet: push counts as handed to the PC
		assertTrue(ImUtils.updatePushEnabled());

		app.tap("Signed in on the PC");
		app.waitFor(PcOnlineActivity.class);
		assertEquals("Phone notifications are off", app.text("pconline_activity_text2"));
		app.tap("pconline_activity_text3");
		app.tap("Turn phone notifications on");
		assertEquals("Phone notifications are on", app.text("pconline_activity_text2"));
		assertFalse(ImUtils.updatePushEnabled());
	}

	@Test
	public void chatTitleShowsWhetherThePeerIsOnline() throws Exception {
		peer("lisi", "Li Si").sendText("zhangsan", "hello there");
		toMessages("zhangsan");
		app.waitFor("lisi's message", () -> app.screen().contains("hello there"), 20000);
		// no PC of this account is signed in: no PC row
		assertFalse(app.screen().contains("Signed in on the PC"));

		app.tap("hello there");
		app.waitFor(MessageChatActivity.class);
		app.waitFor("lisi online", () -> "(online)".equals(app.text("mobark_titlestate")), 10000);
		app.back();

		relay("/ecsdk/logout", "{\"userid\":\"lisi\"}");
		app.tap("hello there");
		app.waitFor(MessageChatActivity.class);
		app.waitFor("lisi offline", () -> "(offline)".equals(app.text("mobark_titlestate")), 10000);
	}

	@Test
	public void padShowsThePcSignInAndTurnsPhoneNotificationsBackOn() throws Exception {
		usePad();
		relay("/ecsdk/login", "{\"userid\":\"zhangsan\",\"appkey\":\"standin-im-app\","
				+ "\"token\":\"standin-im-token\",\"device\":\"PC\"}");
		toMessages("zhangsan");
		app.waitFor("the PC row", () -> app.screen().contains("Signed in on the PC"), 20000);
		app.tap("Signed in on the PC");
		app.waitFor("the PC panel", () -> app.find("pconline_activity_text2") != null, 10000);
		assertEquals("Phone notifications are off", app.text("pconline_activity_text2"));
		app.tap("pconline_activity_text3");
		app.tap("Turn phone notifications on");
		app.waitFor("notifications on", () -> "Phone notifications are on".equals(app.text("pconline_activity_text2")), 10000);
		assertFalse(ImUtils.updatePushEnabled());
	}
}
