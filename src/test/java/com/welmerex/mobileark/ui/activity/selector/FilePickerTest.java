package com.welmerex.mobileark.ui.activity.selector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Environment;

import com.google.gson.JsonObject;
import com.welmerex.mobileark.ImPeer;
import com.welmerex.mobileark.ImTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** Job 42: the local file picker of a chat, from the chat's File entry; the picked file reaches the peer. */
public class FilePickerTest extends ImTest {

	private static final byte[] MINUTES = "met at ten".getBytes(StandardCharsets.UTF_8);

	/** zhangsan in the chat with lisi, opened from lisi's message, and the picker opened. */
	private ImPeer openPicker() throws Exception {
		Files.write(new File(Environment.getExternalStorageDirectory(), "minutes.txt").toPath(), MINUTES);
		toMessages("zhangsan");
		ImPeer lisi = peer("lisi", "Li Si");
		lisi.sendText("zhangsan", "Send me the minutes");
		app.waitForView("Send me the minutes");
		app.tap("Send me the minutes");
		app.tap("iv_msg_more").tap("File");
		app.waitForView("Internal storage");
		return lisi;
	}

	/** Picks minutes.txt from the internal storage; lisi gets it as a file message of its bytes. */
	private void pickAndSend(ImPeer lisi) {
		app.tap("Internal storage");
		app.tap("minutes.txt");
		assertNotNull(app.find("Selected: 1 files"));
		app.tap("btn_mobark_file_folder_ok");
		JsonObject sent = lisi.awaitMessage("minutes.txt", 10000);
		assertEquals("FILE", sent.get("type").getAsString());
		assertArrayEquals(MINUTES, lisi.download(sent.getAsJsonObject("body").get("remoteUrl").getAsString()));
	}

	@Test
	public void picksAFileThatTheChatSends() throws Exception {
		pickAndSend(openPicker());
		app.waitForView("tv_message_file_name");
		assertEquals("minutes.txt", app.text("tv_message_file_name"));
	}

	@Test
	public void picksAFileThatTheChatSendsOnThePad() throws Exception {
		usePad();
		pickAndSend(openPicker());
		app.waitFor("the chat's row", () -> app.screen().contains("[File]"), 10000);
	}

	@Test
	public void aSubfolderHeaderOffersTheWayUpOnThePad() throws Exception {
		usePad();
		new File(Environment.getExternalStorageDirectory(), "Reports").mkdirs();
		openPicker();
		app.tap("Internal storage");
		app.tap("Reports");
		assertEquals("Up one level", app.text("mobark_pad_maintitle"));
	}
}
