package com.welmerex.mobileark.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welmerex.exmobi.ExmobiDB;
import com.welmerex.mobileark.AppTest;
import com.welmerex.mobileark.pad.activity.app.AppHtmlPreviewPadActivity;
import com.welmerex.mobileark.ui.activity.MainActivity;
import com.welmerex.mobileark.ui.activity.app.AppDetailActivity;
import com.welmerex.mobileark.ui.activity.app.AppHtmlPreviewActivity;
import com.welmerex.mobileark.ui.activity.app.AppStoreActivity;
import com.welmerex.mobileark.ui.activity.mcm.McmHomeActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import standin.server.ServerFiles;
import standin.server.ServerSeed;

/** Job 31: open an installed app: HTML5 with its JS bridge, native through its scheme, engine, documents. */
public class OpenAppTest extends AppTest {

	/** The page the HTML5 screen loaded, and its "NativeObj" bridge as a page's script calls it. */
	private Html5Fragment openedHtml5(String webViewId, String page) {
		WebView web = (WebView) app.waitForView(webViewId);
		app.waitFor("the app's page", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains(page), 20000);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("file://"));
		return (Html5Fragment) shadowOf(web).getJavascriptInterface("NativeObj");
	}

	@Test
	public void phoneOpensHtml5NativeAndDocumentsApps() throws IOException {
		// Notes is on the device already; its store package carries only its description
		PackageInfo notes = new PackageInfo();
		notes.packageName = "com.standin.notes";
		notes.versionName = "1.1";
		shadowOf(app.app().getPackageManager()).installPackage(notes);
		ByteArrayOutputStream pkg = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(pkg)) {
			zip.putNextEntry(new ZipEntry("config.xml"));
			zip.write(("<config><appid>com.standin.notes</appid><appname>Notes</appname><version>1.1</version><apptype>2</apptype>"
					+ "<packageAndroid>com.standin.notes</packageAndroid><activity>com.standin.notes.MainActivity</activity></config>")
					.getBytes(StandardCharsets.UTF_8));
		}
		ServerFiles.put(server, "app-notes-apk", pkg.toByteArray());
		signIn("zhangsan");
		Workbench.reach(app);

		app.tap("Documents");
		app.waitFor(McmHomeActivity.class);
		app.back();

		app.tap("Expenses");
		app.waitFor(AppHtmlPreviewActivity.class);
		Html5Fragment bridge = openedHtml5("html_5_webview", "/h5-expense/index.html");
		assertEquals("zhangsan", bridge.getUserName());
		assertEquals("demo", bridge.getEcid());
		assertEquals(0, bridge.isInstalled("4", "h5-expense"));
		assertEquals(-1, bridge.isInstalled("0", "com.standin.notes"));
		app.back();

		app.tap("mobark_img_second");
		app.waitFor(AppStoreActivity.class);
		app.waitForView("Notes");
		app.tap("mobark_app_btnlayout");
		app.back();
		app.waitForView("Notes");
		app.tap("Notes");
		app.waitFor("the app launched", () -> app.lastOutsideIntent() != null
				&& app.lastOutsideIntent().getComponent() != null, 20000);
		Intent launch = app.lastOutsideIntent();
		assertEquals("com.standin.notes.MainActivity", launch.getComponent().getClassName());
		assertEquals("standinnotes://open?user=zhangsan", launch.getDataString());
	}

	@Test
	public void phoneHandsANativeAppTheRealPasswordThroughItsScheme() throws IOException {
		for (JsonElement m : ServerSeed.of(server).getAsJsonArray("members")) {
			if ("zhangsan".equals(m.getAsJsonObject().get("loginid").getAsString())) {
				m.getAsJsonObject().addProperty("password", "Pass&w0rd");
			}
		}
		for (JsonElement a : ServerSeed.of(server).getAsJsonArray("apps")) {
			if ("com.standin.notes".equals(a.getAsJsonObject().get("appid").getAsString())) {
				a.getAsJsonObject().addProperty("scheme", "standinnotes://open?user=${username}&pwd=${password}");
			}
		}
		PackageInfo notes = new PackageInfo();
		notes.packageName = "com.standin.notes";
		notes.versionName = "1.1";
		shadowOf(app.app().getPackageManager()).installPackage(notes);
		ByteArrayOutputStream pkg = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(pkg)) {
			zip.putNextEntry(new ZipEntry("config.xml"));
			zip.write(("<config><appid>com.standin.notes</appid><appname>Notes</appname><version>1.1</version><apptype>2</apptype>"
					+ "<packageAndroid>com.standin.notes</packageAndroid><activity>com.standin.notes.MainActivity</activity></config>")
					.getBytes(StandardCharsets.UTF_8));
		}
		ServerFiles.put(server, "app-notes-apk", pkg.toByteArray());
		toLogin();
		app.type("LoginID", "zhangsan").type("PassWord", "Pass&w0rd").tap("ex_emp_ok");
		app.waitFor("the main screen", () -> app.opened(MainActivity.class) != null, 30000);
		Workbench.reach(app);

		app.tap("mobark_img_second");
		app.waitFor(AppStoreActivity.class);
		app.waitForView("Notes");
		app.tap("mobark_app_btnlayout");
		app.back();
		app.waitForView("Notes");
		app.tap("Notes");
		app.waitFor("the app launched", () -> app.lastOutsideIntent() != null
				&& app.lastOutsideIntent().getComponent() != null, 20000);
		assertEquals("standinnotes://open?user=zhangsan&pwd=Pass%26w0rd", app.lastOutsideIntent().getDataString());
	}

	@Test
	public void phoneMenuTabOffersItsNativeAppFromTheStore() {
		JsonObject tab = new JsonObject();
		tab.addProperty("type", "nativeapp");
		tab.addProperty("name", "Notes");
		tab.addProperty("param", "com.standin.notes");
		tab.addProperty("alias", "notes");
		tab.addProperty("title", "Notes");
		tab.addProperty("titleHide", "0");
		ServerSeed.of(server).getAsJsonArray("pageparams").add(tab);
		signIn("zhangsan");
		Workbench.reach(app);

		// not on the device yet: the tab offers the app's page in the store
		app.tap("Notes");
		app.waitForView("Notes has an update. Install it?");
		app.tap("OK");
		app.waitFor(AppDetailActivity.class);
		app.waitForView("Take notes");
		assertEquals("Notes", app.text("mobark_maintitle"));
	}

	@Test
	public void padOpensHtml5AppAndInstallsAnEngineApp() {
		usePad();
		signIn("zhangsan");
		Workbench.reach(app);
		app.tap("Expenses");
		app.waitFor(AppHtmlPreviewPadActivity.class);
		Html5Fragment bridge = openedHtml5("html_5_webview_pad", "/h5-expense/index.html");
		assertEquals("zhangsan", bridge.getUserName());
		app.back();

		// the engine takes the engine app's package; the stand-in engine holds no app to show
		app.tap("App store");
		app.waitForView("Approvals");
		app.tap("Approvals");
		app.waitForView("Approve requests");
		app.tap("mobark_app_btnlayout");
		app.waitFor("the engine's answer", () -> "Installed".equals(app.latestToast()), 20000);
		assertNotNull(ExmobiDB.getInstance().queryAll("demo").get("engine-approve"));
	}
}
