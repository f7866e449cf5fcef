package com.welmerex.mobileark.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.welmerex.mobileark.AppTest;
import com.welmerex.mobileark.ui.activity.app.AppDetailActivity;
import com.welmerex.mobileark.ui.activity.app.ExmobiModuleSetActivity;

import org.junit.Test;

/** Jobs 28 and 32: the workbench (app grid, modules, banner) and choosing its modules. */
public class WorkSpackFragmentTest extends AppTest {

	/** Signs in, skips the gesture password and installs the app the server requires. */
	private void toWorkbench(boolean pad) {
		if (pad) {
			usePad();
		}
		signIn("zhangsan");
		// The gesture password may be asked for, before or after the question to install.
		app.waitFor("the required app on the workbench", () -> {
			if (app.find("Skip") != null) {
				app.tap("Skip");
			} else if (app.find("positiveButton") != null && app.find("Expenses") == null) {
				app.tap("positiveButton");
			}
			return app.find("Expenses") != null && app.find("Claims") != null;
		}, 30000);
		// Each refresh before the install asked again: a user declines the leftover questions.
		while (app.find("negativeButton") != null) {
			app.tap("negativeButton");
		}
	}

	@Test
	public void phoneWorkbenchInstallsTheRequiredAppWithItsModulesAndOpensTheBanner() {
		toWorkbench(false);
		app.waitFor("the device reporting the app", () -> "1.0".equals(server.reportedApps("zhangsan").get("h5-expense")), 20000);
		// the default module of the app's module package shows; the other one does not
		assertNotNull(app.find("Claims"));
		assertTrue(app.find("Trips") == null);

		ViewPager banner = (ViewPager) app.view("vp_ws_broadcast");
		banner.getChildAt(0).performClick();
		app.waitFor(AppDetailActivity.class);
		app.waitForView("Take notes");
		assertEquals("Notes", app.text("mobark_maintitle"));
		app.back();

		app.tap("Add module");
		app.waitFor(ExmobiModuleSetActivity.class);
		app.waitForView("Trips");
		app.tap("Trips");
		app.tap("mobark_img_third");
		app.waitForView("Trips");
		assertNotNull(app.find("Claims"));
	}

	@Test
	public void padWorkbenchInstallsTheRequiredAppAndChoosesModules() {
		toWorkbench(true);
		app.waitFor("the device reporting the app", () -> "1.0".equals(server.reportedApps("zhangsan").get("h5-expense")), 20000);
		assertTrue(app.find("Trips") == null);
		app.tap("Add module");
		app.waitForView("Trips");
		app.tap("Trips");
		app.tap("mobark_pad_appmodule_ok");
		app.waitForView("Trips");
	}
}
