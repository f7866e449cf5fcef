package com.welmerex.mobileark.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.gzcentaline.mcoaark.R;
import com.welmerex.mobileark.AppTest;
import com.welmerex.mobileark.pad.MainPadActivity;

import org.junit.Test;

/** Job 5: SMS-code login, forgotten password, binding and changing the phone (phone and pad). */
public class PhoneBindTest extends AppTest {

	/** The code the stand-in server "sent" by SMS to this phone, once it has sent one. */
	private String smsCode(String phone) {
		app.waitFor("an SMS code for " + phone, () -> server.lastIdentifyCode(phone) != null, 10000);
		return server.lastIdentifyCode(phone);
	}

	/** Waits for the main screen and returns the signed-in user's name as the screen shows it. */
	private String signedInUser() {
		app.waitFor("the main screen", () -> app.opened(MainActivity.class) != null
				|| app.opened(MainPadActivity.class) != null, 20000);
		skipGesturePrompt();
		if (app.opened(MainActivity.class) != null) {
			app.tap("More");
		}
		return app.text("top_uname_txt");
	}

	private void signInWithSmsCode() {
		toLogin();
		app.tap("Log in with an SMS code");
		app.type("et_phone_bind_num", "13800000001").tap("Get code");
		app.type("et_phone_bind_code", smsCode("13800000001")).tap("OK");
		assertEquals("Zhang San", signedInUser());
	}

	@Test
	public void signsInWithAnSmsCode() {
		signInWithSmsCode();
	}

	@Test
	public void signsInWithAnSmsCodeOnPad() {
		usePad();
		signInWithSmsCode();
	}

	private void resetForgottenPassword() {
		toLogin();
		app.tap("Forgot password?");
		app.type("et_phone_bind_num", "13800000002").tap("Get code");
		app.type("et_phone_bind_code", smsCode("13800000002")).tap("Next");
		app.waitForView("et_new_password");
		app.type("et_new_password", "N3wpass").type("et_query_password", "N3wpass").tap("bt_confirm");
		app.waitFor(LoginActivity.class);
		app.type("LoginID", "lisi").type("PassWord", PASSWORD).tap("ex_emp_ok");
		app.waitFor("the old password refused", () -> "wrong account or password".equals(app.latestToast()), 10000);
		app.type("LoginID", "lisi").type("PassWord", "N3wpass").tap("ex_emp_ok");
		assertEquals("Li Si", signedInUser());
	}

	@Test
	public void resetsAForgottenPassword() {
		resetForgottenPassword();
	}

	@Test
	public void resetsAForgottenPasswordOnPad() {
		usePad();
		resetForgottenPassword();
	}

	private void bindPhoneAtFirstSignIn() {
		toLogin();
		app.type("LoginID", "zhaoliu").type("PassWord", PASSWORD).tap("ex_emp_ok");
		app.waitForView("Bind phone");
		app.type("et_phone_bind_num", "13900000004").tap("Get code");
		app.type("et_phone_bind_code", smsCode("13900000004")).tap("OK");
		assertEquals("Zhao Liu", signedInUser());
		// The server keeps the number: the next start signs in without asking for a phone.
		app.launch();
		app.waitFor("the main screen again", () -> app.current() instanceof MainActivity
				|| app.current() instanceof MainPadActivity, 20000);
	}

	@Test
	public void bindsAPhoneAtTheFirstSignIn() {
		bindPhoneAtFirstSignIn();
	}

	@Test
	public void bindsAPhoneAtTheFirstSignInOnPad() {
		usePad();
		bindPhoneAtFirstSignIn();
	}

	private void changeBoundPhone() {
		signIn("zhangsan");
		skipGesturePrompt();
		app.tap("More").tap("Security");
		assertEquals("138****0001", app.text("tv_security_setting_phone_num"));
		app.tap("tv_security_setting_phone_modify");
		// The old phone first, then the new one.
		app.tap("Get code").type("et_phone_validate_code", smsCode("13800000001")).tap("btn_phone_validate_ok");
		app.waitForView("et_phone_bind_num");
		app.type("et_phone_bind_num", "13900000001").tap("Get code");
		app.type("et_phone_bind_code", smsCode("13900000001")).tap("btn_phone_bind_ok");
		app.waitFor("the new number on the security screen",
				() -> app.find("139****0001") != null, 10000);
	}

	@Test
	public void changesTheBoundPhone() {
		changeBoundPhone();
	}

	@Test
	public void changesTheBoundPhoneOnPad() {
		usePad();
		changeBoundPhone();
	}

	@Test
	public void refusesBadNumbersAndCodes() {
		toLogin();
		app.tap("Log in with an SMS code");
		// Only 11 digits pass for +86; nothing is sent otherwise.
		app.type("et_phone_bind_num", "1380000000").tap("Get code");
		assertEquals(app.app().getString(R.string.more_phone_bind_error), app.latestToast());
		assertNull(server.lastIdentifyCode("1380000000"));
		// A number that no account holds: the server says so.
		app.type("et_phone_bind_num", "13700000000").tap("Get code");
		app.waitFor("the server's refusal", () -> "unknown account".equals(app.latestToast()), 10000);
		// A wrong code keeps the user here.
		app.type("et_phone_bind_num", "13800000001").tap("Get code");
		String code = smsCode("13800000001");
		app.type("et_phone_bind_code", code.equals("000000") ? "111111" : "000000").tap("OK");
		app.waitFor("the wrong code refused", () -> "wrong verification code".equals(app.latestToast()), 10000);
		assertTrue(app.current() instanceof PhoneBindActivity);
		app.back();
		// Resetting a password: the two entries must match.
		app.waitFor(LoginActivity.class);
		app.tap("Forgot password?");
		app.type("et_phone_bind_num", "13800000002").tap("Get code");
		app.type("et_phone_bind_code", smsCode("13800000002")).tap("Next");
		app.waitForView("et_new_password");
		app.type("et_new_password", "N3wpass").type("et_query_password", "N3wpas").tap("bt_confirm");
		// The notice row shows for a second, and the screen stays.
		TextView notice = (TextView) app.current(PasswordResetActivity.class).findViewById(R.id.Tv_wrong);
		assertEquals("The two passwords do not match", notice.getText().toString());
	}
}
