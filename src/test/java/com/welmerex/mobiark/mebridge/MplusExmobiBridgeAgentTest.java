package com.welmerex.mobiark.mebridge;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmerex.mobileark.ImPeer;
import com.welmerex.mobileark.ImTest;
import com.welmerex.mobileark.ui.activity.im.MessageChatActivity;

import org.junit.Test;

/** Job 34: an engine app (open a chat, make a group, invite to it, open it) calls the host's messaging through the bridge agent, as its plug-in does. */
public class MplusExmobiBridgeAgentTest extends ImTest {

	/** Calls the bridge as an engine app does; returns its reply once the listener has it. */
	private JsonObject call(String method, String param) {
		return JsonParser.parseString(app.bridge("{\"method\":\"" + method + "\",\"param\":" + param + "}")).getAsJsonObject();
	}

	@Test
	public void phoneEngineAppOpensAChatAndMakesAGroupThatReachesItsMembers() {
		toMessages("zhangsan");
		ImPeer lisi = peer("lisi", "Li Si");
		ImPeer wangwu = peer("wangwu", "Wang Wu");
		assertEquals(0, call("openMessageChat", "{\"imAccount\":\"lisi\",\"imName\":\"Li Si\"}").get("status").getAsInt());
		app.waitFor(MessageChatActivity.class);
		assertEquals("Li Si", app.text("mobark_maintitle"));
		app.back();

		JsonObject made = call("createGroupChat", "{\"groupName\":\"Budget\",\"groupNotice\":\"Q3\",\"toDoParam\":\"\",\"groupMembers\":[\"lisi\"]}");
		assertEquals(0, made.get("status").getAsInt());
		String groupId = made.get("groupId").getAsString();
		assertEquals(0, call("inviteJoinGroupChat", "{\"groupId\":\"" + groupId + "\",\"groupMembers\":[\"wangwu\"]}").get("status").getAsInt());
		call("openGroupChat", "{\"groupId\":\"" + groupId + "\",\"groupName\":\"Budget\"}");
		app.waitFor("the group chat", () -> app.current() instanceof MessageChatActivity && "Budget".equals(app.text("mobark_maintitle")), 10000);
		app.type("et_msg_input", "Figures by Friday");
		app.tap("btn_msg_send");
		assertEquals(groupId, lisi.awaitMessage("Figures by Friday", 10000).get("sessionId").getAsString());
		assertEquals(groupId, wangwu.awaitMessage("Figures by Friday", 10000).get("sessionId").getAsString());

		// a call that lacks a parameter is refused with the reason; one without its param object is not taken
		JsonObject refused = call("openMessageChat", "{\"imAccount\":\"lisi\"}");
		assertEquals(-1, refused.get("status").getAsInt());
		assertEquals("No value for imName", refused.get("errMsg").getAsString());
		assertEquals(-1, MplusExmobiBridgeAgent.getInstance().invoke("{\"method\":\"openGroupChat\"}", s -> { }));
	}

	@Test
	public void groupCallsBeforeMessagingHasSignedInAreRefused() {
		toLogin();
		JsonObject made = call("createGroupChat", "{\"groupName\":\"Budget\",\"groupNotice\":\"Q3\",\"toDoParam\":\"\",\"groupMembers\":[\"lisi\"]}");
		assertEquals(-1, made.get("status").getAsInt());
		assertEquals(-1, call("inviteJoinGroupChat", "{\"groupId\":\"g1\",\"groupMembers\":[\"wangwu\"]}").get("status").getAsInt());
	}

	@Test
	public void padEngineAppOpensAChatInTheMainScreen() {
		usePad();
		toMessages("zhangsan");
		assertEquals(0, call("openMessageChat", "{\"imAccount\":\"lisi\",\"imName\":\"Li Si\"}").get("status").getAsInt());
		// the chat opens on the right of the main screen's message list
		app.waitFor("the chat with Li Si", () -> app.find("mobark_pad_maintitle") != null && "Li Si".equals(app.text("mobark_pad_maintitle")), 10000);
	}
}
