package com.welmerex.mobileark.ui.activity.more;

import static org.junit.Assert.assertEquals;

import com.gzcentaline.mcoaark.R;
import com.welmerex.mobileark.AppTest;
import com.welmerex.mobileark.pad.CommonFragmentActivity;
import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.mobileark.ui.activity.LoginActivity;
import com.welmerex.mobileark.ui.activity.MainActivity;

import org.junit.Test;

/**
 * Job 3: the server address setting, reached from the login screen: check the server, save, and a
 * wrong enterprise ID sends the sign-in back to the setting (phone and pad).
 */
public class SettingTest extends AppTest {

	private void checkAndSave(String ecidField, String check, String save, Class<?> screen) {
		toLogin();
		app.tap("toset_imgview");
		app.type(ecidField, "nope").tap(check);
		app.waitFor("the server's answer", () -> "unknown enterprise ID".equals(app.latestToast()), 10000);
		app.type(ecidField, "demo").tap(check);
		app.waitFor("the server's answer", () -> app.app().getString(R.string.more_server_net_success)
				.equals(app.latestToast()), 10000);
		// A wrong enterprise ID saved: the server refuses the sign-in and the setting opens again.
		app.type(ecidField, "nope").tap(save);
		app.waitFor(LoginActivity.class);
		app.type("LoginID", "zhangsan").type("PassWord", PASSWORD).tap("ex_emp_ok");
		app.waitFor("the setting again", () -> screen.isInstance(app.current()), 10000);
		assertEquals("wrong enterprise ID", app.latestToast());
		assertEquals("nope", app.text(ecidField));
		app.type(ecidField, "demo").tap(save);
		app.waitFor(LoginActivity.class);
		app.type("LoginID", "zhangsan").type("PassWord", PASSWORD).tap("ex_emp_ok");
		app.waitFor("the main screen", () -> app.opened(MainActivity.class) != null
				|| app.opened(MainPadActivity.class) != null, 20000);
	}

	@Test
	public void checksAndSavesTheServerAddress() {
		checkAndSave("emp_setting_ec_num_input", "Check server", "mobark_img_third", SettingActivity.class);
	}

	@Test
	public void checksAndSavesTheServerAddressOnPad() {
		usePad();
		checkAndSave("et_more_server_institution", "tv_more_server_net", "mobark_img_first", CommonFragmentActivity.class);
	}

	private void checkPortWithSpaces(String portField, String ecidField, String check) {
		toLogin();
		app.tap("toset_imgview");
		// A pasted port with spaces around it is checked as the port itself.
		app.type(portField, " " + app.text(portField) + " ").type(ecidField, "demo").tap(check);
		app.waitFor("the server's answer", () -> app.app().getString(R.string.more_server_net_success)
				.equals(app.latestToast()), 10000);
	}

	@Test
	public void checksAPortTypedWithSpaces() {
		checkPortWithSpaces("emp_setting_port_input", "emp_setting_ec_num_input", "Check server");
	}

	@Test
	public void checksAPortTypedWithSpacesOnPad() {
		usePad();
		checkPortWithSpaces("et_more_server_port", "et_more_server_institution", "tv_more_server_net");
	}
}
