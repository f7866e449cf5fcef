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
import com.welmerex.mobileark.ui.activity.AddFriendActivity;
import com.welmerex.mobileark.ui.activity.ContactsListActivity;
import com.welmerex.mobileark.ui.activity.MainActivity;
import com.welmerex.mobileark.ui.activity.NewFriendActivity;
import com.welmerex.mobileark.ui.activity.PersonalInfoActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import standin.server.ServerSeed;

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
		// the keyboard's send key searches the whole organisation
		app.type("search_groupchat_myfriend_input", "Li").enter("search_groupchat_myfriend_input");
		app.waitForView("Li Si");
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
		app.waitFor("the add", () -> "Added to frequent contacts".equals(app.latestToast()), 10000);
		app.back().back();
		app.tap("Frequent contacts");
		app.waitForView("Zhao Liu");
		app.tap("Li Si");
		app.waitFor(PersonalInfoActivity.class);
		assertTrue(((CompoundButton) app.view("common_check")).isChecked());
		app.tap("common_check");
		app.waitFor("the removal", () -> "Removed from frequent contacts".equals(app.latestToast()), 10000);
		app.back();
		app.waitFor("Li Si off the list", () -> app.find("Li Si") == null, 10000);
	}

	/** Job 14 on the phone: back from adding frequent contacts, their tab is the one shown and marked. */
	@Test
	public void marksTheFrequentContactsTabAfterAddingOnThePhone() {
		toContacts("zhangsan");
		app.tap("mobark_img_second").tap("contact_img_lay");
		app.waitForView("add_member_counter_button");
		app.tap("add_member_counter_button");
		app.waitFor(MainActivity.class);
		assertTrue(app.view("mobark_contact_common_textview").isSelected());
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
		app.waitFor("the removal", () -> "Removed from frequent contacts".equals(app.latestToast()), 10000);
		app.waitFor("Li Si off the tree", () -> !shows(app.view("pad_structure_list"), "Li Si"), 10000);
		// the entries above the tree open their pages; back from them, the tree is still there
		for (String[] entry : new String[][] {{"add_contact_label", "Add frequent contacts"}, {"group_label", "Start group chat"}}) {
			app.tap(entry[0]);
			assertEquals(entry[1], app.text("mobark_pad_maintitle"));
			app.back();
			assertTrue(entry[1], shows(app.view("pad_structure_list"), "Frequent contacts"));
		}
	}

	/** The group chats on the phone: the last group, dissolved by its owner, leaves the list. */
	@Test
	public void dropsTheLastGroupWhenItIsDissolvedOnThePhone() {
		ImPeer zhangsan = peer("zhangsan", "Zhang San");
		toContacts("lisi");
		app.tap("Groups");
		app.waitForView("Project team");
		zhangsan.group("delete", "groupId", "g1");
		app.waitFor("the group off the list", () -> !shows(app.view("cantact_group_listview"), "Project team"), 10000);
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
		app.waitFor("the request sent", () -> "Friend request sent".equals(app.latestToast()), 10000);
		String request = wangwu.awaitMessage("", 10000).get("userData").getAsString();
		assertTrue(request, request.contains("\"type\":\"2\"") && request.contains("Zhang San here"));
	}

	/** Job 15 on the phone: moving a friend opens the friend groups, with no request message to show. */
	@Test
	public void opensMoveFriendOnThePhone() {
		toContacts("zhangsan");
		app.tap("Friends");
		app.tap("My friends");
		app.waitForView("Li Si");
		app.tap("Li Si");
		app.waitFor(PersonalInfoActivity.class);
		app.tap("mobark_righttitle").tap("Move friend");
		app.waitFor(AddFriendActivity.class);
		assertEquals("Message: ", app.text("additionInfo"));
	}

	/** Job 15 on the pad: the friends in the tree; a person found by search gets a friend request from the card. */
	@Test
	public void listsFriendsAndAsksAnotherOnThePad() throws Exception {
		usePad();
		String colleagues = contactApi("zhangsan", "mapps.contact.friendtype.handle", "flag", "1", "typename", "Colleagues")
				.getAsJsonObject("type").get("typeid").getAsString();
		toContacts("zhangsan");
		ImPeer wangwu = peer("wangwu", "Wang Wu");
		app.tap("Friends");
		app.tap("My friends");
		app.waitForView("Li Si");
		// the friend card's More offers the chat, moving and deleting: the server deletes, and the card closes
		app.tap("Li Si").tap("mobark_righttitle").tap("Chat");
		app.waitFor("the chat with Li Si", () -> "Li Si".equals(app.text("mobark_pad_maintitle")), 10000);
		app.tap("Li Si").tap("mobark_righttitle").tap("Move friend");
		// the friend groups under the friend's name (the tree beside lists them too)
		app.tap("Colleagues", 2).tap("mobark_img_third");
		app.waitFor("the move", () -> app.find("new_friendtype_name") == null, 10000);
		String moved = contactApi("zhangsan", "mapps.contact.myfriend.get", "timestamp", "0").get("newlist").toString();
		assertTrue(moved, moved.contains("\"typeid\":\"" + colleagues + "\""));
		app.tap("mobark_righttitle").tap("Delete friend").tap("OK");
		app.waitFor("the card closed", () -> app.find("mobark_righttitle") == null, 10000);
		assertEquals("Friend deleted", app.latestToast());
		app.type("search_input_pad", "Wang").enter("search_input_pad");
		app.waitForView("Wang Wu");
		app.tap("Wang Wu");
		app.tap("mobark_add_friend");
		app.type("who_am_i", "Zhang San here").tap("Next");
		app.waitForView("mobark_img_third");
		app.tap("mobark_img_third");
		app.waitFor("the request sent", () -> "Friend request sent".equals(app.latestToast()), 10000);
		String request = wangwu.awaitMessage("", 10000).get("userData").getAsString();
		assertTrue(request, request.contains("\"type\":\"2\"") && request.contains("Zhang San here"));
	}

	/** Job 15 on the pad: Friends unfolded after a friend request refreshed the folded tree lists every friend group. */
	@Test
	public void unfoldsAllFriendGroupsAfterTheFriendRefreshOnThePad() throws Exception {
		usePad();
		contactApi("zhangsan", "mapps.contact.friendtype.handle", "flag", "1", "typename", "Colleagues");
		toContacts("zhangsan");
		contactApi("wangwu", "mapps.contact.myfriend.addordel", "flag", "0", "accloginid", "zhangsan@demo", "reqmsg", "Wang Wu here");
		app.pause(3000);
		app.tap("Friends");
		for (String row : new String[] {"My friends", "Colleagues", "New friends"}) {
			assertTrue(row + "\n" + app.screen(), shows(app.view("pad_structure_list"), row));
		}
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

	/** Job 15 on the phone: two requests from others in New friends; one accepted from its row, one rejected on the card. */
	@Test
	public void acceptsAndRejectsFriendRequestsOnThePhone() throws Exception {
		toContacts("zhangsan");
		ImPeer zhaoliu = askZhangSan();
		app.tap("Friends").tap("New friends");
		app.waitFor("both requests", () -> shows(app.view("mobark_new_friend_list"), "Wang Wu here")
				&& shows(app.view("mobark_new_friend_list"), "Zhao Liu here"), 10000);
		rowOf("mobark_new_friend_list", "Wang Wu").findViewById(com.gzcentaline.mcoaark.R.id.new_friend_accept).performClick();
		app.settle().tap("mobark_img_third");
		app.waitFor("Wang Wu added", () -> shows(rowOf("mobark_new_friend_list", "Wang Wu"), "Added"), 10000);
		app.tap("Zhao Liu");
		app.waitFor(PersonalInfoActivity.class);
		app.tap("mobark_reject_friend");
		app.waitFor("Zhao Liu rejected", () -> app.current() instanceof NewFriendActivity
				&& shows(rowOf("mobark_new_friend_list", "Zhao Liu"), "Rejected"), 10000);
		assertAnswered(zhaoliu);
	}

	/** Wang Wu and Zhao Liu ask Zhang San to be friends; Zhao Liu's phone is signed in to hear the answer. */
	private ImPeer askZhangSan() throws Exception {
		ImPeer zhaoliu = peer("zhaoliu", "Zhao Liu");
		contactApi("wangwu", "mapps.contact.myfriend.addordel", "flag", "0", "accloginid", "zhangsan@demo", "reqmsg", "Wang Wu here");
		contactApi("zhaoliu", "mapps.contact.myfriend.addordel", "flag", "0", "accloginid", "zhangsan@demo", "reqmsg", "Zhao Liu here");
		return zhaoliu;
	}

	/** The server: Zhang San among Wang Wu's friends, no request left open; Zhao Liu's phone is told of the rejection. */
	private void assertAnswered(ImPeer zhaoliu) throws Exception {
		String wangwus = contactApi("wangwu", "mapps.contact.myfriend.get", "timestamp", "0").get("newlist").toString();
		assertTrue(wangwus, wangwus.contains("\"accloginid\":\"zhangsan\""));
		assertEquals("[]", contactApi("zhaoliu", "mapps.contact.myfriend.get", "timestamp", "0").get("newlist").toString());
		assertEquals("[]", contactApi("zhangsan", "mapps.contact.myfriend.get", "timestamp", "0").get("undeallist").toString());
		String answer = zhaoliu.awaitMessage("", 10000).get("userData").getAsString();
		assertTrue(answer, answer.contains("\"type\":\"3\"") && answer.contains("zhangsan"));
	}

	/** Job 15 on the pad: the same in the New friends pane, both answered on the card. */
	@Test
	public void acceptsAndRejectsFriendRequestsOnThePad() throws Exception {
		usePad();
		toContacts("zhangsan");
		ImPeer zhaoliu = askZhangSan();
		app.tap("Friends").tap("New friends");
		app.waitFor("both requests", () -> shows(app.view("mobark_new_friend_list"), "Wang Wu here")
				&& shows(app.view("mobark_new_friend_list"), "Zhao Liu here"), 10000);
		app.tap("Wang Wu").tap("mobark_acc_friend").tap("mobark_img_third");
		app.waitFor("Wang Wu added", () -> shows(rowOf("mobark_new_friend_list", "Wang Wu"), "Added"), 10000);
		app.tap("Zhao Liu").tap("mobark_reject_friend");
		app.waitFor("Zhao Liu rejected", () -> app.find("mobark_reject_friend") == null
				&& shows(rowOf("mobark_new_friend_list", "Zhao Liu"), "Rejected"), 10000);
		assertAnswered(zhaoliu);
	}

	/** Job 15 on the pad with the contacts online: the add-friend search asks the server. */
	@Test
	public void findsAPersonToAddOnlineOnThePad() {
		usePad();
		ServerSeed.of(server).addProperty("contactdatatype", "2");
		toContacts("zhangsan");
		app.tap("add_relation_ship_lay").tap("add_friend");
		app.type("search_input", "Zhao").enter("search_input");
		app.waitFor("Zhao Liu found", () -> shows(app.view("search_add_list"), "Zhao Liu"), 10000);
	}

	/** Calls the contact server as another account's app does (signs in first); returns its answer. */
	private JsonObject contactApi(String account, String method, String... keyValues) throws Exception {
		String session = post("method", "mapps.userservice.login", "v", "2.6", "username", account + "@demo",
				"password", com.welmerex.util.AesUtil.encrypt(PASSWORD)).get("sessionId").getAsString();
		String[] form = java.util.Arrays.copyOf(keyValues, keyValues.length + 4);
		System.arraycopy(new String[] {"method", method, "sessionId", session}, 0, form, keyValues.length, 4);
		return post(form);
	}

	private JsonObject post(String... form) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < form.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("https://127.0.0.1:" + server.port() + "/mos/api").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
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
