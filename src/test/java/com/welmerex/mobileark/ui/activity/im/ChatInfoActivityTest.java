package com.welmerex.mobileark.ui.activity.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import com.welmerex.mobileark.ImPeer;
import com.welmerex.mobileark.ImTest;

import org.junit.Test;

/** Job 22: chat info of a person and of a group, do-not-disturb, clear history. */
public class ChatInfoActivityTest extends ImTest {

	@Test
	public void historyIsClearedForAPersonAndAGroupAndTheGroupIsQuietened() {
		toMessages("zhangsan");
		ImPeer lisi = peer("lisi", "Li Si");
		lisi.sendText("zhangsan", "Lunch at noon?");
		app.waitForView("Lunch at noon?");
		app.tap("Lunch at noon?").tap("mobark_img_third");
		app.view("Send SMS");
		app.tap("Clear chat history").tap("btn_1");
		assertEquals("Chat history cleared", app.latestToast());
		app.back();
		assertNull(app.find("Lunch at noon?"));
		app.back();

		lisi.sendText("g1", "Morning team");
		app.waitForView("Li Si: Morning team");
		app.tap("Li Si: Morning team").tap("mobark_img_third");
		assertNull(app.find("mobark_disturb"));
		app.tap("ring_tb");
		assertNotNull(app.find("mobark_disturb"));
		app.tap("Clear chat history").tap("btn_1");
		app.back();
		assertNull(app.find("Morning team"));
		app.tap("mobark_img_third");
		assertTrue(((ToggleButton) app.view("ring_tb")).isChecked());
		// the title bar's back area beside the arrow leaves too, though no history was cleared this time
		app.tap("mobark_backmenu");
		app.current(MessageChatActivity.class);
		awaitQuiet("g1");
	}

	@Test
	public void onThePadAPersonsHistoryIsCleared() {
		usePad();
		toMessages("zhangsan");
		peer("lisi", "Li Si").sendText("zhangsan", "Lunch at noon?");
		app.waitForView("Lunch at noon?");
		app.tap("Lunch at noon?");
		app.waitForView("tv_message_text");
		app.tap("mobark_img_second").tap("tv_message_chat_info_delete").tap("Clear chat history");
		app.tap("Back");
		// Li Si's conversation (the row with his initials) is gone
		assertNull(app.find("tv_session_header"));
	}

	@Test
	public void onThePadTheGroupIsQuietenedAndItsHistoryCleared() {
		usePad();
		toMessages("zhangsan");
		peer("lisi", "Li Si").sendText("g1", "Morning team");
		app.waitForView("Li Si: Morning team");
		app.tap("Li Si: Morning team");
		app.waitForView("tv_message_text");
		app.tap("mobark_img_second");

		app.tap("tb_message_chat_info_group_notify");
		assertTrue(((ToggleButton) app.view("tb_message_chat_info_group_notify")).isChecked());
		awaitQuiet("g1");
		app.tap("tv_message_chat_info_group_delete").tap("Clear chat history");
		app.tap("Back");
		assertNull(app.find("Li Si: Morning team"));
	}

	/** Waits until the server keeps the group's messages quiet for zhangsan (his option SILENCE). */
	private void awaitQuiet(String groupId) {
		ImPeer me = peer("zhangsan", "Zhang San");
		app.waitFor("the group to be quiet at the server",
				() -> !me.group("detail", "groupId", groupId).getAsJsonObject("group").get("isNotice").getAsBoolean(), 10000);
	}
}
