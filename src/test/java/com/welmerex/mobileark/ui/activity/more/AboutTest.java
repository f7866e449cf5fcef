package com.welmerex.mobileark.ui.activity.more;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.welmerex.mobileark.ImTest;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.watchdog.service.WatchDogMySelfActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;

/** Job 49: about and update check, device info and violations, plugin versions, the hidden log and picture upload (phone and pad). */
public class AboutTest extends ImTest {

	/** Signs in, passes the gesture-password offer and the update offer, and opens More. */
	private void toMore() {
		signIn("zhangsan");
		app.waitFor("the gesture-password offer", () -> app.current() instanceof WatchDogMySelfActivity, 20000);
		app.tap("Skip");
		if (app.find("negativeButton") != null) {
			app.tap("negativeButton");
		}
		app.tap("More");
	}

	/** The device reported a status event earlier: the server counts it as a violation. */
	private void reportViolation() {
		JsonObject report = new JsonObject();
		report.addProperty("time", "2026-01-02 03:04:05");
		report.addProperty("body", "SIM card changed");
		server.device(AppConstant.getImei(app.app())).getAsJsonArray("statuses").add(report);
	}

	/** A file the stand-in server keeps, fetched as a second client does. */
	private byte[] serverFile(String id) throws Exception {
		try (InputStream in = new URL("https://127.0.0.1:" + server.port() + "/files/" + id).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		}
	}

	@Test
	public void showsDeviceInfoPluginsAndUploadsTheLog() throws Exception {
		toMore();
		app.tap("about_layout").tap("mobark_about_versionlayout");
		app.waitFor("the version check", () -> "You have the latest version".equals(app.latestToast()), 10000);
		reportViolation();
		app.tap("Device information");
		app.waitFor(DeviceInfoActivity.class);
		app.waitFor("the server's verdict", () -> "Violates the rules".equals(app.text("accordclass_text")), 10000);
		app.tap("accordclass_button");
		app.waitFor(GetOutlineActivity.class);
		app.waitForView("SIM card changed");
		app.back().back();
		for (int i = 0; i < 10; i++) {
			app.tap("mobark_about_topimg");
		}
		app.tap("plugin_version_layout");
		app.waitFor(PluginVersionActivity.class);
		assertEquals("1.0.1", app.text("uaa_version"));
		app.back().tap("logupload_layout").tap("Upload");
		AboutActivity about = app.current(AboutActivity.class);
		File dir = new File(AppConstant.getUploadLogZipPath(about));
		app.waitFor("the log sent", () -> dir.list().length == 0, 20000);
		assertEquals("Upload finished", app.latestToast());
		byte[] zip = serverFile("up-" + about.uploadLogDigest);
		assertEquals("PK", new String(zip, 0, 2));
		// a picture of the problem, picked from the gallery, goes the same way
		app.putInGallery("problem.png", png(0xFF0000));
		app.tap("imageupload_layout").tap("emp_uploadpicture_picture1");
		app.answerOutside(android.content.Intent.ACTION_PICK, android.app.Activity.RESULT_OK,
				new android.content.Intent().setData(android.net.Uri.parse("content://media/external/images/media/1")));
		UploadPictureActivity pictures = app.current(UploadPictureActivity.class);
		app.type("emp_uploadpicture_describe_input", "Red screen").tap("mobark_img_third").tap("Upload");
		app.waitFor(AboutActivity.class);
		assertEquals("PK", new String(serverFile("up-" + pictures.fileDigest), 0, 2));
	}

	@Test
	public void showsDeviceInfoPluginsAndUploadsTheLogOnPad() throws Exception {
		usePad();
		toMore();
		reportViolation();
		app.tap("About").tap("Device information");
		app.waitFor("the server's verdict", () -> "Violates the rules".equals(app.text("tv_more_device_safe_accordclass")), 10000);
		app.tap("Violates the rules");
		app.waitForView("SIM card changed");
		app.tap("mobark_text_backmenu").tap("mobark_text_backmenu");
		assertEquals(null, app.find("Upload log"));
		for (int i = 0; i < 10; i++) {
			app.tap("iv_more_about_logo");
		}
		app.tap("Plug-in versions");
		app.waitForView("1.0.1");
		app.tap("mobark_text_backmenu");
		// a log zip that an earlier upload left: it is sent under its own name
		File dir = new File(AppConstant.getUploadLogZipPath(app.current()));
		byte[] left = "PK left from an earlier try".getBytes();
		Files.write(new File(dir, "ArkLog_earlier.zip").toPath(), left);
		app.tap("Upload log").tap("Upload");
		app.waitFor("the log sent", () -> dir.list().length == 0, 20000);
		assertEquals("Upload finished", app.latestToast());
		assertArrayEquals(left, serverFile("up-ArkLog_earlier"));
	}
}
