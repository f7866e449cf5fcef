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

	private void toWorkbench(boolean pad) {
		if (pad) {
			usePad();
		}
		signIn("zhangsan");
		Workbench.reach(app);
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
