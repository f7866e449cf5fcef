package com.welmerex.mobileark.ui.activity.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.welmerex.mobileark.ImPeer;
import com.welmerex.mobileark.ImTest;

import org.junit.Test;

/** Job 18: text to a person and to a group, emoji, @mention, drafts. */
public class MessageChatActivityTest extends ImTest {

	@Test
	public void textWithAnEmojiGoesBothWaysAndAnUnsentTextWaitsAsDraft() {
		toMessages("zhangsan");
		ImPeer lisi = peer("lisi", "Li Si");
		lisi.sendText("zhangsan", "Lunch at noon?");
		app.waitForView("Lunch at noon?");
		app.tap("Lunch at noon?");

		app.type("et_msg_input", "Yes ");
		// the cursor stands after what was typed
		((android.widget.EditText) app.view("et_msg_input")).setSelection(4);
		app.tap("iv_msg_emoji");
		tapFirstEmoji();
		app.tap("btn_msg_send");
		JsonObject reply = lisi.awaitMessage("Yes ", 10000);
		assertEquals("TXT", reply.get("type").getAsString());
		assertTrue(reply.toString(), reply.getAsJsonObject("body").get("text").getAsString().matches("Yes \\[.+\\]"));

		app.type("et_msg_input", "Not sent yet");
		app.back();
		app.waitForView("[Draft]Not sent yet");
		app.tap("[Draft]Not sent yet");
		assertEquals("Not sent yet", app.text("et_msg_input"));
	}

	@Test
	public void groupTextReachesEveryOtherMember() {
		toMessages("zhangsan");
		ImPeer lisi = peer("lisi", "Li Si");
		ImPeer wangwu = peer("wangwu", "Wang Wu");
		lisi.sendText("g1", "Morning team");
		app.waitForView("Li Si: Morning team");
		app.tap("Li Si: Morning team");
		assertEquals("Project team", app.text("mobark_maintitle"));

		app.type("et_msg_input", "Morning all");
		app.tap("btn_msg_send");
		assertEquals("g1", lisi.awaitMessage("Morning all", 10000).get("sessionId").getAsString());
		assertEquals("g1", wangwu.awaitMessage("Morning all", 10000).get("sessionId").getAsString());

		// '@' opens the member picker; the picked name goes into the text; text and mention reach the members
		android.widget.EditText input = (android.widget.EditText) app.view("et_msg_input");
		input.requestFocus();
		input.getText().insert(input.getSelectionStart(), "@"); // as a keyboard types, at the cursor
		app.settle();
		app.waitFor(IMSelectReplyActivity.class);
		app.waitForView("Wang Wu");
		app.tap("Wang Wu");
		app.waitFor(MessageChatActivity.class);
		input.getText().insert(input.getSelectionStart(), "see the plan");
		assertEquals("@Wang Wu\u2005see the plan", app.text("et_msg_input"));
		app.tap("btn_msg_send");
		JsonObject mention = wangwu.awaitMessage("see the plan", 10000);
		assertEquals("@Wang Wu see the plan", mention.getAsJsonObject("body").get("text").getAsString());
		assertTrue(mention.toString(), mention.get("userData").getAsString().contains("\"account\":\"wangwu\""));
		lisi.awaitMessage("see the plan", 10000);

		// a peer mentions the user: the group chat opens with the mentioner's @ prompt
		app.back();
		lisi.send("g1", "TXT", com.google.gson.JsonParser.parseString("{\"text\":\"@Zhang San are you in?\"}").getAsJsonObject(),
				"{\"atinfo\":{\"type\":\"0\",\"param\":{\"userinfos\":[{\"account\":\"zhangsan\",\"nickname\":\"Zhang San\"}]}}}");
		app.waitForView("Li Si: @Zhang San are you in?");
		app.tap("Li Si: @Zhang San are you in?");
		assertEquals("LS", app.text("tv_userhead_at"));
		app.tap("msg_at_right");
		assertNull(app.find("msg_at_right"));
	}

	@Test
	public void anAtTypedAtTheStartOfTheTextOpensTheMemberPicker() {
		toMessages("zhangsan");
		peer("lisi", "Li Si").sendText("g1", "Morning team");
		app.waitForView("Li Si: Morning team");
		app.tap("Li Si: Morning team");
		app.type("et_msg_input", "see the plan");
		android.widget.EditText input = (android.widget.EditText) app.view("et_msg_input");
		input.requestFocus();
		input.getText().insert(0, "@");
		app.settle();
		app.waitFor(IMSelectReplyActivity.class);
	}

	/** The pad's chat is a panel and its member picker another; mentioned first, then mentioning. */
	@Test
	public void groupMentionOnThePad() {
		usePad();
		toMessages("zhangsan");
		ImPeer lisi = peer("lisi", "Li Si");
		ImPeer wangwu = peer("wangwu", "Wang Wu");
		lisi.send("g1", "TXT", com.google.gson.JsonParser.parseString("{\"text\":\"@Zhang San are you in?\"}").getAsJsonObject(),
				"{\"atinfo\":{\"type\":\"0\",\"param\":{\"userinfos\":[{\"account\":\"zhangsan\",\"nickname\":\"Zhang San\"}]}}}");
		app.waitForView("Li Si: @Zhang San are you in?");
		app.tap("Li Si: @Zhang San are you in?");
		app.waitForView("tv_message_text");
		assertEquals("LS", app.text("tv_userhead_at"));
		app.tap("msg_at_right");
		assertNull(app.find("msg_at_right"));

		android.widget.EditText input = (android.widget.EditText) app.view("et_msg_input");
		input.requestFocus();
		input.getText().insert(input.getSelectionStart(), "@");
		app.settle();
		app.waitForView("Wang Wu");
		assertEquals("Choose a reply", app.text("mobark_pad_maintitle"));
		app.tap("Wang Wu");
		app.waitFor("the name in the text", () -> input.getText().length() > 1, 5000);
		input.getText().insert(input.getSelectionStart(), "see the plan");
		assertEquals("@Wang Wu\u2005see the plan", input.getText().toString());
		app.tap("btn_msg_send");
		JsonObject mention = wangwu.awaitMessage("see the plan", 10000);
		assertEquals("@Wang Wu see the plan", mention.getAsJsonObject("body").get("text").getAsString());
		assertTrue(mention.toString(), mention.get("userData").getAsString().contains("\"account\":\"wangwu\""));
	}

	@Test
	public void anAtTypedAtTheStartOfTheTextOpensTheMemberPickerOnThePad() {
		usePad();
		toMessages("zhangsan");
		peer("lisi", "Li Si").sendText("g1", "Morning team");
		app.waitForView("Li Si: Morning team");
		app.tap("Li Si: Morning team");
		app.waitForView("tv_message_text");
		app.type("et_msg_input", "see the plan");
		android.widget.EditText input = (android.widget.EditText) app.view("et_msg_input");
		input.requestFocus();
		input.getText().insert(0, "@");
		app.settle();
		app.waitFor("the member picker", () -> "Choose a reply".equals(app.text("mobark_pad_maintitle")), 10000);
	}

	private void tapFirstEmoji() {
		GridView grid = findGrid((ViewGroup) app.view("vp_msg_emoji"));
		View first = grid.getChildAt(0);
		grid.performItemClick(first, 0, grid.getItemIdAtPosition(0));
		app.settle();
	}

	private static GridView findGrid(ViewGroup g) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			if (v instanceof GridView && v.isShown()) {
				return (GridView) v;
			}
			if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
				GridView found = findGrid((ViewGroup) v);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
