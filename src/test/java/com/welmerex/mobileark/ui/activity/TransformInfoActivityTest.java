package com.welmerex.mobileark.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welmerex.mobileark.ImPeer;
import com.welmerex.mobileark.ImTest;

import org.junit.Test;

/** Job 16: the forward target picked in the organisation, friends and groups tree. */
public class TransformInfoActivityTest extends ImTest {

	@Test
	public void forwardsAMessageToAPickedGroupOnThePhone() {
		toMessages("zhangsan");
		ImPeer lisi = peer("lisi", "Li Si");
		ImPeer wangwu = peer("wangwu", "Wang Wu");
		lisi.sendText("zhangsan", "Lunch at noon?");
		app.waitForView("Lunch at noon?");
		app.tap("Lunch at noon?");
		app.longTap("Lunch at noon?");
		app.tap("Forward");
		app.waitFor(TransformInfoActivity.class);
		// a tapped group unfolds, and folds at the next tap
		app.tap("My department");
		app.waitForView("Li Si");
		app.tap("My department");
		assertNull(app.find("Li Si"));
		// a blank key finds no group, and the members it finds show
		app.type("search_input", " ");
		app.waitForView("Li Si");
		app.type("search_input", "");
		app.tap("Group chats");
		app.waitForView("Project team");
		app.tap("Project team");
		assertEquals("Forward to Project team?", app.text("message"));
		app.tap("OK");
		assertEquals("g1", wangwu.awaitMessage("Lunch at noon?", 10000).get("sessionId").getAsString());
	}

	@Test
	public void forwardsAMessageToAPickedGroupOnThePad() {
		usePad();
		toMessages("zhangsan");
		ImPeer lisi = peer("lisi", "Li Si");
		ImPeer wangwu = peer("wangwu", "Wang Wu");
		lisi.sendText("zhangsan", "Lunch at noon?");
		app.waitForView("Lunch at noon?");
		app.tap("Lunch at noon?");
		app.longTap("tv_message_text");
		app.tap("Forward");
		app.waitForView("My department");
		app.tap("My department");
		// the department's two members show under it, and go at the next tap
		assertEquals(6, ((android.widget.ListView) app.view("structure_add_list")).getCount());
		app.tap("My department");
		assertEquals(4, ((android.widget.ListView) app.view("structure_add_list")).getCount());
		app.type("search_input", " ");
		app.waitForView("Li Si");
		app.type("search_input", "");
		app.tap("Group chats");
		app.waitForView("Project team");
		app.tap("Project team");
		assertEquals("Forward to Project team?", app.text("message"));
		app.tap("OK");
		assertEquals("g1", wangwu.awaitMessage("Lunch at noon?", 10000).get("sessionId").getAsString());
	}
}
