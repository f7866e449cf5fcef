package com.welmerex.mobileark.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.gzcentaline.mcoaark.R;
import com.welmerex.mobileark.AppTest;
import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.mobileark.ui.activity.im.SysMsgActivity;
import com.welmerex.mobileark.ui.activity.im.notice.NoticeActivity;
import com.welmerex.mobileark.ui.activity.im.remind.RemindUndoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Push from sign-in: the app registers, keeps its TCP connection to the push server, shows what
 * is pushed as a notification, and a tap on it opens the screen of that kind of push.
 */
public class PushTest extends AppTest {

	@Before
	public void deviceWithImei() {
		shadowOf((TelephonyManager) app.app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890125");
	}

	/** Signs in and leaves the gesture-password offer that follows it. */
	private void signedIn() {
		signIn("zhangsan");
		app.settle();
		if (app.find("Skip") != null) {
			app.tap("Skip");
		}
	}

	/** The server pushes; the push connection comes up at its timer and carries it. */
	private Notification pushed(String content, String type) {
		server.push("zhangsan", content, type);
		app.fireAlarm(app.app().getPackageName() + ".tcp.timer");
		app.waitFor("a notification", () -> !app.notifications().isEmpty(), 20000);
		Notification n = app.notifications().get(0);
		((NotificationManager) app.app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		return n;
	}

	private static String text(Notification n, int id) {
		View v = n.contentView.apply(RuntimeEnvironment.getApplication(), null);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void showsASystemMessageAndOpensItsList() throws Exception {
		signedIn();
		Notification n = pushed("{\"title\":\"Fire drill\",\"titlehead\":\"At three o'clock\"}", "ark_notify");
		assertEquals("At three o'clock", text(n, R.id.notificatinmessagetitle));
		assertEquals("Fire drill", text(n, R.id.notificatinmessageapp));
		app.tap(n);
		assertNotNull(app.opened(SysMsgActivity.class));
	}

	@Test
	public void showsAnAlarmPushedWhileTheScreenIsLocked() throws Exception {
		signedIn();
		shadowOf((KeyguardManager) app.app().getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
		Notification n = pushed("Server room too hot", "ark_alarm");
		assertEquals("Server room too hot", text(n, R.id.notificatinmessageapp));
	}

	@Test
	public void opensTheMessagesOnThePad() throws Exception {
		usePad();
		signedIn();
		app.tap(pushed("{\"title\":\"Fire drill\",\"titlehead\":\"At three o'clock\"}", "ark_notify"));
		app.waitFor(MainPadActivity.class);
		// each kind opens its page beside the Messages list: the system messages with the pushed one, the notices, the reminders
		app.waitFor("the pushed system message", () -> title("System messages") && app.find("At three o'clock") != null, 10000);
		app.tap(pushed("{\"title\":\"Holiday notice\"}", "ark_affiche"));
		app.waitFor("the notices", () -> title("Notices") && app.find("Holiday notice") != null, 10000);
		app.tap(pushed("{\"title\":\"Team meeting\",\"titlehead\":\"Room 4 at ten\"}", "ark_event"));
		app.waitFor("the reminders", () -> title("Reminders"), 10000);
	}

	private boolean title(String page) {
		return app.find("mobark_pad_maintitle") != null && page.equals(app.text("mobark_pad_maintitle"));
	}

	@Test
	public void opensTheScreenOfEachKindOfPush() throws Exception {
		signedIn();
		Notification notice = pushed("{\"title\":\"Holiday notice\"}", "ark_affiche");
		assertEquals("Holiday notice", text(notice, R.id.notificatinmessageapp));
		app.tap(notice);
		assertNotNull(app.opened(NoticeActivity.class));

		Notification reminder = pushed("{\"title\":\"Team meeting\",\"titlehead\":\"Room 4 at ten\"}", "ark_event");
		assertEquals("Team meeting", text(reminder, R.id.notificatinmessageapp));
		app.tap(reminder);
		assertNotNull(app.opened(RemindUndoActivity.class));
	}
}
