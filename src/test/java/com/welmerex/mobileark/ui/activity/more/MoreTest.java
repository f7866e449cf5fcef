package com.welmerex.mobileark.ui.activity.more;


import com.welmerex.mobileark.AppTest;
import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.mobileark.watchdog.service.WatchDogMySelfActivity;

/** Base of the More tab's tests: the way from sign-in to the tab, and the gesture pattern. */
public abstract class MoreTest extends AppTest {

	/**
	 * Signs in and answers the gesture password offered at the first sign-in: draws pattern twice,
	 * or skips it when pattern is null; then opens the More tab.
	 */
	protected void toMore(String account, String pattern) {
		signIn(account);
		app.waitFor("the gesture password offer", () -> {
			declineOffers();
			return app.current() instanceof WatchDogMySelfActivity;
		}, 20000);
		if (pattern == null) {
			app.tap("Skip");
		} else {
			draw(pattern);
			draw(pattern);
		}
		app.waitFor("the More tab", () -> {
			declineOffers();
			if (app.find("Sign out") == null) {
				app.tap("More");
			}
			return app.find("Sign out") != null;
		}, 20000);
	}

	/** Whether the pad's screens show. */
	protected boolean onPad() {
		return app.opened(MainPadActivity.class) != null;
	}

	/** Draws a gesture pattern of the 3 x 3 points, numbered 1 to 9 row by row (e.g. "1478"). */
	protected void draw(String pattern) {
		app.draw("mPassWordView", pattern);
	}
}
