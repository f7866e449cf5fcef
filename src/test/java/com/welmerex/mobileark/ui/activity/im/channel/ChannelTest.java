package com.welmerex.mobileark.ui.activity.im.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.welmerex.mobileark.ImTest;
import com.welmerex.mobileark.ui.activity.PhotoViewActivity;

import org.junit.Test;

/** Job 24: channels, from the Messages tab's entry: read, comment, search, unfollow and follow. */
public class ChannelTest extends ImTest {

	@Test
	public void readsAContentAndComments() {
		toMessages("zhangsan");
		app.waitForView("Channels");
		app.tap("Channels");
		app.waitFor(ChannelListActivity.class);
		app.waitFor("the followed channel", () -> app.screen().contains("Company news"), 10000);
		app.tap("Company news");
		app.waitFor(ContentListActivity.class);
		app.waitFor("its content", () -> app.screen().contains("We move in May"), 10000);

		app.tap("New office");
		app.waitFor(WebViewActivity.class);
		String url = String.valueOf(shadowOf((WebView) app.view("mobark_content_wb")).getLastLoadedUrl());
		assertTrue(url, url.contains("/api/content/c1"));
		assertEquals("1", app.text("tv_comment_right"));
		// a picture of the page tapped: the page's script hands every picture and the tapped one over
		WebView page = (WebView) app.view("mobark_content_wb");
		((ImageJsBridge) shadowOf(page).getJavascriptInterface("imagelistner")).openImage("https://a/1.png;https://a/2.png;", "https://a/2.png");
		app.waitFor(PhotoViewActivity.class);
		assertEquals("2/2", app.text("imgnum"));
		app.back();
		app.waitFor(WebViewActivity.class);

		app.tap("tv_comment_write").type("et_comment_write", "Nice move").tap("tv_comment_send");
		app.waitFor("the server's count", () -> "2".equals(app.text("tv_comment_right")), 10000);
		app.tap("tv_comment_right");
		app.waitFor(ChannelCommentActivity.class);
		app.waitFor("both comments", () -> app.screen().contains("Great news") && app.screen().contains("Nice move"), 10000);
	}

	@Test
	public void aContentPublishedTodayInTheNoonHourShowsItsTime() {
		server.change(JsonParser.parseString("{\"channels\":[{\"channel_code\":\"news\",\"contents\":[{\"content_id\":\"c2\","
				+ "\"content_title\":\"Lunch talk\",\"content_author\":\"HR\",\"summary\":\"A talk over lunch\",\"thumb_imageid\":\"\","
				+ "\"publish_time\":\"" + java.time.LocalDate.now() + "\",\"publish_stamp\":\"12:30:00\",\"commentflg\":\"1\",\"comments\":[]}]}]}")
				.getAsJsonObject());
		toMessages("zhangsan");
		app.waitForView("Channels");
		app.tap("Channels");
		app.waitFor(ChannelListActivity.class);
		app.waitFor("the followed channel", () -> app.screen().contains("Company news"), 10000);
		app.tap("Company news");
		app.waitFor(ContentListActivity.class);
		app.waitFor("the new content", () -> app.screen().contains("A talk over lunch"), 10000);
		assertTrue(app.screen(), app.find("12:30") != null);
	}

	@Test
	public void searchesUnfollowsAndFollowsAChannel() {
		toMessages("zhangsan");
		app.waitForView("Channels");
		app.tap("Channels");
		app.waitFor(ChannelListActivity.class);
		app.waitFor("the followed channel", () -> app.screen().contains("Company news"), 10000);

		app.tap("mobark_img_second");
		app.waitFor(ChannelSearchActivity.class);
		app.type("searchbar_input_txt", "nothing like it").tap("searchbar_cancel_txt");
		app.waitFor("no result", () -> !app.screen().contains("News of the company"), 10000);
		app.type("searchbar_input_txt", "news").tap("searchbar_cancel_txt");
		app.waitFor("the channel", () -> app.screen().contains("News of the company"), 10000);

		app.tap("Company news");
		app.waitFor(ChannelDetailActivity.class);
		app.tap("Unfollow");
		app.waitFor(ChannelListActivity.class);
		app.waitFor("no followed channel", () -> ((ListView) app.view("channel_list")).getCount() == 0, 10000);

		app.tap("mobark_img_second");
		app.waitFor(ChannelSearchActivity.class);
		app.waitFor("the channel", () -> app.screen().contains("News of the company"), 10000);
		app.tap("Company news");
		app.waitFor(ChannelDetailActivity.class);
		app.tap("Follow");
		app.waitFor(ContentListActivity.class);
	}

	@Test
	public void padReadsAContentAndComments() {
		usePad();
		toMessages("zhangsan");
		app.waitForView("Channels");
		app.tap("Channels");
		app.waitFor("the followed channel", () -> app.screen().contains("Company news"), 10000);
		app.tap("Company news");
		app.waitFor("its content", () -> app.find("content_title") != null, 10000);
		app.tap("content_title");
		app.waitFor("the comment bar", () -> "1".equals(app.text("tv_comment_right")), 10000);
		app.tap("tv_comment_write");
		app.waitFor(com.welmerex.mobileark.pad.activity.message.ChannelCommentInputPadActivity.class);
		app.type("et_comment_write", "Nice move").tap("tv_comment_send");
		app.waitFor("the server's count", () -> app.find("tv_comment_right") != null && "2".equals(app.text("tv_comment_right")), 10000);
		// back to the list: the channel found by search, unfollowed on its page (which then closes), found again and followed
		app.tap("mobark_text_backmenu").tap("mobark_text_backmenu").tap("mobark_img_second");
		for (String button : new String[] {"Unfollow", "Follow"}) {
			app.type("searchbar_input_txt", "news").tap("searchbar_cancel_txt");
			app.waitFor("the channel found", () -> app.find("News of the company") != null, 10000);
			app.tap("News of the company");
			app.waitFor(button, () -> app.find(button) != null, 10000);
			app.tap(button);
		}
		app.waitFor("its contents page", () -> app.find("channel_list") != null, 10000);
	}

	@Test
	public void padDeleteFaceRemovesATypedClosingBracket() {
		usePad();
		toMessages("zhangsan");
		app.waitForView("Channels");
		app.tap("Channels");
		app.waitFor("the followed channel", () -> app.screen().contains("Company news"), 10000);
		app.tap("Company news");
		app.waitFor("its content", () -> app.find("content_title") != null, 10000);
		app.tap("content_title");
		app.waitFor("the comment bar", () -> "1".equals(app.text("tv_comment_right")), 10000);
		app.tap("tv_comment_write");
		app.waitFor(com.welmerex.mobileark.pad.activity.message.ChannelCommentInputPadActivity.class);
		// a plain ']' with no '[' before it, the cursor after it, then the delete key of the emoji panel
		app.type("et_comment_write", "Nice :]");
		((EditText) app.view("et_comment_write")).setSelection(7);
		app.tap("iv_comment_emoji");
		GridView grid = findGrid((ViewGroup) app.view("vp_comment_emoji"));
		int delete = grid.getCount() - 1; // each emoji page ends with the delete key
		grid.performItemClick(grid.getChildAt(delete), delete, grid.getItemIdAtPosition(delete));
		app.settle();
		assertEquals("Nice :", app.text("et_comment_write"));
	}

	private static GridView findGrid(ViewGroup g) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			if (v instanceof GridView && v.isShown()) {
				return (GridView) v;
			}
		}
		throw new AssertionError("no emoji page shown");
	}
}
