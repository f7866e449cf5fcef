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
	}
}
