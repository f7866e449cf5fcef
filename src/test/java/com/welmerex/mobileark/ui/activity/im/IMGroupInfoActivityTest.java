package com.welmerex.mobileark.ui.activity.im;

import static org.junit.Assert.assertEquals;

import android.widget.AdapterView;

import com.welmerex.mobileark.ImPeer;
import com.welmerex.mobileark.ImTest;

import org.junit.Test;

/** Job 21: group chat management (rename, remove a member, dissolve) and the announcement. */
public class IMGroupInfoActivityTest extends ImTest {

	@Test
	public void theOwnerRenamesAnnouncesRemovesAMemberAndDissolvesTheGroup() {
		toMessages("zhangsan");
		ImPeer lisi = peer("lisi", "Li Si");
		lisi.sendText("g1", "Morning team");
		app.waitForView("Li Si: Morning team");
		app.tap("Li Si: Morning team");
		app.tap("mobark_img_third");
		assertEquals("Group chat(3)", app.text("mobark_maintitle"));

		app.tap("mobileark_message_group_name").type("mobileark_imgroupnameset", "Launch crew").tap("mobark_img_third");
		assertEquals("Launch crew", lisi.awaitNotice("MODIFY_GROUP", 10000).get("groupName").getAsString());
		assertEquals("Launch crew", app.text("mobileark_message_group_name"));

		// an announcement of over 150 characters is refused, and the screen stays
		app.tap("group_chat_notice_content");
		app.type("im_group_notice_edit", new String(new char[151]).replace('\0', 'x')).tap("mobark_img_third");
		assertEquals("The announcement can have at most 150 characters", app.latestToast());
		app.type("im_group_notice_edit", "Stand-up at ten").tap("mobark_img_third");
		assertEquals("Stand-up at ten", lisi.awaitNotice("MODIFY_GROUP", 10000).get("declare").getAsString());
		assertEquals("Stand-up at ten", app.text("group_chat_notice_content"));

		// the last tile of the members takes them out: a tap on a member removes him
		AdapterView<?> members = (AdapterView<?>) app.view("mobileark_group_grid");
		int last = members.getCount() - 1;
		members.performItemClick(members.getChildAt(last), last, members.getItemIdAtPosition(last));
		app.settle().tap("Wang Wu");
		assertEquals("wangwu", lisi.awaitNotice("REMOVE_MEMBER", 10000).get("member").getAsString());
		assertEquals("Group chat(2)", app.text("mobark_maintitle"));

		app.tap("Leave group").tap("OK");
		lisi.awaitNotice("DISMISS", 10000);
		app.waitFor("the group to leave the list", () -> app.find("Li Si: Morning team") == null, 10000);
	}
}
