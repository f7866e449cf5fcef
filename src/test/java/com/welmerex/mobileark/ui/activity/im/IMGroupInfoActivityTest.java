package com.welmerex.mobileark.ui.activity.im;

import static org.junit.Assert.assertEquals;

import android.widget.AdapterView;

import com.welmerex.mobileark.ImPeer;
import com.welmerex.mobileark.ImTest;

import org.junit.Test;

/** Job 21: group chat management (rename, remove and add a member, dissolve) and the announcement. */
public class IMGroupInfoActivityTest extends ImTest {

	@Test
	public void theOwnerRenamesAnnouncesRemovesAndAddsAMemberAndDissolvesTheGroup() {
		toMessages("zhangsan");
		ImPeer wangwu = peer("wangwu", "Wang Wu");
		peer("lisi", "Li Si").sendText("g1", "Morning team");
		app.waitForView("Li Si: Morning team");
		app.tap("Li Si: Morning team");
		app.tap("mobark_img_third");
		assertEquals("Group chat(3)", app.text("mobark_maintitle"));

		app.tap("mobileark_message_group_name").type("mobileark_imgroupnameset", "Launch crew").tap("mobark_img_third");
		assertEquals("Launch crew", wangwu.awaitNotice("MODIFY_GROUP", 10000).get("groupName").getAsString());
		assertEquals("Launch crew", app.text("mobileark_message_group_name"));

		// an announcement of over 150 characters is refused, and the screen stays
		app.tap("group_chat_notice_content");
		app.type("im_group_notice_edit", new String(new char[151]).replace('\0', 'x')).tap("mobark_img_third");
		assertEquals("The announcement can have at most 150 characters", app.latestToast());
		app.type("im_group_notice_edit", "Stand-up at ten").tap("mobark_img_third");
		assertEquals("Stand-up at ten", wangwu.awaitNotice("MODIFY_GROUP", 10000).get("declare").getAsString());
		assertEquals("Stand-up at ten", app.text("group_chat_notice_content"));

		// the members' last tile takes them out (a tap on a member removes him), the one before it adds
		IMGroupInfoActivity info = app.current(IMGroupInfoActivity.class);
		app.waitFor("every member's tile", () -> ((AdapterView<?>) app.view("mobileark_group_grid")).getCount() == info.members.size() + 2, 10000);
		tapTile(1);
		app.tap("Li Si");
		assertEquals("lisi", wangwu.awaitNotice("REMOVE_MEMBER", 10000).get("member").getAsString());
		assertEquals("Group chat(2)", app.text("mobark_maintitle"));
		tapTile(2);
		app.tap("Research");
		app.waitForView("Li Si");
		app.tap("Li Si").tap("add_member_counter_button");
		assertEquals("lisi", wangwu.awaitNotice("INVITE", 10000).get("member").getAsString());
		assertEquals("Group chat(3)", app.text("mobark_maintitle"));

		app.tap("Dissolve and leave").tap("OK");
		wangwu.awaitNotice("DISMISS", 10000);
		app.waitFor("the group to leave the list", () -> app.find("Li Si: Morning team") == null, 10000);
	}

	/** Taps the members' tile that stands fromEnd places before the end. */
	private void tapTile(int fromEnd) {
		AdapterView<?> members = (AdapterView<?>) app.view("mobileark_group_grid");
		int at = members.getCount() - fromEnd;
		members.performItemClick(members.getChildAt(at), at, members.getItemIdAtPosition(at));
		app.settle();
	}

	@Test
	public void onThePadTheOwnerRenamesAnnouncesAndDissolves() {
		usePad();
		toMessages("zhangsan");
		ImPeer lisi = peer("lisi", "Li Si");
		lisi.sendText("g1", "Morning team");
		app.waitForView("Li Si: Morning team");
		app.tap("Li Si: Morning team");
		app.waitForView("tv_message_text");
		app.tap("mobark_img_second");

		app.tap("tv_message_chat_info_group_name").type("et_message_chat_info_group_name_name", "Launch crew").tap("mobark_img_first");
		assertEquals("Launch crew", lisi.awaitNotice("MODIFY_GROUP", 10000).get("groupName").getAsString());
		assertEquals("Launch crew", app.text("tv_message_chat_info_group_name"));

		app.tap("message_chat_info_group_notice").type("im_group_notice_edit", "Stand-up at ten").tap("mobark_img_third");
		assertEquals("Stand-up at ten", lisi.awaitNotice("MODIFY_GROUP", 10000).get("declare").getAsString());
		assertEquals("Stand-up at ten", app.text("message_chat_info_group_notice"));

		app.tap("btn_message_chat_info_group_dissolution").tap("OK");
		lisi.awaitNotice("DISMISS", 10000);
		app.waitFor("the group to leave the list", () -> app.find("Li Si: Morning team") == null, 10000);
	}
}
