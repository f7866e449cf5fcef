package com.welmerex.mobileark.ui.activity.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ClipboardManager;
import android.content.Context;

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
		app.back();

		app.longTap("Gate 3 at nine").tap("Forward").tap("My department").tap("Li Si").tap("OK");
		assertEquals("zhangsan", lisi.awaitMessage("Gate 3 at nine", 10000).get("sessionId").getAsString());
		assertEquals("Li Si", app.text("mobark_maintitle"));

		app.longTap("Gate 3 at nine").tap("Delete");
		assertNull(app.find("Gate 3 at nine"));
	}

	@Test
	public void whatFailedWhileTheServerWasDownGoesAgainTextByItselfAPictureOnResend() throws Exception {
		putInGallery("beach.png", png(0x3366CC));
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
