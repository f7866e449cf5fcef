package com.welmerex.mobileark.ui.activity.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.welmerex.mobileark.ImTest;
import com.welmerex.mobileark.ui.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import standin.server.ServerFiles;

/** Job 27: system messages, from the Messages tab's entry to a message's page. */
public class SysMsgTest extends ImTest {

	private String loadedUrl() {
		return String.valueOf(shadowOf((WebView) app.view("webviewbody")).getLastLoadedUrl());
	}

	@Test
	public void listsTheServersMessagesAndOpensOnesPage() throws Exception {
		toMessages("zhangsan");
		app.tap("System messages");
		app.waitFor(SysMsgActivity.class);
		app.waitFor("the server's message", () -> app.screen().contains("Welcome to the stand-in company."), 10000);

		app.tap("Welcome to the stand-in company.");
		app.waitFor(SysMsgedetailActivity.class);
		// the page comes as a zip from the server and opens from where it was unpacked
		app.waitFor("the page", () -> loadedUrl().endsWith("notice.html"), 10000);
		String page = new String(Files.readAllBytes(new File(new URI(loadedUrl())).toPath()), "UTF-8");
		assertTrue(page, page.contains("Welcome to the stand-in company."));

		for (int i = 0; i < 4 && !(app.current() instanceof MainActivity); i++) {
			app.back();
		}
		server.push("zhangsan", "{\"title\":\"Server maintenance\",\"titlehead\":\"Tonight at 22:00\"}", "ark_notify");
		app.tap("System messages");
		app.waitFor(SysMsgActivity.class);
		app.waitFor("the pushed message", () -> app.screen().contains("Server maintenance"), 10000);
		// each message is listed once, though the list was fetched twice
		assertEquals(2, app.screen().split("Welcome to the stand-in company.", -1).length);
	}

	@Test
	public void opensAPageWhoseZipListsItsFolder() throws Exception {
		// the page's zip as zip tools make it: its folder an entry of its own, before the file in it
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("notice.html"));
			zip.write("<html><body><img src=\"images/logo.png\"><p>Welcome to the stand-in company.</p></body></html>".getBytes(StandardCharsets.UTF_8));
			zip.putNextEntry(new ZipEntry("images/"));
			zip.putNextEntry(new ZipEntry("images/logo.png"));
			zip.write(png(0x3366CC));
		}
		ServerFiles.put(server, "msg-welcome", bytes.toByteArray());
		toMessages("zhangsan");
		app.tap("System messages");
		app.waitFor("the server's message", () -> app.screen().contains("Welcome to the stand-in company."), 10000);
		app.tap("Welcome to the stand-in company.");
		app.waitFor(SysMsgedetailActivity.class);
		app.waitFor("the page", () -> loadedUrl().endsWith("notice.html"), 10000);
		assertTrue(new File(new File(new URI(loadedUrl())).getParentFile(), "images/logo.png").isFile());

		// a page that the server has lost, then one that is no zip (an error page): the wait ends
		// and the page says that loading failed; once the server has it again, it opens
		failsWhileThePageIsLostOrBrokenThenOpensIt();
		app.waitFor(SysMsgedetailActivity.class);
		app.waitFor("the page", () -> loadedUrl().endsWith("notice.html"), 20000);
	}

	/** The security message's page, lost on the server, then an error page in its place, then back. */
	private void failsWhileThePageIsLostOrBrokenThenOpensIt() {
		byte[] security = ServerFiles.take(server, "msg-security");
		opensAndFails();
		ServerFiles.put(server, "msg-security", "<html><body>Service unavailable</body></html>".getBytes(StandardCharsets.UTF_8));
		opensAndFails();
		ServerFiles.put(server, "msg-security", security);
		app.back();
		app.tap("Lock your screen when you leave your desk.");
	}

	private void opensAndFails() {
		app.back();
		app.tap("Lock your screen when you leave your desk.");
		app.waitFor("the failure", () -> app.find("webviewbody") != null
				&& "file:///android_asset/html5_failed.html".equals(loadedUrl()), 20000);
		assertFalse(app.screen(), app.screen().contains("-- dialog"));
	}

	@Test
	public void padListsTheServersMessagesAndOpensOnesPage() {
		usePad();
		toMessages("zhangsan");
		app.tap("System messages");
		app.waitFor("the server's message", () -> app.screen().contains("Welcome to the stand-in company."), 10000);
		app.tap("Welcome to the stand-in company.");
		app.waitFor("the page", () -> app.find("webviewbody") != null && loadedUrl().endsWith("notice.html"), 10000);

		// the same on the pad
		failsWhileThePageIsLostOrBrokenThenOpensIt();
		app.waitFor("the page", () -> app.find("webviewbody") != null && loadedUrl().endsWith("notice.html"), 20000);
	}
}
