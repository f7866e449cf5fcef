package com.welmerex.mobileark.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welmerex.mobileark.AppTest;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;

import standin.server.ServerSeed;

/**
 * Scheduled location reporting, which sign-in starts under the server's location policy: the
 * device's fixes reach the server at once or on the policy's schedule, on its days only.
 */
public class LocationReportTest extends AppTest {

	static final String IMEI = "861234567890124";

	private JsonObject policy;

	@Before
	public void device() {
		shadowOf((TelephonyManager) app.app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
		policy = ServerSeed.of(server).getAsJsonObject("policies");
		policy.addProperty("locationstart", "00:00");
		policy.addProperty("locationend", "23:59");
	}

	/** The device finds itself here. */
	private void at(double lat, double lng) {
		app.fix(lat, lng, 30);
	}

	private JsonArray reported() {
		JsonObject device = server.device(IMEI);
		return device == null ? new JsonArray() : device.getAsJsonArray("locations");
	}

	@Test
	public void reportsAtSignInAndThenOnSchedule() {
		policy.addProperty("immediatelylocation", "1");
		policy.addProperty("locationdate", "1,2,3,4,5,6,7");
		at(31.2304, 121.4737);
		signIn("zhangsan");
		app.waitFor("the first location", () -> reported().size() == 1, 20000);
		assertEquals("31.2304", reported().get(0).getAsJsonObject().get("latitude").getAsString());

		at(39.9042, 116.4074);
		app.fireAlarm(Intent.ACTION_RUN);
		app.waitFor("the scheduled location", () -> reported().size() == 2, 20000);
		assertEquals("39.9042", reported().get(1).getAsJsonObject().get("latitude").getAsString());
	}

	@Test
	public void locatesOnlyOnThePolicysDays() {
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		int tomorrow = today % 7 + 1;
		policy.addProperty("locationdate", String.valueOf(tomorrow));
		at(31.2304, 121.4737);
		signIn("zhangsan");
		app.fireAlarm(Intent.ACTION_RUN);
		// The run sets the next one, and locates nothing today.
		app.fireAlarm(Intent.ACTION_RUN).pause(2000);
		assertEquals(0, reported().size());
	}
}
