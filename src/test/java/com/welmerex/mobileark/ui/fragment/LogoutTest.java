package com.welmerex.mobileark.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmerex.mobileark.AppTest;
import com.welmerex.mobileark.ui.activity.LoginActivity;

import org.junit.Test;

/** Job 10: sign out from the more tab; the login screen keeps the account, the next start does not sign in. */
public class LogoutTest extends AppTest {

	private void signOut(String exit) {
		signIn("zhangsan");
		skipGesturePrompt();
		app.tap("More").tap(exit);
		// The confirmation: cancel keeps the user signed in.
		app.tap("Cancel");
		assertTrue(app.find("Sign out of this account?") == null);
		assertTrue(app.find(exit) != null);
		app.tap(exit).tap("Sign out");
		LoginActivity login = app.waitFor(LoginActivity.class);
		assertEquals("zhangsan", app.text("LoginID"));
		assertEquals("", app.text("PassWord"));
		// Started again later, the app asks for the password.
		app.shutdown();
		app.launch();
		app.waitFor("the start to settle", () -> app.current() instanceof LoginActivity && app.current() != login, 20000);
	}

	@Test
	public void signsOut() {
		signOut("mobark_quit_btn");
	}

	@Test
	public void signsOutOnPad() {
		usePad();
		signOut("tv_more_exit");
	}
}
