package com.welmerex.mobileark.ui.activity.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.welmerex.mobiark.mdm.MDMAdminReceiver;
import com.welmerex.mobileark.AppDriver;
import com.welmerex.mobileark.ui.activity.LoginActivity;
import com.welmerex.util.DeviceUtil;

import org.junit.Test;

/** Job 46: security settings: offline sign-in, reload the policy, unbind the device (phone and pad). */
public class SecuritySettingTest extends MoreTest {

	private String bound() {
		return server.device(AppDriver.IMEI).get("bound").getAsString();
	}

	/** Unbinds with the confirmation's button and waits for the login screen, shown once. */
	private void unbind(String row) {
		assertEquals("1", bound());
		app.events();
		app.tap(row).tap("Unbind");
		app.waitFor(LoginActivity.class);
		assertEquals("0", bound());
		assertEquals(1, app.events().stream().filter(e -> e.equals("opened LoginActivity")).count());
	}

	@Test
	public void switchesOfflineSignInReloadsPolicyAndUnbinds() {
		toMore("zhangsan", "12369");
		app.tap("Security").tap("open_offlinelogin");
		assertEquals("false", DeviceUtil.getConfigValue(app.app(), "ark_offlinelogin", "true"));
		app.tap("Update policy").tap("Update policy");
		app.waitFor("the policy", () -> "Policy updated".equals(app.latestToast()), 20000);
		unbind("Unbind");
	}

	@Test
	public void switchesOfflineSignInReloadsPolicyAndUnbindsOnPad() {
		usePad();
		toMore("zhangsan", "12369");
		app.tap("Security").tap("tb_more_security_offlinelogin");
		assertEquals("false", DeviceUtil.getConfigValue(app.app(), "ark_offlinelogin", "true"));
		// an unmanaged device is first made a device administrator
		app.tap("Update policy");
		DevicePolicyManager dpm = (DevicePolicyManager) app.app().getSystemService(Context.DEVICE_POLICY_SERVICE);
		shadowOf(dpm).setActiveAdmin(new ComponentName(app.app(), MDMAdminReceiver.class));
		app.answerOutside(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, Activity.RESULT_OK, null);
		app.tap("Update policy").tap("Update policy");
		app.waitFor("the policy", () -> "Policy updated".equals(app.latestToast()), 20000);
		unbind("Unbind");
	}
}
