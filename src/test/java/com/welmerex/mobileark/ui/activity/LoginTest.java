package com.welmerex.mobileark.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gzcentaline.mcoaark.R;
import com.welmerex.mobileark.AppTest;
import com.welmerex.mobileark.pad.MainPadActivity;

import org.junit.Test;

/** Job 4: log in with account and password (phone and pad), and what a sign-in refuses. */
public class LoginTest extends AppTest {

	@Test
	public void signsInWithAccountAndPassword() {
		assertTrue(signIn("zhangsan") instanceof MainActivity);
	}

	@Test
	public void signsInWithAccountAndPasswordOnPad() {
		usePad();
		assertTrue(signIn("lisi") instanceof MainPadActivity);
		skipGesturePrompt();
		assertEquals("Li Si", app.text("top_uname_txt"));
	}

	@Test
	public void refusesMissingOrWrongCredentials() {
		toLogin();
		app.tap("ex_emp_ok");
		assertEquals(app.app().getString(R.string.login_id), app.latestToast());
		app.type("LoginID", "zhangsan").tap("ex_emp_ok");
		assertEquals(app.app().getString(R.string.login_pwd), app.latestToast());
		app.type("PassWord", "wrong").tap("ex_emp_ok");
		app.waitFor("the server's refusal", () -> "wrong account or password".equals(app.latestToast()), 10000);
		assertTrue(app.current() instanceof LoginActivity);
	}
}
