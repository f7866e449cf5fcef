package com.welmerex.mobileark.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.telephony.TelephonyManager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welmerex.mobileark.AppTest;
import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.mobileark.ui.activity.im.SysMsgActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Job 7: the main tab shell built from the server's menu (phone MainActivity, pad MainPadActivity), and a push's deep link. */
public class MainTest extends AppTest {

	/** The tab names the shell shows, in order. */
	private List<String> tabs() {
		List<String> names = new ArrayList<String>();
		collectTabs(app.current().getWindow().getDecorView(), names);
		return names;
	}

	private static void collectTabs(View v, List<String> names) {
		if (v.getId() != View.NO_ID && v.getId() > 0 && v instanceof TextView
				&& "tab_menu_tem".equals(v.getResources().getResourceEntryName(v.getId()))) {
			names.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectTabs(((ViewGroup) v).getChildAt(i), names);
			}
		}
	}

	@Test
	public void tabsShowTheServersMenuPages() {
		signIn("zhangsan");
		skipGesturePrompt();
		assertEquals(Arrays.asList("Workbench", "Messages", "Contacts", "Documents", "More", "Portal"), tabs());
		assertEquals("Workbench", app.text("mobark_maintitle"));
		for (String tab : new String[] {"Messages", "Contacts", "Documents", "More", "Workbench"}) {
			app.tap(tab);
			assertEquals(tab, app.text("mobark_maintitle"));
		}
		app.tap("More");
		assertEquals("Zhang San", app.text("top_uname_txt"));
	}

	@Test
	public void theServerDecidesTheTabsTheirOrderAndTheStartPage() {
		JsonObject seed = ReflectionHelpers.getField(server, "seed");
		JsonArray pages = new JsonArray();
		for (JsonElement e : seed.getAsJsonArray("pageparams")) {
			String type = e.getAsJsonObject().get("type").getAsString();
			if (!"content".equals(type)) {
				// a type the app has no page for is left out by the app itself
				pages.add("worktable".equals(type) ? page("nosuchpage", "Nothing") : e);
			}
		}
		pages.add(seed.getAsJsonArray("pageparams").get(0));
		seed.add("pageparams", pages);
		seed.addProperty("defaultpage", "message");
		signIn("zhangsan");
		skipGesturePrompt();
		assertEquals(Arrays.asList("Messages", "Contacts", "More", "Portal", "Workbench"), tabs());
		assertEquals("Messages", app.text("mobark_maintitle"));
	}

	private static JsonObject page(String type, String name) {
		JsonObject p = new JsonObject();
		for (String k : new String[] {"type", "alias", "name", "title"}) {
			p.addProperty(k, "type".equals(k) || "alias".equals(k) ? type : name);
		}
		p.addProperty("param", "");
		p.addProperty("titleHide", "0");
		return p;
	}

	@Test
	public void padMenuOpensItsPagesBesideIt() {
		usePad();
		signIn("zhangsan");
		skipGesturePrompt();
		assertEquals(Arrays.asList("Workbench", "Messages", "Contacts", "Documents", "More", "Portal"), tabs());
		for (String tab : tabs()) {
			// Each tab shows its menu icon above its name.
			assertNotNull(tab, ((TextView) app.view(tab)).getCompoundDrawables()[1]);
		}
		// The start page, the workbench, shows without a tap.
		assertNotNull(app.find("app_module_grid"));
		app.tap("Messages");
		assertNotNull(app.find("immessagelist_listview"));
		app.tap("More");
		assertNotNull(app.find("tv_more_exit"));
		app.tap("person_header");
		assertEquals("Personal information", app.text("mobark_pad_maintitle"));
		app.tap("Workbench");
		assertNotNull(app.find("app_module_grid"));
	}

	@Test
	public void padTurnedOnTheDocumentsOpensMorePagesBesideTheMenu() {
		usePad();
		signIn("zhangsan");
		skipGesturePrompt();
		app.tap("Documents");
		// the pad is turned on the documents tab: the main screen is made anew
		app.waitFor(MainPadActivity.class).recreate();
		app.settle();
		// the security page opens in the right pane of the tab shown, not of the documents tab
		app.tap("More").tap("Security");
		assertNotNull(app.find("tv_security_setting_phone_num"));
	}

	@Test
	public void aPushTappedAfterTheAppClosedOpensItsPageAfterTheStart() throws Exception {
		shadowOf((TelephonyManager) app.app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890125");
		signIn("zhangsan");
		skipGesturePrompt();
		server.push("zhangsan", "{\"title\":\"Fire drill\",\"titlehead\":\"At three o'clock\"}", "ark_notify");
		app.fireAlarm(app.app().getPackageName() + ".tcp.timer");
		app.waitFor("a notification", () -> !app.notifications().isEmpty(), 20000);
		Notification n = app.notifications().get(0);
		// The user closes the app, then taps the notification: the start signs in and goes on to the list.
		app.shutdown();
		app.events();
		n.contentIntent.send();
		app.waitFor(SysMsgActivity.class);
		assertNotNull(app.find("Fire drill"));
		List<String> events = app.events();
		assertEquals(Arrays.asList("opened WelcomeActivity", "opened MainActivity"), events.subList(0, 2));
	}
}
