package com.welmerex.mobileark.ui.activity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gzcentaline.mcoaark.R;
import com.welmerex.mobileark.AppTest;
import com.welmerex.mobileark.ui.activity.MainActivity;
import com.welmerex.mobileark.ui.fragment.Workbench;

import org.junit.Test;

import standin.server.ServerFiles;
import standin.server.ServerSeed;

/** Job 30: download, resume, install, update and uninstall apps, also when the server says so. */
public class AppDownloadTest extends AppTest {

	private JsonObject storeApp(String appid) {
		for (JsonElement e : ServerSeed.of(server).getAsJsonArray("apps")) {
			if (appid.equals(e.getAsJsonObject().get("appid").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		throw new AssertionError(appid);
	}

	/** The host's package installer shows; the user installs the package. */
	private void installerInstalls(String pkg, String version) {
		app.waitFor("the package installer", () -> app.lastOutsideIntent() != null
				&& Intent.ACTION_VIEW.equals(app.lastOutsideIntent().getAction()), 20000);
		Intent installer = app.lastOutsideIntent();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertTrue(installer.getData().getPath(), installer.getData().getPath().endsWith("/" + pkg + "/application.apk"));
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = version;
		shadowOf(app.app().getPackageManager()).installPackage(info);
	}

	@Test
	public void phoneDownloadFailsResumesAndHandsThePackageToTheInstaller() {
		signIn("zhangsan");
		Workbench.reach(app);
		app.tap("mobark_img_second");
		app.waitFor(AppStoreActivity.class);
		app.waitForView("Notes");

		// the server has lost the package: the download fails and can go on later
		byte[] pkg = ServerFiles.take(server, "app-notes-apk");
		app.tap("Download");
		app.waitFor("the failure", () -> String.valueOf(app.latestToast()).contains("download failed"), 20000);
		ServerFiles.put(server, "app-notes-apk", pkg);
		app.tap("Notes");
		app.waitFor(AppDetailActivity.class);
		app.waitForView("Resume");
		app.back();
		// the download manager lists it, and goes on with it
		app.tap("mobark_img_second");
		app.waitFor(AppDownloadMActivity.class);
		assertEquals("Downloads: 1", app.text("result_txt"));
		app.tap("Resume");
		installerInstalls("com.standin.notes", "1.1");
		app.back();
		app.back();
		// the workbench lists the installed app
		app.waitForView("Notes");
	}

	@Test
	public void phoneDownloadLeavesTheClosedDetailAlone() {
		signIn("zhangsan");
		Workbench.reach(app);
		app.tap("mobark_img_second");
		app.waitFor(AppStoreActivity.class);
		app.tap("Notes");
		AppDetailActivity detail = app.waitFor(AppDetailActivity.class);
		app.waitForView("Take notes");
		app.back();
		// the download's progress goes to the open screens only
		app.tap("Download");
		installerInstalls("com.standin.notes", "1.1");
		assertEquals("Download", ((TextView) detail.findViewById(R.id.mobark_app_state)).getText().toString());
	}

	@Test
	public void phoneInGermanDownloadsAnApp() {
		// the device's language writes a decimal comma
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			signIn("zhangsan");
			Workbench.reach(app);
			app.tap("mobark_img_second");
			app.waitFor(AppStoreActivity.class);
			app.waitForView("Notes");
			app.tap("Download");
			installerInstalls("com.standin.notes", "1.1");
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void phoneUpdatesAnAppAndRemovesItWhenTheServerWithdrawsIt() {
		signIn("zhangsan");
		Workbench.reach(app);
		// a newer version of the HTML5 app on the server: the workbench counts it, the store updates it
		storeApp("h5-expense").addProperty("version", "1.1");
		// first the server answers an error page in place of the package
		ServerFiles.put(server, "app-expense-zip", "<html><body>Service unavailable</body></html>".getBytes(StandardCharsets.UTF_8));
		app.tap("mobark_img_first").back();
		app.waitFor(MainActivity.class);
		app.waitFor("the update count", () -> app.find("mobark_img_num") != null && "1".equals(app.text("mobark_img_num")), 20000);
		app.tap("mobark_img_second");
		app.waitForView("Update");
		app.tap("Expenses");
		app.waitFor(AppDetailActivity.class);
		app.waitForView("Update");
		app.tap("mobark_app_btnlayout");
		assertEquals("A new version is available. Update now?", app.text("message"));
		app.tap("negativeButton");
		// the update fails, and the installed version stays, to be updated once the server has the package
		app.waitFor("the failure", () -> String.valueOf(app.latestToast()).contains("download failed"), 20000);
		ServerFiles.put(server, "app-expense-zip", expensePackage("1.1"));
		app.back();
		app.waitForView("Update");
		app.tap("Expenses");
		app.waitFor(AppDetailActivity.class);
		app.waitForView("Update");
		app.tap("mobark_app_btnlayout");
		app.tap("negativeButton");
		app.waitFor("the update reported", () -> "1.1".equals(server.reportedApps("zhangsan").get("h5-expense")), 30000);

		// the installed list offers to uninstall it
		app.back();
		app.tap("Installed").tap("Uninstall");
		assertEquals("Uninstall this app?", app.text("message"));
		app.tap("negativeButton");

		// the server withdraws the app: the device removes it
		storeApp("h5-expense").addProperty("revoked", "1");
		app.back();
		app.waitFor("the app gone", () -> app.find("Expenses") == null, 30000);
		app.waitFor("the removal reported", () -> server.reportedApps("zhangsan").isEmpty(), 30000);
	}

	@Test
	public void phoneInstallsTheAppThatAPushOffers() throws Exception {
		// the push connection identifies the device by its IMEI
		shadowOf((TelephonyManager) app.app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890125");
		signIn("zhangsan");
		Workbench.reach(app);
		server.push("zhangsan", "{\"appid\":\"com.standin.notes\",\"apptype\":\"2\",\"appversion\":\"1.1\",\"type\":\"1\","
				+ "\"title\":\"Install Notes\",\"titlehead\":\"New app\"}", "ark_appinstall");
		app.fireAlarm(app.app().getPackageName() + ".tcp.timer");
		app.waitFor("the notification", () -> !app.notifications().isEmpty(), 20000);
		app.tap(app.notifications().get(0));
		app.waitForView("Install Notes");
		assertEquals("Install this app?", app.text("title"));
		app.tap("OK");
		installerInstalls("com.standin.notes", "1.1");
		app.waitForView("Notes");
	}

	@Test
	public void padDownloadsToTheInstallerAndUninstallsAnApp() {
		usePad();
		signIn("zhangsan");
		Workbench.reach(app);
		app.tap("App store");
		app.waitForView("Notes");
		// a failed download goes on from the download manager
		byte[] pkg = ServerFiles.take(server, "app-notes-apk");
		app.tap("Download");
		app.waitFor("the failure", () -> String.valueOf(app.latestToast()).contains("download failed"), 20000);
		ServerFiles.put(server, "app-notes-apk", pkg);
		ServerFiles.take(server, "app-approve-zip");
		app.tap("Download");
		app.tap("Download manager");
		app.waitFor("the download manager", () -> "Download manager".equals(app.text("mobark_pad_maintitle")), 10000);
		// each download's details show that app, also after another's
		app.waitForView("Approvals");
		app.tap("Notes").tap("Details");
		app.waitForView("Take notes");
		app.back();
		app.tap("Approvals").tap("Details");
		app.waitForView("Approve requests");
		app.back();
		app.tap("mobark_app_btnlayout");
		installerInstalls("com.standin.notes", "1.1");

		app.tap("Installed apps");
		app.waitForView("Expenses");
		app.tap("Notes").tap("Details");
		app.waitForView("Take notes");
		app.back();
		app.tap("Expenses").tap("Details");
		app.waitForView("Claim expenses");
		app.back();
		app.tap("Uninstall");
		assertEquals("Uninstall this app?", app.text("message"));
		app.tap("positiveButton");
		app.waitFor("the app gone from the installed list", () -> app.find("Expenses") == null, 20000);
		app.tap("mobark_pad_img_backmenu");
		app.waitFor("the app gone from the workbench", () -> {
			declineOffers();
			return app.find("Expenses") == null && app.find("Notes") != null;
		}, 20000);
	}

	/** The HTML5 app's package in the given version. */
	private static byte[] expensePackage(String version) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(out)) {
				zip.putNextEntry(new ZipEntry("config.xml"));
				zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><config><appid>h5-expense</appid><appname>Expenses</appname><version>"
						+ version + "</version><apptype>4</apptype><html5module>1</html5module><indexhtml>index.html</indexhtml></config>")
						.getBytes(StandardCharsets.UTF_8));
				zip.putNextEntry(new ZipEntry("index.html"));
				zip.write("<html><body><h1>Expenses</h1></body></html>".getBytes(StandardCharsets.UTF_8));
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}
}
