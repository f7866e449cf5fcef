package com.welmerex.mobileark.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.gzcentaline.mcoaark.R;
import com.welmerex.mobileark.ImPeer;
import com.welmerex.mobileark.ImTest;
import com.welmerex.mobileark.pad.activity.contact.AddContactActivityPad;
import com.welmerex.mobileark.ui.activity.im.MessageChatActivity;

import org.junit.Test;

/** Job 16: members picked from the organisation start a group chat. */
public class StartGroupChatActivityTest extends ImTest {

	@Test
	public void picksMembersForAGroupChatOnThePhone() {
		signIn("zhangsan");
		declinePrompts();
		ImPeer lisi = peer("lisi", "Li Si");
		app.tap("Contacts");
		declinePrompts();
		app.tap("mobark_img_second");
		app.tap("Start group chat");
		app.waitFor(StartGroupChatActivity.class);
		// a member found with the picker's own search, then the search cleared
		app.type("search_groupchat_myfriend_input", "Wang").enter("search_groupchat_myfriend_input");
		app.waitForView("Wang Wu");
		app.tap("Wang Wu").tap("search_groupchat_myfriend_dele");
		app.tap("Research");
		app.waitForView("Li Si");
		app.tap("Li Si");
		assertEquals("OK (2/50)", app.text("add_member_counter_button"));
		// a member of another department, found with the keyboard's send key
		app.type("search_groupchat_myfriend_input", "Wang").enter("search_groupchat_myfriend_input");
		app.waitForView("Wang Wu");
		app.tap("add_member_counter_button");
		app.type("et_dialog_custom_edit2_content", "Lunch club");
		app.tap("btn_dialog_custom_edit2_submit");
		app.waitFor(MessageChatActivity.class);
		assertEquals("Lunch club", app.text("mobark_maintitle"));
		app.type("et_msg_input", "Welcome to the club");
		app.tap("btn_msg_send");
		String group = lisi.awaitMessage("Welcome to the club", 10000).get("sessionId").getAsString();
		assertTrue(group, group.startsWith("g") && !group.equals("g1"));
	}

	@Test
	public void picksMembersForAGroupChatOnThePad() {
		usePad();
		signIn("zhangsan");
		declinePrompts();
		ImPeer lisi = peer("lisi", "Li Si");
		app.tap("Contacts");
		declinePrompts();
		app.tap("New friends and groups");
		app.tap("Create group");
		app.waitFor(AddContactActivityPad.class);
		// a department unfolds and folds again
		app.tap("My department");
		app.waitForView("Li Si");
		app.tap("My department");
		assertNull(app.find("Li Si"));
		app.tap("My department");
		app.tap("Li Si");
		assertEquals("OK(1)", app.text("contact_num_pad"));
		app.type("group_input_name", "Pad club");
		app.tap("contact_num_pad");
		// the group's chat opens in the right pane
		app.waitFor("the chat", () -> "Pad club".equals(app.text("mobark_pad_maintitle")), 20000);
		declinePrompts();
		app.type("et_msg_input", "Welcome to the pad club");
		app.tap("btn_msg_send");
		String group = lisi.awaitMessage("Welcome to the pad club", 10000).get("sessionId").getAsString();
		assertTrue(group, group.startsWith("g") && !group.equals("g1"));
	}

	@Test
	public void picksAMemberAgainByItsCheckBoxOnThePad() {
		usePad();
		signIn("zhangsan");
		declinePrompts();
		app.tap("Contacts");
		declinePrompts();
		app.tap("New friends and groups");
		app.tap("Create group");
		app.waitFor(AddContactActivityPad.class);
		app.tap("My department");
		app.waitForView("Li Si");
		// Li Si's box checked, unchecked, and checked again: Li Si is picked once more
		for (int i = 0; i < 3; i++) {
			tapLiSisBox();
		}
		assertEquals(1, ((ViewGroup) app.view("horizontalScrollView_lay_pad")).getChildCount());
		// unpicked by a tap on the row, then picked by the box once more
		app.tap("Li Si");
		assertEquals(0, ((ViewGroup) app.view("horizontalScrollView_lay_pad")).getChildCount());
		tapLiSisBox();
		assertEquals(1, ((ViewGroup) app.view("horizontalScrollView_lay_pad")).getChildCount());
	}

	private void tapLiSisBox() {
		View row = app.view("Li Si");
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.structrue_check).performClick();
		app.settle();
	}
}
