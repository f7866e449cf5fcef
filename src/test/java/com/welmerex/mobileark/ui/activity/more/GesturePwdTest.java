package com.welmerex.mobileark.ui.activity.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;

import com.welmerex.mobiark.mdm.MDMAdminReceiver;
import com.welmerex.mobileark.ui.activity.LoginActivity;
import com.welmerex.mobileark.watchdog.service.PasswordActivity;
import com.welmerex.mobileark.watchdog.service.WatchDogMySelfActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowUsageStatsManager;

import standin.server.ServerSeed;

/**
 * Job 48: the gesture password set at the first sign-in, changed, turned off and on in the security
 * settings; the watchdog locks the app when it comes back from the background; five wrong patterns
 * sign out (phone and pad); it blocks an app that the device policy black-lists.
 */
public class GesturePwdTest extends MoreTest {

	@Before
	public void device() {
		// the lock is due after one second away
		ServerSeed.of(server).getAsJsonObject("policies").addProperty("pwdinterval", "1");
		app.inFront(app.app().getPackageName());
		app.withHome();
	}

	private void hint(String text) {
		app.waitFor("'" + text + "'", () -> text.equals(app.text("multi_tv_token_time_hint")), 10000);
	}

	/**
	 * Another app comes in front for a while, then this one again, until the lock screen shows
	 * (the first return after the sign-in screen is let through, and a stay away that the
	 * watchdog's timer misses while the machine stalls is taken again), as long as other waits.
	 */
	private void leaveAndComeBack() {
		long end = System.currentTimeMillis() + 20000;
		while (!(app.current() instanceof WatchDogMySelfActivity) && System.currentTimeMillis() < end) {
			app.away(1500);
		}
		app.waitFor(WatchDogMySelfActivity.class);
	}

	@Test
	public void setsChangesAndUnlocks() {
		toMore("zhangsan", "12369");
		app.tap("Security").tap("Change gesture password");
		draw("1478");
		hint("Wrong pattern, 4 more tries");
		draw("12369");
		draw("7415");
		hint("Pattern recorded, draw it again");
		draw("7415");
		app.waitFor(SecuritySettingActivity.class);
		assertEquals("Gesture password set", app.latestToast());
		// turned off, and on again with another pattern
		app.tap("open_hand_pw");
		app.waitFor("the lock off", () -> app.find("Change gesture password") == null, 10000);
		app.tap("open_hand_pw");
		draw("2589");
		draw("2589");
		app.waitFor("the lock on", () -> app.find("Change gesture password") != null, 10000);
		leaveAndComeBack();
		draw("2589");
		app.waitFor(SecuritySettingActivity.class);
	}

	@Test
	public void changesTurnsOffAndOnAndSignsOutAfterFiveWrongPatternsOnPad() {
		usePad();
		toMore("zhangsan", "12369");
		app.tap("Security").tap("Change gesture password");
		draw("1478");
		hint("Wrong pattern, 4 more tries");
		draw("12369");
		draw("7415");
		draw("7415");
		app.waitFor("the new pattern", () -> "Gesture password set".equals(app.latestToast()), 10000);
		app.tap("tb_more_security_gesture");
		app.waitFor("the lock off", () -> app.find("Change gesture password") == null, 10000);
		app.tap("tb_more_security_gesture");
		draw("2589");
		draw("2589");
		app.waitFor("the lock on", () -> app.find("Change gesture password") != null, 10000);
		leaveAndComeBack();
		for (int i = 0; i < 5; i++) {
			draw("1235");
		}
		app.tap("OK");
		app.waitFor(LoginActivity.class);
	}

	/** The watchdog shows its blocking screen over an app that the device policy black-lists. */
	@Test
	public void watchdogBlocksAnAppOfThePolicysBlackList() {
		toMore("zhangsan", "12369");
		// device management on: the policy (its black list names com.standin.blocked) comes in
		ComponentName admin = new ComponentName(app.app(), MDMAdminReceiver.class);
		app.activateAdmin(admin);
		app.answerOutside(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, Activity.RESULT_OK, null);
		app.waitFor("the policy", () -> server.mdmResults().stream().anyMatch(r -> "configInstall".equals(r.get("commandid").getAsString())), 30000);
		long now = System.currentTimeMillis();
		shadowOf((UsageStatsManager) app.app().getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
				ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.standin.blocked")
						.setFirstTimeStamp(now - 1000).setLastTimeStamp(now).setLastTimeUsed(now).build());
		app.inFront("com.standin.blocked");
		app.waitFor(PasswordActivity.class);
	}
}
