package com.welmerex.mobileark.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.mobileark.ImPeer;
import com.welmerex.mobileark.ImTest;
import com.welmerex.mobileark.ui.activity.im.MessageChatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import standin.server.ServerSeed;

/** Job 9: global search over contacts, groups and chat history (phone: from Messages; pad: the contacts tab). */
public class SearchAllActivityTest extends ImTest {

	/** The texts of all the rows of a result list, also those below its visible part. */
	private List<String> rows(String list) {
		ListView view = (ListView) app.view(list);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
			collect(view.getAdapter().getView(i, null, view), texts);
		}
		return texts;
	}

	private static void collect(View v, List<String> texts) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			texts.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}

	/** Zhang San signs in on the Messages tab, and Li Si sends him two messages about a plan. */
	private void receivesTwoPlansFromLiSi() {
		toMessages("zhangsan");
		ImPeer lisi = peer("lisi", "Li Si");
		lisi.sendText("zhangsan", "The plan moved to Friday");
		app.waitForView("The plan moved to Friday");
		lisi.sendText("zhangsan", "The team plan is ready");
		app.waitForView("The team plan is ready");
	}

	@Test
	public void findsContactsGroupsAndChatHistory() {
		receivesTwoPlansFromLiSi();
		app.tap("mobark_img_first");
		app.current(SearchAllActivity.class);
		app.type("search_input", "Li");
		app.waitForView("Li Si");
		assertEquals("Contacts", app.text("contact_type"));
		// A group by its name and a chat by a message, in one result list.
		app.type("search_input", "team");
		app.waitFor("a group and a chat", () -> rows("search_add_list").containsAll(
				Arrays.asList("Groups", "Project team", "Chat history", "Li Si", "The team plan is ready")), 20000);
		app.type("search_input", "zzz");
		app.waitForView("no_search_result_text_center");
		assertEquals("zzz", app.text("no_search_result_text_center"));
		assertNull(app.find("Li Si"));
		// A chat with several hits shows their count and lists them on a page of their own.
		app.type("search_input", "plan");
		app.waitForView("2 related messages");
		app.tap("2 related messages");
		app.waitFor(SearchChatMoreActivity.class);
		app.waitFor("both messages", () -> rows("search_add_list").containsAll(
				Arrays.asList("The plan moved to Friday", "The team plan is ready")), 20000);
		app.back();
		app.type("search_input", "ready");
		app.waitFor("the one message", () -> app.text("chat_content").endsWith("plan is ready"), 20000);
		app.tap("chat_content");
		app.waitFor(MessageChatActivity.class);
		assertEquals("Li Si", app.text("mobark_maintitle"));
	}

	/** With the contacts online, a chat's several hits each keep their own message on the chat's page. */
	@Test
	public void listsEachHitOfAChatWithTheContactsOnline() {
		ServerSeed.of(server).addProperty("contactdatatype", "2");
		receivesTwoPlansFromLiSi();
		app.tap("mobark_img_first");
		app.type("search_input", "plan").enter("search_input");
		app.waitForView("2 related messages");
		app.tap("2 related messages");
		app.waitFor(SearchChatMoreActivity.class);
		app.waitFor("both messages", () -> rows("search_add_list").containsAll(
				Arrays.asList("The plan moved to Friday", "The team plan is ready")), 20000);
		app.tap("The plan moved to Friday");
		app.waitFor(MessageChatActivity.class);
		assertEquals("Li Si", app.text("mobark_maintitle"));
	}

	@Test
	public void padFindsContactsAndGroups() {
		usePad();
		signIn("zhangsan");
		declinePrompts();
		app.tap("Contacts");
		declinePrompts();
		app.tap("search_layout_control");
		app.type("search_input_pad", "Li");
		app.waitForView("Li Si");
		app.type("search_input_pad", "team");
		app.waitFor("the group", () -> rows("search_list_pad").contains("Project team"), 20000);
		app.type("search_input_pad", "zzz");
		app.waitForView("no_search_result_text_center");
		assertNull(app.find("Li Si"));
	}
}
