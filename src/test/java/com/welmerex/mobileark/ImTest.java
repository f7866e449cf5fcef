package com.welmerex.mobileark;

import com.welmerex.mobileark.ui.activity.MainActivity;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.mobileark.watchdog.service.WatchDogMySelfActivity;

import org.junit.Before;

/**
 * Base of the messaging tests: signs an account in, passes the prompts that the start shows
 * (an app to install, the gesture password offer) as a user who declines them, and opens the
 * Messages tab; other accounts take part through the relay ({@link ImPeer}).
 */
public abstract class ImTest extends AppTest {

	/**
	 * Each test is a fresh start of the app, in a new Application; a static that kept an earlier
	 * test's Application (its screen size among it) is pointed at this one.
	 */
	@Before
	public void freshProcess() {
		ImMessageUtils.context = app.app();
	}

	/** Signs in and opens the Messages tab. */
	protected void toMessages(String account) {
		signIn(account);
		declinePrompts();
		app.tap("Messages");
		declinePrompts();
	}

	/** Declines what the app offers on its own: a dialog's Cancel, the gesture password's Skip. */
	protected void declinePrompts() {
		for (int i = 0; i < 5; i++) {
			if (app.current() instanceof WatchDogMySelfActivity) {
				app.tap("Skip");
			} else if (app.find("negativeButton") != null && "Cancel".equals(app.text("negativeButton"))) {
				app.tap("negativeButton");
			} else {
				return;
			}
		}
	}

	/** Another account, signed in at the relay as its own phone would be. */
	protected ImPeer peer(String account, String name) {
		return new ImPeer(server.port(), account, name);
	}

	protected MainActivity main() {
		return app.current(MainActivity.class);
	}
}
