package com.welmerex.mobileark.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmerex.mobileark.AppTest;
import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.mobileark.pad.PhoneValidatePadActivity;

import org.junit.Test;

/** Job 5: the SMS second factor after the password (wangwu has one), phone and pad. */
public class PhoneValidateTest extends AppTest {

	private String smsCode(String phone) {
		app.waitFor("an SMS code for " + phone, () -> server.lastIdentifyCode(phone) != null, 10000);
		return server.lastIdentifyCode(phone);
	}

	private void passSecondFactor() {
		toLogin();
		app.type("LoginID", "wangwu").type("PassWord", PASSWORD).tap("ex_emp_ok");
		app.waitForView("tv_phone_validate_num");
		assertEquals("138****0003", app.text("tv_phone_validate_num"));
		app.tap("Get code").type("et_phone_validate_code", smsCode("13800000003")).tap("OK");
		app.waitFor("the main screen", () -> app.opened(MainActivity.class) != null
				|| app.opened(MainPadActivity.class) != null, 20000);
	}

	@Test
	public void asksForAnSmsCodeAfterThePassword() {
		passSecondFactor();
	}

	@Test
	public void asksForAnSmsCodeAfterThePasswordOnPad() {
		usePad();
		passSecondFactor();
		skipGesturePrompt();
		assertEquals("Wang Wu", app.text("top_uname_txt"));
	}

	@Test
	public void keepsTheUserUntilTheCodeIsRight() {
		toLogin();
		app.type("LoginID", "wangwu").type("PassWord", PASSWORD).tap("ex_emp_ok");
		app.waitForView("tv_phone_validate_num");
		// Back does not skip the check, nor does an empty or a wrong code.
		app.back();
		assertTrue(app.current() instanceof PhoneValidateActivity);
		app.tap("OK");
		assertEquals(app.app().getString(com.gzcentaline.mcoaark.R.string.more_phone_bind_code), app.latestToast());
		app.tap("Get code");
		String code = smsCode("13800000003");
		app.type("et_phone_validate_code", code.equals("000000") ? "111111" : "000000").tap("OK");
		app.waitFor("the wrong code refused", () -> "wrong verification code".equals(app.latestToast()), 10000);
		assertTrue(app.current() instanceof PhoneValidateActivity || app.current() instanceof PhoneValidatePadActivity);
	}
}
