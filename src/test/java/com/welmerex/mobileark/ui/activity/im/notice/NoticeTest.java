package com.welmerex.mobileark.ui.activity.im.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmerex.mobileark.ImTest;

import org.junit.Test;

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
}
