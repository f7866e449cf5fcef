package com.welmerex.mobileark.ui.activity.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import com.welmerex.mobileark.ImPeer;
import com.welmerex.mobileark.ImTest;

import org.junit.Test;

import standin.server.StandinServer;

/** Job 20: message actions (copy, enlarge, forward, delete, resend). */
public class ChatActionsTest extends ImTest {

	@Test
	public void aMessageIsCopiedEnlargedForwardedAndDeleted() {
		toMessages("zhangsan");
		ImPeer lisi = peer("lisi", "Li Si");
		lisi.sendText("g1", "Gate 3 at nine");
		app.waitForView("Li Si: Gate 3 at nine");
		app.tap("Li Si: Gate 3 at nine");

		app.longTap("Gate 3 at nine").tap("Copy");
		assertEquals("Copied", app.latestToast());
		ClipboardManager clipboard = (ClipboardManager) app.app().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Gate 3 at nine", clipboard.getText().toString());

		app.doubleTap("Gate 3 at nine");
		app.waitFor(IMEnlargeActivity.class);
		app.view("Gate 3 at nine");
		// a tap beside the text, near the top left, closes it
		app.drag("rl_imenlarge_content", 40, 40);
		app.waitFor(MessageChatActivity.class);

		app.longTap("Gate 3 at nine").tap("Forward").tap("My department").tap("Li Si").tap("OK");
		assertEquals("zhangsan", lisi.awaitMessage("Gate 3 at nine", 10000).get("sessionId").getAsString());
		assertEquals("Li Si", app.text("mobark_maintitle"));

		app.longTap("Gate 3 at nine").tap("Delete");
		assertNull(app.find("Gate 3 at nine"));
	}

	@Test
	public void onThePadAMessageIsDeletedCopiedAndForwarded() {
		usePad();
		toMessages("zhangsan");
		ImPeer lisi = peer("lisi", "Li Si");
		lisi.sendText("zhangsan", "Bring the keys");
		lisi.sendText("zhangsan", "Gate 3 at nine");
		app.waitForView("Gate 3 at nine");
		app.tap("Gate 3 at nine");
		app.waitForView("tv_message_text");

		app.longTap("Bring the keys").tap("Delete");
		app.waitFor("the message to go", () -> app.find("Bring the keys") == null, 10000);

		app.longTap("tv_message_text").tap("Copy");
		ClipboardManager clipboard = (ClipboardManager) app.app().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Gate 3 at nine", clipboard.getText().toString());

		app.longTap("tv_message_text").tap("Forward").tap("My department");
		tapRow("structure_add_list", "Li Si");
		app.tap("OK");
		assertEquals("zhangsan", lisi.awaitMessage("Gate 3 at nine", 10000).get("sessionId").getAsString());
	}

	/** Taps the row of list that shows text (the pad shows other lists beside it). */
	private void tapRow(String list, String text) {
		AdapterView<?> rows = (AdapterView<?>) app.view(list);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			ArrayList<View> found = new ArrayList<>();
			row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
			if (!found.isEmpty()) {
				int position = rows.getPositionForView(row);
				rows.performItemClick(row, position, rows.getItemIdAtPosition(position));
				app.settle();
				return;
			}
		}
		throw new AssertionError("no row '" + text + "' in " + list + "\n" + app.screen());
	}

	@Test
	public void whatFailedWhileTheServerWasDownGoesAgainTextByItselfAPictureOnResend() throws Exception {
		app.putInGallery("beach.png", png(0x3366CC));
		toMessages("zhangsan");
		peer("lisi", "Li Si").sendText("zhangsan", "Are you there?");
		app.waitForView("Are you there?");
		app.tap("Are you there?");

		int port = server.port();
		server.stop();
		app.type("et_msg_input", "Sent while offline").tap("btn_msg_send");
		app.tap("iv_msg_more").tap("Photos").tap("choosedbt").tap("album_send_btn");
		app.waitForView("iv_send_failed");

		server = StandinServer.start(port);
		ImPeer lisi = peer("lisi", "Li Si");
		lisi.awaitMessage("Sent while offline", 30000);
		app.longTap("tv_chatimg").tap("Resend");
		lisi.awaitMessage("beach.png", 10000);
		app.waitFor("the failure mark to go", () -> app.find("iv_send_failed") == null, 10000);
	}
}
