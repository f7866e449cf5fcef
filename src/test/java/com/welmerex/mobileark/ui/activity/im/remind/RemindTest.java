package com.welmerex.mobileark.ui.activity.im.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.gzcentaline.mcoaark.R;
import com.welmerex.im.arkremind.db.RemindStore;
import com.welmerex.mobileark.ImTest;
import com.welmerex.mobileark.pad.activity.app.AppHtmlPreviewPadActivity;
import com.welmerex.mobileark.ui.activity.MainActivity;
import com.welmerex.mobileark.ui.activity.app.AppHtmlPreviewActivity;

import org.junit.Test;

/** Job 26: reminders, from the Messages tab's entry to the reminder's app. */
public class RemindTest extends ImTest {

	@Test
	public void opensAReminderAndInstallsItsApp() {
		toMessages("zhangsan");
		app.waitFor("the reminder entry", () -> app.screen().contains("Approve expense claim"), 10000);
		assertEquals(2, RemindStore.getInstance().getUnreadCount());
		assertTrue(app.view("mobark_item_im_dbtx").findViewById(R.id.mobark_immessage_number).isShown());
		app.tap("Approve expense claim");
		app.waitFor(RemindUndoActivity.class);
		app.waitFor("the reminder", () -> app.screen().contains("Li Si claims 120.00"), 10000);

		// the server answers that its app is to be installed first: the app fetches and installs it
		app.tap("Li Si claims 120.00");
		app.waitFor("the install", () -> app.events().contains("toast: Install finished"), 20000);
		assertEquals(1, RemindStore.getInstance().getUnreadCount());
		// the app installed, the other reminder opens it
		app.tap("Wang Wu claims 860.00");
		app.waitFor(AppHtmlPreviewActivity.class);
		assertEquals(0, RemindStore.getInstance().getUnreadCount());
		for (int i = 0; i < 4 && !(app.current() instanceof MainActivity); i++) {
			app.back();
		}
		// both read: no count (read reminders older than the policy's 30 days are cleaned away, the entry with them)
		app.waitFor("the entry without its count", () -> app.find("mobark_item_im_dbtx") == null || !app.view("mobark_item_im_dbtx")
				.findViewById(R.id.mobark_immessage_number).isShown(), 10000);
	}

	@Test
	public void padOpensAReminderAndInstallsItsApp() {
		usePad();
		toMessages("zhangsan");
		app.waitFor("the reminder entry", () -> app.screen().contains("Approve expense claim"), 10000);
		app.tap("Approve expense claim");
		app.waitFor("the reminder", () -> app.screen().contains("Li Si claims 120.00"), 10000);
		app.tap("Li Si claims 120.00");
		app.waitFor("the install", () -> app.events().contains("toast: Install finished"), 20000);
		// only the opened reminder is read: the entry counts the other
		app.waitFor("one unread", () -> "1".equals(app.text("mobark_immessage_number")), 10000);
		app.tap("Wang Wu claims 860.00");
		app.waitFor(AppHtmlPreviewPadActivity.class);
		assertEquals(0, RemindStore.getInstance().getUnreadCount());
	}

	@Test
	public void showsANoonReminderAtItsTime() {
		server.change(JsonParser.parseString("{\"events\":[{\"eventid\":\"e2\",\"timestamp\":\"2024-04-24 12:30:00\"}]}")
				.getAsJsonObject());
		toMessages("zhangsan");
		app.waitFor("the reminder entry", () -> app.screen().contains("Approve expense claim"), 10000);
		app.tap("Approve expense claim");
		app.waitFor(RemindUndoActivity.class);
		app.waitFor("the reminder at half past twelve", () -> app.screen().contains("2024-04-24 12:30:00"), 10000);
	}
}
