package com.welmerex.mobileark.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.welmerex.mobileark.AppTest;
import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.mobileark.pad.activity.app.AppDetailPadActivity;
import com.welmerex.mobileark.pad.activity.app.AppHtmlPreviewPadActivity;
import com.welmerex.mobileark.pad.activity.app.AppModuleSetPadActivity;
import com.welmerex.mobileark.ui.activity.app.AppDetailActivity;
import com.welmerex.mobileark.ui.activity.app.AppHtmlPreviewActivity;
import com.welmerex.mobileark.ui.activity.app.ExmobiModuleSetActivity;
import com.welmerex.util.ActivityStackManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import standin.server.ServerFiles;

/** Jobs 28 and 32: the workbench (app grid, modules, banner) and choosing its modules. */
public class WorkSpackFragmentTest extends AppTest {

	private void toWorkbench(boolean pad) {
		if (pad) {
			usePad();
		}
		signIn("zhangsan");
		Workbench.reach(app);
	}

	@Test
	public void phoneWorkbenchInstallsTheRequiredAppWithItsModulesAndOpensTheBanner() {
		signIn("zhangsan");
		// the server's question names the app to install
		app.waitFor("the question to install", () -> {
			if (app.find("Skip") != null) {
				app.tap("Skip");
			}
			return app.find("Required apps: Expenses. Install them now?") != null;
		}, 30000);
		Workbench.reach(app);
		app.waitFor("the device reporting the app", () -> "1.0".equals(server.reportedApps("zhangsan").get("h5-expense")), 20000);
		// the default module of the app's module package shows; the other one does not
		assertNotNull(app.find("Claims"));
		assertTrue(app.find("Trips") == null);

		// the first real banner (page 0 is the wrap copy of the last banner, which opens Expenses)
		ViewPager banner = (ViewPager) app.view("vp_ws_broadcast");
		((View) ((BannerPagerAdapter) banner.getAdapter()).fragment.bannerViews.get(1)).performClick();
		app.waitFor(AppDetailActivity.class);
		app.waitForView("Take notes");
		assertEquals("Notes", app.text("mobark_maintitle"));
		app.back();

		// a module widget opens its page of the app
		app.tap("Claims");
		app.waitFor(AppHtmlPreviewActivity.class);
		modulePage("html_5_webview");
		app.back();

		app.tap("Add module");
		app.waitFor(ExmobiModuleSetActivity.class);
		app.waitForView("Trips");
		app.tap("Trips");
		app.tap("mobark_img_third");
		app.waitForView("Trips");
		assertNotNull(app.find("Claims"));

		// the server's module package changes (one module more): the workbench's next refresh fetches it
		ServerFiles.put(server, "module-expense", modulePackage("Claims", "Trips", "Receipts"));
		app.tap("mobark_img_first").back();
		app.tap("Add module");
		app.waitFor(ExmobiModuleSetActivity.class);
		app.waitForView("Receipts");
	}

	@Test
	public void phoneLongPressOnAddModuleLeavesTheModulesToOpen() {
		toWorkbench(false);
		// the add tile is no module to edit: the next tap on a module opens it
		app.longTap("Add module");
		app.tap("Claims");
		app.waitFor(AppHtmlPreviewActivity.class);
	}

	/** A module package of the HTML5 app with these modules. */
	private static byte[] modulePackage(String... names) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><modules>");
		for (String name : names) {
			xml.append("<module><modulename>").append(name).append("</modulename><moduleimg>m.png</moduleimg>"
					+ "<scheme>index.html</scheme><defaultflag>0</defaultflag></module>");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("h5-expense&&4/modules/modules.xml"));
			zip.write(xml.append("</modules>").toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		return out.toByteArray();
	}

	@Test
	public void padWorkbenchInstallsTheRequiredAppAndChoosesModules() {
		toWorkbench(true);
		app.waitFor("the device reporting the app", () -> "1.0".equals(server.reportedApps("zhangsan").get("h5-expense")), 20000);
		assertTrue(app.find("Trips") == null);

		// the pad's banner pages carry their image as tag: the one of Notes opens its detail
		ViewGroup banner = (ViewGroup) app.view("vp_ws_broadcast");
		for (int i = 0; i < banner.getChildCount(); i++) {
			if ("fileid=banner1".equals(banner.getChildAt(i).getTag())) {
				banner.getChildAt(i).performClick();
				break;
			}
		}
		// the pad is turned: the app's detail is made anew, and once closed leaves the workbench on top
		app.waitFor(AppDetailPadActivity.class).recreate();
		app.settle();
		app.waitForView("Take notes");
		app.back();
		assertSame(app.waitFor(MainPadActivity.class), ActivityStackManager.getInstance().getTopActivity());
		app.tap("Claims");
		app.waitFor(AppHtmlPreviewPadActivity.class);
		modulePage("html_5_webview_pad");
		app.back();

		app.tap("Add module");
		app.waitForView("Trips");
		app.tap("Trips");
		app.tap("mobark_pad_appmodule_ok");
		app.waitForView("Trips");
	}

	@Test
	public void padModuleSettingsTurnedAndClosedLeaveTheWorkbenchOnTop() {
		toWorkbench(true);
		app.tap("Add module");
		// the pad is turned: the module settings are made anew
		app.waitFor(AppModuleSetPadActivity.class).recreate();
		app.settle();
		app.tap("mobark_pad_img_backmenu");
		assertSame(app.waitFor(MainPadActivity.class), ActivityStackManager.getInstance().getTopActivity());
	}

	/** Waits for the app's page that the module names (its scheme follows the app's index page). */
	private void modulePage(String webViewId) {
		WebView web = (WebView) app.waitForView(webViewId);
		app.waitFor("the module's page", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("/h5-expense/index.html?index.html"), 20000);
	}
}
