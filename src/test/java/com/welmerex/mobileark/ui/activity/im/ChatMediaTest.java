package com.welmerex.mobileark.ui.activity.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.welmerex.mobileark.HostRecorder;
import com.welmerex.mobileark.ImPeer;
import com.welmerex.mobileark.ImTest;
import com.welmerex.mobileark.pad.activity.message.album.PhotoPadActivity;
import com.welmerex.mobileark.pad.activity.message.album.PhotoPreviewPadActivity;
import com.welmerex.util.ActivityStackManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Job 19: image, file, voice, location and short video in a chat; received media shown and downloaded. */
@Config(shadows = HostRecorder.class)
public class ChatMediaTest extends ImTest {

	private ImPeer lisi;

	/** zhangsan in the chat with lisi, opened from lisi's first message. */
	private void toChatWithLisi() {
		toMessages("zhangsan");
		lisi = peer("lisi", "Li Si");
		lisi.sendText("zhangsan", "Send me the pictures");
		app.waitForView("Send me the pictures");
		app.tap("Send me the pictures");
	}

	@Test
	public void pictureFromTheAlbumPhotoFromTheCameraAndTheLocationReachThePeer() throws Exception {
		byte[] beach = png(0x3366CC);
		app.putInGallery("beach.png", beach);
		toChatWithLisi();

		// sent as the original: the very bytes
		app.tap("iv_msg_more").tap("Photos").tap("choosedbt").tap("album_original_cb").tap("album_send_btn");
		JsonObject album = lisi.awaitMessage("beach.png", 10000);
		assertEquals("IMAGE", album.get("type").getAsString());
		assertArrayEquals(beach, lisi.download(album.getAsJsonObject("body").get("remoteUrl").getAsString()));

		byte[] shot = png(0xCC3333);
		app.tap("iv_msg_more").tap("Camera");
		Uri output = app.outside("android.media.action.IMAGE_CAPTURE").getParcelableExtra("output");
		Files.write(new File(output.getPath()).toPath(), shot);
		app.answerOutside("android.media.action.IMAGE_CAPTURE", Activity.RESULT_OK, null);
		app.tap("Send");
		JsonObject photo = lisi.awaitMessage("\"IMAGE\"", 10000);
		// not the original: compressed to a JPEG
		byte[] sent = lisi.download(photo.getAsJsonObject("body").get("remoteUrl").getAsString());
		assertTrue(sent.length > 100 && sent[0] == (byte) 0xFF && sent[1] == (byte) 0xD8);

		app.tap("iv_msg_more").tap("Location").tap("Send");
		JsonObject location = lisi.awaitMessage("location", 10000);
		assertTrue(location.get("userData").getAsString(), location.get("userData").getAsString().matches(".*\"latitude\":\"[0-9.]+\".*"));
		app.waitForView("iv_location_preview");
	}

	@Test
	public void aLargeDetailedPictureFromTheAlbumIsSentCompressed() throws Exception {
		// a big square photo full of detail: still above 80 KB as a JPEG at the lowest quality
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(1600, 1600, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.util.Random random = new java.util.Random(7);
		for (int x = 0; x < 1600; x++) {
			for (int y = 0; y < 1600; y++) {
				image.setRGB(x, y, random.nextInt(0x1000000));
			}
		}
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(image, "png", out);
		app.putInGallery("detail.png", out.toByteArray());
		toChatWithLisi();

		app.tap("iv_msg_more").tap("Photos").tap("choosedbt").tap("album_send_btn");
		JsonObject photo = lisi.awaitMessage("\"IMAGE\"", 30000);
		byte[] sent = lisi.download(photo.getAsJsonObject("body").get("remoteUrl").getAsString());
		assertTrue(sent.length > 100 && sent[0] == (byte) 0xFF && sent[1] == (byte) 0xD8);
	}

	@Test
	public void voiceAndShortVideoAreRecordedAndSent() {
		toChatWithLisi();

		app.tap("iv_msg_voice").press("ib_msg_record", 2500);
		JsonObject voice = lisi.awaitMessage("\"VOICE\"", 10000);
		assertTrue(voice.toString(), voice.getAsJsonObject("body").get("duration").getAsInt() >= 2);
		assertTrue(lisi.download(voice.getAsJsonObject("body").get("remoteUrl").getAsString()).length > 1000);

		app.tap("iv_msg_keyboard").tap("iv_msg_more").tap("Video");
		app.press("btn_video_record", 2500).tap("btn_video_confirm");
		JsonObject video = lisi.awaitMessage(".mp4", 10000);
		assertTrue(video.get("userData").getAsString(), video.get("userData").getAsString().contains("smallvideo"));
		app.waitForView("mobark_playVideo");
	}

	@Test
	public void aReceivedPictureShowsAndAReceivedFileDownloadsWhenTapped() {
		toChatWithLisi();
		byte[] picture = png(0x33AA66);
		lisi.send("zhangsan", "IMAGE", body("photo.png", lisi.upload("photo.png", picture), picture.length), "");
		byte[] report = "Quarterly numbers".getBytes();
		lisi.send("zhangsan", "FILE", body("report.txt", lisi.upload("report.txt", report), report.length), "");

		app.waitForView("report.txt");
		assertEquals("Not downloaded", app.text("tv_message_file_state"));
		app.tap("report.txt").tap("Yes");
		app.waitFor("the download", () -> "Downloaded".equals(app.text("tv_message_file_state")), 10000);
		lisi.awaitMessage("report.txt", 10000);
		app.tap("report.txt");
		assertTrue(app.events().toString().contains("act=android.intent.action.VIEW"));

		app.tap("tv_chatimg");
		app.waitFor(com.welmerex.mobileark.ui.activity.PhotoViewActivity.class);
	}

	@Test
	public void aReceivedTextThatOnlyBeginsLikeAMapLinkShowsAsText() {
		toChatWithLisi();
		lisi.sendText("zhangsan", "我在这里，点击查看：http://api.map.baidu.com/geocoder?address=Gate 3");
		app.waitForView("geocoder?address=Gate 3");
	}

	@Test
	public void padShowsAReceivedTextThatOnlyBeginsLikeAMapLinkAsText() {
		usePad();
		toMessages("zhangsan");
		lisi = peer("lisi", "Li Si");
		lisi.sendText("zhangsan", "我在这里，点击查看：http://api.map.baidu.com/geocoder?address=Gate 3");
		app.waitForView("geocoder?address=Gate 3");
		app.tap("geocoder?address=Gate 3");
		app.waitFor("the text in the chat", () -> app.find("tv_message_text") != null
				&& app.text("tv_message_text").contains("geocoder?address=Gate 3"), 10000);
	}

	@Test
	public void padPhotoPreviewClosedLeavesThePhotosOnTop() throws Exception {
		usePad();
		app.putInGallery("beach.png", png(0x3366CC));
		toChatWithLisi();
		app.tap("iv_msg_more").tap("Photos").tap("cb_item").tap("btn_photo_preview");
		app.waitFor(PhotoPreviewPadActivity.class);
		app.back();
		assertSame(app.waitFor(PhotoPadActivity.class), ActivityStackManager.getInstance().getTopActivity());
	}

	private static JsonObject body(String name, String url, int length) {
		JsonObject b = new JsonObject();
		b.addProperty("fileName", name);
		b.addProperty("fileExt", name.substring(name.lastIndexOf('.') + 1));
		b.addProperty("remoteUrl", url);
		b.addProperty("thumbnailUrl", url);
		b.addProperty("length", length);
		return b;
	}
}
