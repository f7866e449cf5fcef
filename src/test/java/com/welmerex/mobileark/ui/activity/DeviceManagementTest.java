package com.welmerex.mobileark.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.location.LocationManager;
import android.app.enterprise.EnterpriseDeviceManager;
import android.app.enterprise.license.EnterpriseLicenseManager;

import com.google.gson.JsonObject;
import com.welmerex.mobiark.mdm.MDMAdminReceiver;
import com.welmerex.mobiark.mdm.os.Global;
import com.welmerex.mobileark.AppDriver;
import com.welmerex.mobileark.AppTest;
import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.pad.MainPadActivity;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.server.ServerSeed;

/**
 * Device management from sign-in: the app asks for device admin, the user activates it, the
 * policy is downloaded and applied, and the server's commands reach the device by push.
 */
public class DeviceManagementTest extends AppTest {

	static final String IMEI = AppDriver.IMEI;

	private DevicePolicyManager dpm() {
		return (DevicePolicyManager) app.app().getSystemService(Context.DEVICE_POLICY_SERVICE);
	}

	/** The user taps "activate" on the system's device admin screen that the app opened. */
	private ComponentName activate() {
		ComponentName admin = new ComponentName(app.app(), MDMAdminReceiver.class);
		app.activateAdmin(admin);
		app.answerOutside(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, Activity.RESULT_OK, null);
		return admin;
	}

	/** The device's report to the server of the command with this id, once it has come. */
	private JsonObject result(String commandId) {
		app.waitFor("the device's result of " + commandId, () -> find(commandId) != null, 30000);
		return find(commandId);
	}

	private JsonObject find(String commandId) {
		for (JsonObject r : server.mdmResults()) {
			if (commandId.equals(r.get("commandid").getAsString())) {
				return r;
			}
		}
		return null;
	}

	@Test
	public void activatesDeviceAdminAndAppliesThePolicy() {
		JsonObject policy = ServerSeed.of(server).getAsJsonObject("mdmconfig");
		policy.getAsJsonObject("password").addProperty("length", "8");
		policy.getAsJsonObject("astrict").addProperty("camera", "0");
		assertTrue(signIn("zhangsan") instanceof MainActivity);
		ComponentName admin = activate();

		assertTrue(result("configInstall").get("body").getAsString().contains("\"result\":\"0\""));
		assertTrue(ShadowToast.showedToast("Device management is on"));
		assertEquals(8, dpm().getPasswordMinimumLength(admin));
		assertTrue(dpm().getCameraDisabled(admin));
	}

	@Test
	public void activatesOnThePad() {
		usePad();
		assertTrue(signIn("zhangsan") instanceof MainPadActivity);
		ComponentName admin = activate();
		assertTrue(result("configInstall").get("body").getAsString().contains("\"result\":\"0\""));
		assertTrue(ShadowToast.showedToast("Device management is on"));
		assertEquals(6, dpm().getPasswordMinimumLength(admin));
		assertFalse(dpm().getCameraDisabled(admin));
	}

	@Test
	public void licenceActivationIsRefused() throws Exception {
		vendorDevice();
		signIn("zhangsan");
		activate();
		result("configInstall");
		app.settle();
		// The app asked the server for a licence key and got none; even a key had elsewhere is
		// refused by the device's licence manager, so the vendor API stays unused.
		EnterpriseLicenseManager.getInstance(app.app()).activateLicense("KEY-FROM-ELSEWHERE");
		app.settle();
		assertEquals(EnterpriseLicenseManager.ERROR_INVALID_LICENSE, Global.knoxLicenseErrorCode);
		assertFalse(MAEngineManager.getInstance().getMdmAgent().safeCanUsed(app.app()));
	}

	/** A device of the vendor whose enterprise API the app uses: its "enterprise_policy" service exists. */
	private void vendorDevice() throws Exception {
		final EnterpriseDeviceManager edm = new EnterpriseDeviceManager(app.app());
		Class<?> fetcher = Class.forName("android.app.SystemServiceRegistry$ServiceFetcher");
		Object service = Proxy.newProxyInstance(fetcher.getClassLoader(), new Class<?>[] {fetcher},
				(proxy, method, args) -> "getService".equals(method.getName()) ? edm : null);
		Method register = Class.forName("android.app.SystemServiceRegistry").getDeclaredMethod("registerService",
				String.class, Class.class, fetcher);
		register.setAccessible(true);
		register.invoke(null, "enterprise_policy", EnterpriseDeviceManager.class, service);
	}

	/** Robolectric's reset after the test knows only the framework's own services. */
	@After
	public void noVendorService() {
		Map<String, ?> fetchers = ReflectionHelpers.getStaticField(ReflectionHelpers.loadClass(
				getClass().getClassLoader(), "android.app.SystemServiceRegistry"), "SYSTEM_SERVICE_FETCHERS");
		fetchers.remove("enterprise_policy");
	}

	@Test
	public void carriesOutTheServersCommands() {
		app.fix(31.2304, 121.4737, 25);
		signIn("zhangsan");
		ComponentName admin = activate();
		result("configInstall");
		assertFalse(dpm().getCameraDisabled(admin));
		ServerSeed.of(server).getAsJsonObject("mdmconfig").getAsJsonObject("astrict").addProperty("camera", "0");
		String reload = server.queueMdmCommand("mdm_reloadconf", "fileid=mdmconfig");
		String lock = server.queueMdmCommand("mdm_lock", "");
		String report = server.queueMdmCommand("mdm_report", "");
		String locate = server.queueMdmCommand("mdm_location", "");
		String buzz = server.queueMdmCommand("mdm_buzzer", "");
		String wipe = server.queueMdmCommand("mdm_clean", "");
		server.push("zhangsan", "command", "ark_mdm");
		app.fireAlarm(app.app().getPackageName() + ".tcp.timer");

		assertTrue(result(reload).get("body").getAsString().contains("\"result\":\"0\""));
		assertTrue(dpm().getCameraDisabled(admin));
		assertTrue(result(lock).get("body").getAsString().contains("\"result\":\"0\""));
		assertTrue(((KeyguardManager) app.app().getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
		assertTrue(result(report).get("body").getAsString().contains(app.app().getPackageName()));
		assertTrue(result(locate).get("body").getAsString().contains("31.2304"));
		assertTrue(result(buzz).get("body").getAsString().contains("\"result\":\"0\""));
		result(wipe);
		// The wipe reaches the host's device policy manager (Robolectric's, not this machine), after
		// the app has cleared its own data and gone back to the login screen.
		assertEquals(1, shadowOf(dpm()).getWipeCalledTimes());
		app.waitFor(LoginActivity.class);
	}

	@Test
	public void anUnmanagedDeviceRefusesCommands() {
		signIn("zhangsan");
		String queued = server.queueMdmCommand("mdm_lock", "");
		server.push("zhangsan", "{\"commandid\":\"direct1\",\"commandtype\":\"mdm_lock\"}", "ark_mdm");
		app.fireAlarm(app.app().getPackageName() + ".tcp.timer");

		// A command pushed in full, and the one its result fetches, are refused without device admin,
		// and the app asks for admin again.
		assertTrue(result("direct1").get("body").getAsString().contains("\"result\":\"1\""));
		assertTrue(result(queued).get("body").getAsString().contains("\"result\":\"1\""));
		assertFalse(((KeyguardManager) app.app().getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
		long asked = app.settle().events().stream().filter(e -> e.contains(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)).count();
		assertEquals("at sign-in and for each refused command", 3, asked);
	}

	@Test
	public void appliesThePolicysPasswordAttemptsAndHistory() {
		signIn("zhangsan");
		ComponentName admin = activate();
		result("configInstall");
		String report = server.queueMdmCommand("mdm_report", "");
		server.push("zhangsan", "command", "ark_mdm");
		app.fireAlarm(app.app().getPackageName() + ".tcp.timer");
		result(report);

		assertEquals(5, dpm().getMaximumFailedPasswordsForWipe(admin));
		assertEquals(3, dpm().getPasswordHistoryLength(admin));
	}

	@Test
	public void reportsAHardwareUseThePolicyForbids() {
		ServerSeed.of(server).getAsJsonObject("mdmconfig").getAsJsonObject("astrict").addProperty("gpslocation", "0");
		ShadowLocationManager gps = shadowOf((LocationManager) app.app().getSystemService(Context.LOCATION_SERVICE));
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		signIn("zhangsan");
		activate();
		result("configInstall");
		assertEquals(0, server.device(IMEI).getAsJsonArray("statuses").size());
		// The user turns GPS on, which the policy forbids.
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		app.waitFor("a status report", () -> server.device(IMEI).getAsJsonArray("statuses").size() > 0, 20000);
		String report = server.device(IMEI).getAsJsonArray("statuses").get(0).getAsJsonObject().get("body").getAsString();
		assertTrue(report, report.contains("gps"));
	}
}
