package com.welmerex.mobileark.ui.fragment.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welmerex.mobileark.ImPeer;
import com.welmerex.mobileark.ImTest;
import com.welmerex.mobileark.ui.activity.ContactsListActivity;
import com.welmerex.mobileark.ui.activity.MainActivity;
import com.welmerex.mobileark.ui.activity.PersonalInfoActivity;

import org.junit.Test;

/** The contacts tab: the organisation synced from the contact server, browsed on phone and pad. */
public class ContactsFragmentTest extends ImTest {

	/** Signs in and opens the Contacts tab. */
	private void toContacts(String account) {
		signIn(account);
		declinePrompts();
		app.tap("Contacts");
		declinePrompts();
	}

	/** Taps the nth (from 0) shown row of the list that shows this text. */
	private void tapRow(String list, String text, int nth) {
		AdapterView<?> rows = (AdapterView<?>) app.view(list);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			if (row.isShown() && shows(row, text) && nth-- == 0) {
				int pos = rows.getPositionForView(row);
				rows.performItemClick(row, pos, rows.getItemIdAtPosition(pos));
				app.settle();
				return;
			}
		}
		throw new AssertionError("no row '" + text + "'\n" + app.screen());
	}

	private static boolean shows(View v, String text) {
		if (v instanceof TextView) {
			return v.isShown() && text.equals(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Jobs 11 and 12 on the phone: the synced tree, my department, a department's groups and members. */
	@Test
	public void browsesTheOrganisationOnThePhone() {
		toContacts("zhangsan");
		assertEquals("Research", app.text("my_department_text"));
		// a header folds and unfolds its rows, one tap each
		app.tap("My department");
		assertNull(app.find("Research"));
		app.tap("My department");
		tapRow("structure_list", "Research", 0);
		app.waitFor(ContactsListActivity.class);
		app.waitForView("Li Si");
		assertNotNull(app.find("Zhang San"));
		app.back();
		tapRow("structure_list", "Stand-in Company", 1);
		app.waitForView("Sales");
		app.tap("Sales");
		app.waitForView("Wang Wu");
		assertNotNull(app.find("Zhao Liu"));
		assertNull(app.find("Li Si"));
	}

	/** Jobs 11 and 12 on the pad: one tree that unfolds in place. */
	@Test
	public void browsesTheOrganisationOnThePad() {
		usePad();
		toContacts("zhangsan");
		app.tap("My department");
		app.waitForView("Li Si");
		assertNotNull(app.find("Zhang San"));
		app.tap("My department");
		assertNull(app.find("Li Si"));
		app.tap("Stand-in Company");
		tapRow("pad_structure_list", "Stand-in Company", 1);
		app.waitForView("Sales");
		app.tap("Sales");
		app.waitForView("Wang Wu");
		assertNotNull(app.find("Zhao Liu"));
		app.tap("Sales");
		assertNull(app.find("Wang Wu"));
		app.tap("Sales");
		assertNotNull(app.find("Wang Wu"));
	}

	/** Job 14 on the phone: a member made frequent on the card joins the list; one taken off leaves it. */
	@Test
	public void keepsFrequentContactsOnThePhone() {
		toContacts("zhangsan");
		tapRow("structure_list", "Stand-in Company", 1);
		app.waitForView("Sales");
		app.tap("Sales");
		app.waitForView("Zhao Liu");
		app.tap("Zhao Liu");
		app.waitFor(PersonalInfoActivity.class);
		app.tap("common_check");
		assertEquals("Added to frequent contacts", app.latestToast());
		app.back().back();
		app.tap("Frequent contacts");
		app.waitForView("Zhao Liu");
		app.tap("Li Si");
		app.waitFor(PersonalInfoActivity.class);
		assertTrue(((CompoundButton) app.view("common_check")).isChecked());
		app.tap("common_check");
		assertEquals("Removed from frequent contacts", app.latestToast());
		app.back();
		app.waitFor("Li Si off the list", () -> app.find("Li Si") == null, 10000);
	}

	/** Job 14 on the pad: the frequent contacts in the tree; the card shows one as frequent and takes it off. */
	@Test
	public void keepsFrequentContactsOnThePad() {
		usePad();
		toContacts("zhangsan");
		tapRow("pad_structure_list", "Frequent contacts", 0);
		app.waitForView("Wang Wu");
		app.tap("Li Si");
		assertTrue(((CompoundButton) app.view("common_check")).isChecked());
		app.tap("common_check");
		assertEquals("Removed from frequent contacts", app.latestToast());
		app.waitFor("Li Si off the tree", () -> !shows(app.view("pad_structure_list"), "Li Si"), 10000);
	}

	/** Job 15 on the phone: a friend deleted from the card leaves the list; a person found by name gets a request. */
	@Test
	public void deletesAFriendAndAsksAnotherOnThePhone() {
		toContacts("zhangsan");
		ImPeer wangwu = peer("wangwu", "Wang Wu");
		app.tap("Friends");
		app.tap("My friends");
		app.waitForView("Li Si");
		app.tap("Li Si");
		app.waitFor(PersonalInfoActivity.class);
		app.tap("mobark_righttitle").tap("Delete friend").tap("OK");
		app.waitFor(MainActivity.class);
		app.waitFor("Li Si off the friends", () -> !shows(app.view("my_friend_list"), "Li Si"), 10000);

		app.tap("mobark_img_second").tap("Add friend");
		app.type("search_input", "Wang").enter("search_input");
		app.waitForView("Wang Wu");
		app.tap("Wang Wu");
		app.waitFor(PersonalInfoActivity.class);
		app.tap("mobark_add_friend");
		app.type("who_am_i", "Zhang San here").tap("Next");
		app.waitForView("mobark_img_third");
		app.tap("mobark_img_third");
		assertEquals("Friend request sent", app.latestToast());
		String request = wangwu.awaitMessage("", 10000).get("userData").getAsString();
		assertTrue(request, request.contains("\"type\":\"3\"") && request.contains("Zhang San here"));
	}

	/** Job 15 on the pad: the friends in the tree; a person found by search gets a friend request from the card. */
	@Test
	public void listsFriendsAndAsksAnotherOnThePad() {
		usePad();
		toContacts("zhangsan");
		ImPeer wangwu = peer("wangwu", "Wang Wu");
		app.tap("Friends");
		app.tap("My friends");
		app.waitForView("Li Si");
		app.type("search_input_pad", "Wang").enter("search_input_pad");
		app.waitForView("Wang Wu");
		app.tap("Wang Wu");
		app.tap("mobark_add_friend");
		app.type("who_am_i", "Zhang San here").tap("Next");
		app.waitForView("mobark_img_third");
		app.tap("mobark_img_third");
		assertEquals("Friend request sent", app.latestToast());
		String request = wangwu.awaitMessage("", 10000).get("userData").getAsString();
		assertTrue(request, request.contains("\"type\":\"3\"") && request.contains("Zhang San here"));
	}

	/** Job 15's friend groups on the phone: a group added, renamed, then deleted. */
	@Test
	public void managesFriendGroupsOnThePhone() {
		toContacts("zhangsan");
		app.tap("Friends");
		app.longTap("My friends").tap("menu_re_send");
		app.waitForView("add_group_img");
		app.tap("add_group_img").type("edittext", "Colleagues").tap("positiveButton");
		app.waitForView("Colleagues");
		app.tap("Colleagues").type("edittext", "Team").tap("positiveButton");
		app.waitForView("Team");
		app.back();
		app.waitFor("the new group among the friends", () -> shows(app.view("my_friend_list"), "Team"), 10000);
		app.longTap("My friends").tap("menu_re_send");
		app.waitForView("Team");
		View row = rowOf("mobark_group_manage_list", "Team");
		row.findViewById(com.gzcentaline.mcoaark.R.id.drag_item_close_layout).performClick();
		row.findViewById(com.gzcentaline.mcoaark.R.id.drag_item_delete_layout).performClick();
		// asked first: the group's friends move to the default group
		app.settle().tap("Delete");
		app.waitFor("the group gone", () -> !shows(app.view("mobark_group_manage_list"), "Team"), 10000);
	}

	private View rowOf(String list, String text) {
		ViewGroup rows = (ViewGroup) app.view(list);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (shows(rows.getChildAt(i), text)) {
				return rows.getChildAt(i);
			}
		}
		throw new AssertionError("no row '" + text + "'\n" + app.screen());
	}
}
