package com.welmerex.mobileark.ui.activity.more;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.welmerex.mobileark.ImPeer;

import org.junit.Test;

/** Job 45: notification settings kept across visits, chat history cleared (phone and pad). */
public class MsgSettingTest extends MoreTest {

	private boolean on(String key) {
		return ((CompoundButton) app.view(key)).isChecked();
	}

	@Test
	public void keepsTheSettingsAndClearsHistory() {
		toMore("zhangsan", null);
		app.tap("Messages");
		new ImPeer(server.port(), "lisi", "Li Si", () -> app.settle(300)).sendText("zhangsan", "Hello from Li Si");
		app.waitForView("Hello from Li Si");
		app.tap("More").tap("Notifications").tap("ring_tb").tap("earphone_tb").back();
		app.tap("Notifications");
		assertFalse(on("ring_tb"));
		assertTrue(on("vibrate_tb") && on("earphone_tb"));
		app.tap("Clear chat history").tap("btn_1");
		app.waitFor("the history cleared", () -> "Chat history cleared".equals(app.latestToast()), 10000);
		app.back().tap("Messages");
		assertNull(app.find("Hello from Li Si"));
	}

	@Test
	public void keepsTheSettingsAndClearsHistoryOnPad() {
		usePad();
		toMore("zhangsan", null);
		app.tap("Messages");
		new ImPeer(server.port(), "lisi", "Li Si", () -> app.settle(300)).sendText("zhangsan", "Hello from Li Si");
		app.waitForView("Hello from Li Si");
		app.tap("More").tap("Notifications").tap("tb_more_message_vibration").tap("Close");
		app.tap("Notifications");
		assertTrue(on("tb_more_message_voice"));
		assertFalse(on("tb_more_message_vibration"));
		app.tap("Clear chat history").tap("btn_1");
		app.waitFor("the history cleared", () -> "Chat history cleared".equals(app.latestToast()), 10000);
		app.tap("Messages");
		assertNull(app.find("Hello from Li Si"));
	}
}
