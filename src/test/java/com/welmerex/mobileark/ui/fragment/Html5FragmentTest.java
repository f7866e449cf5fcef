package com.welmerex.mobileark.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.welmerex.mobileark.AppTest;
import com.welmerex.mobileark.ui.activity.app.AppHtmlPreviewActivity;

import org.junit.Test;

import standin.server.ServerSeed;

/** Job 33: a menu tab that shows an HTML5 app, fetched and unpacked on first use. */
public class Html5FragmentTest extends AppTest {

	/** The server's menu gains a tab showing the Expenses app, version 1.0. */
	private void addPortalTab() {
		JsonObject tab = new JsonObject();
		tab.addProperty("type", "html5");
		tab.addProperty("name", "Portal");
		tab.addProperty("param", "tab&h5-expense&1.0");
		tab.addProperty("alias", "portal");
		tab.addProperty("title", "Portal");
		tab.addProperty("titleHide", "0");
		ServerSeed.of(server).getAsJsonArray("pageparams").add(tab);
	}

	/** The tab's page once fetched: first the "downloading" page, then the app's own. */
	private Html5Fragment shownTab(String webViewId) {
		WebView web = (WebView) app.waitForView(webViewId);
		app.waitFor("the app's page", () -> String.valueOf(shadowOf(web).getLastLoadedUrl())
				.endsWith("/html5TAB/h5-expense/index.html"), 20000);
		return (Html5Fragment) shadowOf(web).getJavascriptInterface("NativeObj");
	}

	@Test
	public void phoneTabFetchesTheAppAndItsPageCallsTheBridge() {
		addPortalTab();
		signIn("zhangsan");
		Workbench.reach(app);
		app.tap("Portal");
		Html5Fragment bridge = shownTab("html_5_webview");
		assertEquals("zhangsan", bridge.getUserName());
		assertEquals(-1, bridge.isInstalled("1", "engine-approve"));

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
	}

	@Test
	public void padTabFetchesTheApp() {
		addPortalTab();
		usePad();
		signIn("zhangsan");
		Workbench.reach(app);
		app.tap("Portal");
		assertEquals("demo", shownTab("html_5_webview_pad").getEcid());
		assertTrue(app.find("Expenses") == null);
	}
}
