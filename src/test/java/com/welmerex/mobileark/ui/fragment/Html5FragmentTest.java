package com.welmerex.mobileark.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.welmerex.mobileark.AppTest;
import com.welmerex.mobileark.UiThreadWebView;
import com.welmerex.mobileark.ui.activity.app.AppDetailActivity;
import com.welmerex.mobileark.ui.activity.app.AppHtmlPreviewActivity;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;

import standin.server.ServerFiles;
import standin.server.ServerSeed;

/** Job 33: a menu tab that shows an HTML5 app, fetched and unpacked on first use. */
public class Html5FragmentTest extends AppTest {

	/** The tab's page once fetched: first the "downloading" page, then the app's own. */
	private Html5Fragment shownTab(String webViewId) {
		WebView web = (WebView) app.waitForView(webViewId);
		app.waitFor("the app's page", () -> String.valueOf(shadowOf(web).getLastLoadedUrl())
				.endsWith("/html5TAB/h5-expense/index.html"), 20000);
		return (Html5Fragment) shadowOf(web).getJavascriptInterface("NativeObj");
	}

	@Test
	@Config(shadows = UiThreadWebView.class)
	public void phoneTabFetchesTheAppAndItsPageCallsTheBridge() throws Exception {
		signIn("zhangsan");
		Workbench.reach(app);
		app.tap("Portal");
		Html5Fragment bridge = shownTab("html_5_webview");
		assertEquals("zhangsan", bridge.getUserName());
		assertEquals(-1, bridge.isInstalled("1", "engine-approve"));

		// the page asks for the device type: the bridge calls in on its own thread, the answer
		// reaches the page
		WebView web = (WebView) app.view("html_5_webview");
		Thread javaBridge = new Thread(() -> bridge.nativeCall("getDeviceType", 2, "{}"), "JavaBridge");
		javaBridge.start();
		javaBridge.join();
		app.waitFor("the answer", () -> "javascript:Bridge.callJS(2, 0, '{\"deviceType\":\"phone\"}');"
				.equals(shadowOf(web).getLastLoadedUrl()), 20000);

		// the page opens an installed app through the bridge
		bridge.openApp("4", "h5-expense", "");
		app.waitFor(AppHtmlPreviewActivity.class);
		WebView opened = (WebView) app.waitForView("html_5_webview");
		app.waitFor("the opened app's page", () -> String.valueOf(shadowOf(opened).getLastLoadedUrl())
				.contains("/apps/demo/h5-expense/index.html"), 20000);
		app.back();
		// an app that is not installed is refused
		bridge.openApp("1", "engine-approve", "");
		app.settle();
		assertEquals("The app does not exist", app.latestToast());

		// a page that finds an app installed and then shows its details opens the details alone
		assertEquals(0, bridge.isInstalled("4", "h5-expense"));
		app.events();
		bridge.nativeCall("openAppDetail", 1, "{\"appid\":\"h5-expense\",\"apptype\":\"4\"}");
		app.waitFor(AppDetailActivity.class);
		app.settle();
		String events = app.events().toString();
		assertFalse(events, events.contains("AppHtmlPreviewActivity"));
		assertTrue(app.find("negativeButton") == null);
	}

	@Test
	public void phoneTabSaysLoadingFailedWhenThePackageBreaksOff() throws Exception {
		signIn("zhangsan");
		Workbench.reach(app);
		// the tab's package breaks off in its page
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int cut;
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("config.xml"));
			zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><config><appid>h5-expense</appid><version>1.0</version>"
					+ "<apptype>4</apptype><indexhtml>index.html</indexhtml></config>").getBytes(StandardCharsets.UTF_8));
			zip.putNextEntry(new ZipEntry("index.html"));
			cut = bytes.size() + 16;
			zip.write("<html><body><h1>Expenses</h1><p>Claims, trips and their approvals, month by month.</p></body></html>"
					.getBytes(StandardCharsets.UTF_8));
		}
		ServerFiles.put(server, "app-expense-zip", Arrays.copyOf(bytes.toByteArray(), cut));
		app.tap("Portal");
		WebView web = (WebView) app.waitForView("html_5_webview");
		app.waitFor("the failure", () -> Html5Fragment.DEFAULT_LOADFAILED_HTML5_URL
				.equals(shadowOf(web).getLastLoadedUrl()), 20000);
	}

	@Test
	public void backArrowClosesAnOpenedAppWhenPagesKeepNoHistory() {
		ServerSeed.of(server).getAsJsonObject("policies").addProperty("html5Back", "0");
		signIn("zhangsan");
		Workbench.reach(app);
		app.tap("Portal");
		shownTab("html_5_webview").openApp("4", "h5-expense", "");
		app.waitFor(AppHtmlPreviewActivity.class);
		app.tap("iv_html_back");
		app.waitFor("the app closed", () -> !(app.current() instanceof AppHtmlPreviewActivity), 20000);
	}

	@Test
	public void padTabFetchesTheApp() {
		usePad();
		signIn("zhangsan");
		Workbench.reach(app);
		app.tap("Portal");
		assertEquals("demo", shownTab("html_5_webview_pad").getEcid());
		assertTrue(app.find("Expenses") == null);
	}
}
