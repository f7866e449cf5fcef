package com.welmerex.mobileark.ui.activity.im.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welmerex.mobileark.ImTest;
import com.welmerex.mobileark.ui.widget.XListView;

import org.junit.Test;

import standin.server.ServerSeed;

/** Job 25: notices, from their row in the Messages tab to an attachment. */
public class NoticeTest extends ImTest {

	@Test
	public void readsANoticeAndItsAttachment() {
		toMessages("zhangsan");
		app.waitFor("the notices row", () -> app.screen().contains("Administration: Holiday notice"), 10000);
		app.tap("Administration: Holiday notice");
		app.waitFor(NoticeActivity.class);
		app.tap("Holiday notice");
		app.waitFor(NoticeDetailActivity.class);
		assertEquals("The office is closed on Friday.", app.text("tv_mobark_activity_notice_detail_content"));

		app.tap("calendar.txt").tap("Download");
		app.waitFor("the download", () -> app.events().contains("toast: Download finished"), 10000);
		app.tap("calendar.txt").tap("Open");
		String opened = app.events().toString();
		assertTrue(opened, opened.contains("act=android.intent.action.VIEW") && opened.contains("typ=text/plain"));
		app.tap("calendar.txt").tap("Preview");
		app.waitFor(AttachPreviewActivity.class);
	}

	@Test
	public void anRmvbAttachmentShowsTheVideoIcon() {
		server.change(com.google.gson.JsonParser.parseString("{\"notices\":[{\"noticeuuid\":\"n1\",\"attachments\":[{\"attachmentuuid\":\"a2\","
				+ "\"attachmentname\":\"briefing.rmvb\",\"attachmentsize\":\"1\",\"ispreview\":\"0\",\"file\":\"att-calendar\"}]}]}").getAsJsonObject());
		toMessages("zhangsan");
		app.waitFor("the notices row", () -> app.screen().contains("Administration: Holiday notice"), 10000);
		app.tap("Administration: Holiday notice");
		app.waitFor(NoticeActivity.class);
		app.tap("Holiday notice");
		app.waitFor(NoticeDetailActivity.class);
		android.view.View cell = (android.view.View) app.view("briefing.rmvb").getParent();
		android.widget.ImageView icon = (android.widget.ImageView) cell.findViewById(com.gzcentaline.mcoaark.R.id.iv_mobark_activity_notice_grid_item);
		assertEquals(com.gzcentaline.mcoaark.R.drawable.mobark_info_file_vedio,
				org.robolectric.Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void padReadsANoticeAndDownloadsItsAttachment() {
		usePad();
		toMessages("zhangsan");
		// the notices come from the server: waited for as long as the first sync, as a loaded machine needs
		app.waitFor("the notices row", () -> app.screen().contains("Administration: Holiday notice"), 30000);
		app.tap("Administration: Holiday notice");
		app.waitFor("the notices", () -> app.find("Holiday notice") != null, 10000);
		app.tap("Holiday notice");
		app.waitFor("the notice", () -> app.find("tv_mobark_activity_notice_detail_content") != null, 10000);
		assertEquals("The office is closed on Friday.", app.text("tv_mobark_activity_notice_detail_content"));
		app.tap("calendar.txt").tap("Download");
		app.waitFor("the download", () -> app.events().contains("toast: Download finished"), 10000);
	}

	@Test
	public void padShowsTheLastNoticeAfterADeleteFromTheFirstPage() {
		// 31 notices: two pages of 15 and one more
		JsonArray notices = ServerSeed.of(server).getAsJsonArray("notices");
		for (int i = 1; i <= 29; i++) {
			JsonObject notice = new JsonObject();
			notice.addProperty("noticeuuid", "old" + i);
			notice.addProperty("title", String.format("Old notice %02d", i));
			notice.addProperty("summary", "From March");
			notice.addProperty("source", "Administration");
			notice.addProperty("noticetime", String.format("2024-03-%02d 09:00:00", 30 - i));
			notice.addProperty("content", "An older notice.");
			notice.add("to", new JsonArray());
			notice.getAsJsonArray("to").add("*");
			notice.add("attachments", new JsonArray());
			notices.add(notice);
		}
		usePad();
		toMessages("zhangsan");
		app.waitFor("the notices row", () -> app.screen().contains("Administration: Holiday notice"), 30000);
		app.tap("Administration: Holiday notice");
		app.waitFor("the notices", () -> app.find("Holiday notice") != null, 10000);
		app.longTap("Holiday notice").tap("Delete");
		// the user scrolls to the last row, loads the next page below it, and scrolls on
		XListView list = (XListView) app.view("lv_mobark_activity_notice_content");
		list.setSelection(list.getCount() - 2);
		app.settle().tap("Release to refresh");
		list.setSelection(list.getCount() - 2);
		app.settle().waitForView("Old notice 29");
	}
}
