package com.welmerex.mobileark.ui.activity.more;

import com.welmerex.mobileark.ui.activity.LoginActivity;
import com.welmerex.mobileark.ui.activity.MainActivity;
import com.welmerex.mobileark.pad.MainPadActivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Job 47: change the password: mismatch and wrong old password refused, then the new one signs in (phone and pad). */
public class PwdModifyTest extends MoreTest {

	private void toast(String text) {
		app.waitFor("'" + text + "'", () -> text.equals(app.latestToast()), 20000);
	}

	/** Types the three fields and saves with the button key. */
	private void change(String fieldPrefix, String button, String old, String fresh, String again) {
		app.type(fieldPrefix + "old", old).type(fieldPrefix + "new", fresh).type(fieldPrefix + "query", again).tap(button);
	}

	/** Signs out, and signs in again with the new password once the old one is refused. */
	private void signInWithNewPassword() {
		declineOffers();
		app.tap("Sign out").tap("Sign out");
		app.waitFor(LoginActivity.class);
		app.type("LoginID", "zhangsan").type("PassWord", PASSWORD).tap("ex_emp_ok");
		toast("wrong account or password");
		app.type("LoginID", "zhangsan").type("PassWord", "N3wpass1").tap("ex_emp_ok");
		app.waitFor("the main screen", () -> app.opened(MainActivity.class) != null
				|| app.opened(MainPadActivity.class) != null, 30000);
	}

	@Test
	public void changesThePassword() {
		toMore("zhangsan", null);
		app.tap("Security").tap("Change password");
		change("et_modifypwd_", "mobark_img_third", PASSWORD, "N3wpass1", "N3wpass2");
		toast("The two new passwords do not match");
		change("et_modifypwd_", "mobark_img_third", "wrong", "N3wpass1", "N3wpass1");
		toast("the old password is wrong");
		change("et_modifypwd_", "mobark_img_third", PASSWORD, "N3wpass1", "N3wpass1");
		toast("Password changed");
		app.waitFor(SecuritySettingActivity.class);
		app.back();
		signInWithNewPassword();
	}

	@Test
	public void closesThePasswordKeyboardWithBack() {
		toMore("zhangsan", null);
		app.tap("Security").tap("Change password");
		app.tap("et_modifypwd_old");
		assertNotNull(app.screen(), app.find("exmobi_keyboard_view"));
		app.back();
		assertNull(app.screen(), app.find("exmobi_keyboard_view"));
		app.waitFor(PwdModifyActivity.class);
	}

	@Test
	public void changesThePasswordOnPad() {
		usePad();
		toMore("zhangsan", null);
		app.tap("Security").tap("tv_more_security_pwd");
		change("et_more_security_pwd_", "mobark_img_first", "wrong", "N3wpass1", "N3wpass1");
		toast("the old password is wrong");
		change("et_more_security_pwd_", "mobark_img_first", PASSWORD, "N3wpass1", "N3wpass1");
		toast("Password changed");
		signInWithNewPassword();
	}
}
