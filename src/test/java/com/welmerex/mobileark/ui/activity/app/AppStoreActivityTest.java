package com.welmerex.mobileark.ui.activity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.widget.RatingBar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welmerex.mobileark.AppTest;
import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.mobileark.pad.activity.app.AppMainPadActivity;
import com.welmerex.mobileark.ui.fragment.Workbench;
import com.welmerex.util.ActivityStackManager;

import org.junit.Test;

import standin.server.ServerSeed;

/** Job 29: browse the app store, its categories, search it, read an app's detail and review it. */
public class AppStoreActivityTest extends AppTest {

	/** The comments the server holds for an app, as "loginid star text" lines. */
	private String comments(String appid) {
		StringBuilder sb = new StringBuilder();
		for (JsonElement e : ServerSeed.of(server).getAsJsonArray("apps")) {
			JsonObject a = e.getAsJsonObject();
			if (appid.equals(a.get("appid").getAsString())) {
				for (JsonElement c : a.getAsJsonArray("comments")) {
					JsonObject o = c.getAsJsonObject();
					sb.append(o.get("loginid").getAsString()).append(' ').append(o.get("starnumber").getAsString())
							.append(' ').append(o.get("commentinfo").getAsString()).append('\n');
				}
			}
		}
		return sb.toString();
	}

	private void rate(String bar, int stars) {
		((RatingBar) app.view(bar)).setRating(stars);
	}

	@Test
	public void phoneBrowsesSearchesAndReviewsAnApp() {
		signIn("zhangsan");
		Workbench.reach(app);
		app.tap("mobark_img_second");
		app.waitFor(AppStoreActivity.class);
		app.waitForView("Notes");
		assertNotNull(app.find("Expenses"));

		app.tap("Categories");
		app.waitForView("Tools");
		app.tap("Tools");
		app.waitFor(AppStoreListActivity.class);
		app.waitForView("Approvals");
		assertTrue(app.find("Notes") == null);
		app.back();
		app.back();

		app.tap("mobark_img_first");
		app.waitFor(AppSearchActivity.class);
		app.type("searchbar_input_txt", "Note").tap("searchbar_cancel_txt");
		app.waitForView("Total: 1 apps found");
		app.tap("Notes");
		app.waitFor(AppDetailActivity.class);
		app.waitForView("Take notes");
		assertEquals("Updated: 2024-01-10", app.text("mobark_appdetail_date_desc"));
		app.tap("Reviews");
		assertNotNull(app.find("Handy"));

		app.tap("Write a review");
		app.waitFor(AppCommentActivity.class);
		app.type("mobark_appcomment_txt", "Great").tap("mobark_img_third");
		assertEquals("Please give a star rating first", app.latestToast());
		assertEquals("lisi 4 Handy\n", comments("com.standin.notes"));
		rate("mobark_appcomment_star", 5);
		app.tap("mobark_img_third");
		app.waitFor(AppDetailActivity.class);
		assertEquals("Review submitted", app.latestToast());
		assertEquals("lisi 4 Handy\nzhangsan 5 Great\n", comments("com.standin.notes"));
	}

	@Test
	public void padBrowsesSearchesAndReviewsAnApp() {
		usePad();
		signIn("zhangsan");
		Workbench.reach(app);
		app.tap("App store");
		app.waitFor(AppMainPadActivity.class);
		app.waitForView("Approvals");
		// each row opens its own app's detail, also after another app's
		app.tap("Notes");
		app.waitForView("Take notes");
		// the description shows under the screenshots
		assertTrue(app.view("mobark_appdetail_desc").getGlobalVisibleRect(new Rect()));
		app.back();
		app.tap("Approvals");
		app.waitForView("Approve requests");
		app.back();
		app.tap("Categories");
		app.waitForView("Tools");
		app.tap("Office");
		app.waitForView("Notes");
		app.tap("Notes");
		app.waitForView("Take notes");
		app.back();
		app.tap("Expenses");
		app.waitForView("Claim expenses");
		app.back();
		app.back();
		app.tap("Tools");
		app.waitFor("the category's apps", () -> app.find("Approvals") != null && app.find("Notes") == null, 20000);

		app.tap("mobark_img_first");
		app.type("et_app_search_input", "Note").tap("tv_app_search_go");
		app.waitForView("Total: 1 apps found");
		app.tap("Notes");
		app.waitForView("Take notes");
		assertEquals("Updated: 2024-01-10", app.text("mobark_appdetail_date_desc"));
		app.tap("Comments");
		assertNotNull(app.find("Handy"));
		app.tap("Write a comment");
		app.type("et_app_comment_content", "Fine on a pad").tap("mobark_img_first");
		assertEquals("Please give a star rating first", app.latestToast());
		rate("rb_app_comment_rank", 4);
		app.type("et_app_comment_content", new String(new char[141]).replace('\0', 'x')).tap("mobark_img_first");
		assertEquals("A comment can have at most 140 characters", app.latestToast());
		assertEquals("lisi 4 Handy\n", comments("com.standin.notes"));
		app.type("et_app_comment_content", "Fine on a pad").tap("mobark_img_first");
		app.waitFor("the review on the server", () -> comments("com.standin.notes").endsWith("zhangsan 4 Fine on a pad\n"), 20000);
		app.waitForView("Take notes");
		// the detail page shows the posted review among the others
		app.tap("Comments");
		assertNotNull(app.find("Fine on a pad"));
		assertNotNull(app.find("Handy"));
	}

	@Test
	public void padStoreTurnedAndClosedLeavesTheWorkbenchOnTop() {
		usePad();
		signIn("zhangsan");
		Workbench.reach(app);
		app.tap("App store");
		// the pad is turned: the store is made anew
		app.waitFor(AppMainPadActivity.class).recreate();
		app.settle();
		app.tap("mobark_pad_img_backmenu");
		assertSame(app.waitFor(MainPadActivity.class), ActivityStackManager.getInstance().getTopActivity());
	}
}
