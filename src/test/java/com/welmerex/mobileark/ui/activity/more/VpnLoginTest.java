package com.welmerex.mobileark.ui.activity.more;

import static org.junit.Assert.assertTrue;

import com.welmerex.mobileark.AppTest;
import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.mobileark.ui.activity.LoginActivity;
import com.welmerex.mobileark.ui.activity.MainActivity;

import org.junit.Test;

/**
 * Job 54: the user turns the VPN on in the server setting and signs in; the app logs in to the VPN
 * (stand-in, its gateway at the stand-in server's address) first and then to the server (phone and pad).
 */
public class VpnLoginTest extends AppTest {

	private void vpnLogin(String prefix, String toggle, String save) {
		toLogin();
		app.tap("toset_imgview").tap(toggle);
		app.type(prefix + "address", "127.0.0.1").type(prefix + "port", String.valueOf(server.port()));
		app.type(prefix + "name", "zhangsan").type(prefix + "pwd", PASSWORD).tap(save);
		app.waitFor(LoginActivity.class);
		app.events();
		app.type("LoginID", "zhangsan").type("PassWord", PASSWORD).tap("ex_emp_ok");
		app.waitFor("the main screen", () -> app.opened(MainActivity.class) != null
				|| app.opened(MainPadActivity.class) != null, 30000);
		java.util.List<String> events = app.events();
		assertTrue(events.toString(), events.contains("toast: VPN connected"));
	}

	@Test
	public void logsInToTheVpnThenTheServer() {
		vpnLogin("mobark_vpn_", "mobark_vpn_open", "mobark_img_third");
		// With the VPN on, the login screen's auto-login goes through the VPN without the fields.
		loginScreenSignsInByItself();
	}

	@Test
	public void logsInToTheVpnThenTheServerOnPad() {
		usePad();
		vpnLogin("et_more_server_vpn_", "tb_more_server_vpn", "mobark_img_first");
	}
}
