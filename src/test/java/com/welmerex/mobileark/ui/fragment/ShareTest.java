package com.welmerex.mobileark.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.welmerex.mobileark.AppTest;

import org.junit.Test;

/**
 * Job 53: an HTML5 page offers its link for sharing; with no WeChat or QQ on the phone (the SDKs'
 * stand-ins) the user is told so, and the page learns why its QQ share failed.
 */
public class ShareTest extends AppTest {

	private void share(String webViewId) {
		signIn("zhangsan");
		Workbench.reach(app);
		app.tap("Portal");
		WebView web = (WebView) app.waitForView(webViewId);
		app.waitFor("the app's page", () -> String.valueOf(shadowOf(web).getLastLoadedUrl())
				.endsWith("/html5TAB/h5-expense/index.html"), 20000);
		Html5Fragment page = (Html5Fragment) shadowOf(web).getJavascriptInterface("NativeObj");
		String link = "{\"title\":\"Claim 42\",\"desc\":\"Taxi\",\"link\":\"https://example.test/claim/42\"}";
		page.nativeCall("onMenuShareAppMessage", 7, link);
		page.nativeCall("onMenuShareQQ", 8, link);

		page.nativeCall("showShare", -1, "");
		app.settle().tap("WeChat");
		assertEquals("WeChat is not installed", app.latestToast());
		page.nativeCall("showShare", -1, "");
		app.settle().tap("QQ");
		app.waitFor("the page told", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:Bridge.callJS(8, 2"), 10000);
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("QQ is not installed"));
	}

	@Test
	public void sharesAPageLinkWithoutWeChatOrQq() {
		share("html_5_webview");
	}

	@Test
	public void sharesAPageLinkWithoutWeChatOrQqOnPad() {
		usePad();
		share("html_5_webview_pad");
	}
}
