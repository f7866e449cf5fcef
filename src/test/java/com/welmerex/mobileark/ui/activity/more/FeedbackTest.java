package com.welmerex.mobileark.ui.activity.more;

import static org.junit.Assert.assertEquals;

import com.welmerex.mobileark.AppTest;
import com.welmerex.mobileark.watchdog.service.WatchDogMySelfActivity;

import org.junit.Test;

/** Job 50: send feedback, see it in my feedback and its details, reply to it (phone and pad). */
public class FeedbackTest extends AppTest {

	private void toAbout() {
		signIn("zhangsan");
		app.waitFor("the gesture-password offer", () -> app.current() instanceof WatchDogMySelfActivity, 20000);
		app.tap("Skip");
		if (app.find("negativeButton") != null) {
			app.tap("negativeButton");
		}
		app.tap("More").tap("About");
	}

	@Test
	public void sendsFeedbackAndReadsItBack() {
		toAbout();
		app.tap("Feedback");
		app.type("emp_proposa_comment_input", "The list is slow").type("emp_proposa_address_input", "zs@demo").tap("report_ok");
		app.waitFor("the form emptied", () -> app.text("emp_proposa_comment_input").isEmpty(), 10000);
		assertEquals("Thank you for your feedback", app.latestToast());
		app.tap("mobark_img_first");
		app.waitFor(MineFeedbackActivity.class);
		app.waitForView("The list is slow");
		assertEquals("Total: 1 items", app.text("list_num"));
		app.tap("The list is slow");
		app.waitFor(FeedbackDetailActivity.class);
		app.waitForView("The list is slow");
		app.tap("report_feedback");
		app.type("emp_proposa_comment_input", "Still slow").tap("report_ok");
		app.back();
		app.waitFor(FeedbackDetailActivity.class);
		app.waitForView("Still slow");
	}

	@Test
	public void sendsFeedbackAndReadsItBackOnPad() {
		usePad();
		toAbout();
		app.tap("tv_more_about_feedback");
		app.tap("btn_more_feedback_submit");
		assertEquals("Please describe your feedback", app.latestToast());
		app.type("et_more_feedback_content", "The list is slow").tap("btn_more_feedback_submit");
		app.waitFor("the form emptied", () -> app.text("et_more_feedback_content").isEmpty(), 10000);
		assertEquals("Thank you for your feedback", app.latestToast());
		app.tap("mobark_img_first");
		app.waitForView("The list is slow");
		app.tap("The list is slow");
		app.waitForView("btn_more_feedback_contact_say");
		app.tap("btn_more_feedback_contact_say");
		app.type("et_more_feedback_content", "Still slow").tap("btn_more_feedback_submit");
		app.waitFor("the reply sent", () -> app.text("et_more_feedback_content").isEmpty(), 10000);
		app.tap("mobark_text_backmenu");
		app.waitForView("Still slow");
	}
}
