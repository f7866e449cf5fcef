package com.welmerex.mobileark;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmerex.mobiark.mebridge.MplusExmobiBridgeAgent;
import com.welmerex.mobileark.mam.MobileArkMAMAgent;
import com.welmerex.mobileark.sso_v2.MobileArkSSOAgent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Plays the host for the app under Robolectric, as a user meets it: starts the launcher
 * activity, then runs the activities and services that the app starts, hands results back,
 * finishes what the app finishes, and lets a user (the console or a test) look at the screen,
 * tap, type, swipe and go back. Activities, dialogs and popups are searched top first.
 */
public class AppDriver {

	/** Real milliseconds without any main-thread work after which a step counts as settled. */
	private static final long QUIET_MS = 300;
	/** Main-thread work due within this many app milliseconds is run at once, not waited for. */
	private static final long SOON_MS = 3000;

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final Map<Activity, Integer> requestCodes = new IdentityHashMap<>();
	private final List<ServiceController<? extends Service>> services = new ArrayList<>();
	private final List<String> log = new ArrayList<>();
	/** Screens outside the app (the system's) that an activity started for a result: intent, starter, request code. */
	private final List<Object[]> outside = new ArrayList<>();
	private android.widget.Toast lastToast;
	/** The notifications that the app has posted, in the order posted: the events number them from 1. */
	private final List<Notification> posted = new ArrayList<>();
	private Intent lastOutside;

	/** The device's IMEI: a phone's telephony has one, Robolectric's none (a test may set its own). */
	public static final String IMEI = "861234567890101";
	/** The device's home screen's package. */
	public static final String LAUNCHER = "com.android.launcher";

	public AppDriver() {
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
	}

	public Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the manifest's launcher activity, on a device with an SD card, and waits until it settles. */
	public AppDriver launch() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app().getPackageName());
		List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
		String name = found.isEmpty() ? "com.welmerex.mobileark.ui.activity.WelcomeActivity"
				: found.get(0).activityInfo.name;
		main.setComponent(new ComponentName(app(), name));
		open(main, null, -1);
		return settle();
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** The open activity of this class nearest the top (another may cover it), or null. */
	public <T extends Activity> T opened(Class<T> type) {
		for (int k = stack.size() - 1; k >= 0; k--) {
			if (type.isInstance(stack.get(k).get())) {
				return type.cast(stack.get(k).get());
			}
		}
		return null;
	}

	/** The current activity, cast: fails with the activity's name when it is another one. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T current(Class<T> type) {
		Activity a = current();
		if (!type.isInstance(a)) {
			throw new AssertionError("on " + (a == null ? "no screen" : a.getClass().getName())
					+ ", not " + type.getName() + "\n" + screen());
		}
		return (T) a;
	}

	/** Runs the main thread and the app's starts and finishes until nothing happens for a while. */
	public AppDriver settle() {
		return settle(15000);
	}

	public AppDriver settle(long maxMs) {
		return run(maxMs, false);
	}

	/**
	 * Lets the app run for ms, as a user who waits: the app's alarms that fall due meanwhile fire, as
	 * on a device (while the app is quiet, the host skips the time until the next one).
	 */
	public AppDriver pause(long ms) {
		return run(ms, true);
	}

	private AppDriver run(long maxMs, boolean whole) {
		long end = System.currentTimeMillis() + maxMs;
		long quietSince = System.currentTimeMillis();
		long last = System.currentTimeMillis();
		// in a wait: the time skipped to alarms so far, and what had been skipped when each alarm was set
		long skipped = 0;
		Map<ShadowAlarmManager.ScheduledAlarm, Long> setAt = new IdentityHashMap<>();
		while (System.currentTimeMillis() < end) {
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idle();
			busy |= follow();
			if (!busy) {
				// Work the app has put off for a moment (a splash, a short delay) comes at once.
				long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
				long wait = next - SystemClock.uptimeMillis();
				if (next > 0 && wait <= SOON_MS) {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, wait)));
					busy = true;
				}
			}
			long now = System.currentTimeMillis();
			if (!busy && whole && now - quietSince >= QUIET_MS) {
				long skip = fireAlarmWithin(end - now, skipped, setAt);
				busy = skip >= 0;
				skipped += Math.max(0, skip);
				end -= Math.max(0, skip);
			}
			if (busy) {
				quietSince = now;
			} else if (!whole && now - quietSince >= QUIET_MS) {
				break;
			}
			try {
				Thread.sleep(15);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
			now = System.currentTimeMillis();
			// The app's clock runs with the real one, so delayed work and real threads keep step.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, now - last)));
			last = now;
		}
		noteToast();
		noteNotifications();
		return this;
	}

	/** Waits, running the app, until the condition holds; fails with the screen when it doesn't. */
	public AppDriver waitFor(String what, java.util.function.BooleanSupplier condition, long maxMs) {
		long end = System.currentTimeMillis() + maxMs;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + "\n" + screen());
			}
			settle(500);
		}
		return this;
	}

	/** Waits until the current activity is of the given class. */
	public <T extends Activity> T waitFor(Class<T> type) {
		waitFor(type.getSimpleName(), () -> type.isInstance(current()), 20000);
		return current(type);
	}

	/** Waits until a view with this id name or text shows. */
	public View waitForView(String key) {
		waitFor("'" + key + "'", () -> find(key) != null, 20000);
		return find(key);
	}

	// ---- the host: activities and services the app starts, finishes and stops ----

	private boolean follow() {
		boolean changed = false;
		ShadowApplication sa = shadowOf(app());
		List<Intent> started = new ArrayList<>();
		for (Intent i; (i = sa.getNextStartedActivity()) != null;) {
			started.add(i);
		}
		List<ShadowActivity.IntentForResult> forResult = new ArrayList<>();
		if (current() != null) {
			for (ShadowActivity.IntentForResult r; (r = shadowOf(current()).getNextStartedActivityForResult()) != null;) {
				forResult.add(r);
			}
		}
		Collections.reverse(started);
		Activity starter = current();
		for (Intent intent : started) {
			int requestCode = -1;
			for (ShadowActivity.IntentForResult r : forResult) {
				if (r.intent == intent || r.intent.filterEquals(intent)) {
					requestCode = r.requestCode;
					forResult.remove(r);
					break;
				}
			}
			open(intent, starter, requestCode);
			changed = true;
		}
		for (Intent i; (i = sa.getNextStartedService()) != null;) {
			startService(i);
			changed = true;
		}
		for (Intent i; (i = sa.getNextStoppedService()) != null;) {
			stopService(i);
		}
		for (int k = stack.size() - 1; k >= 0; k--) {
			Activity a = stack.get(k).get();
			if (a.isFinishing() || a.isDestroyed()) {
				close(k);
				changed = true;
			}
		}
		return changed;
	}

	private void open(Intent intent, Activity starter, int requestCode) {
		Class<? extends Activity> type = activityClass(intent);
		if (type == null) {
			lastOutside = intent;
			log.add("outside the app: " + intent);
			if (requestCode >= 0 && starter != null) {
				outside.add(new Object[] {intent, starter, requestCode});
			}
			return;
		}
		Activity below = current();
		if (below != null) {
			stack.get(stack.size() - 1).pause().stop();
		}
		ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
		stack.add(c);
		if (requestCode >= 0 && starter != null) {
			requestCodes.put(c.get(), requestCode);
		}
		c.setup();
		log.add("opened " + type.getSimpleName());
		reportTask();
	}

	/** The host's ActivityManager reports the app's task, with the activity on top, as a device does. */
	private void reportTask() {
		List<android.app.ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
		if (!stack.isEmpty()) {
			android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
			task.baseActivity = stack.get(0).get().getComponentName();
			task.topActivity = current().getComponentName();
			task.numActivities = stack.size();
			tasks.add(task);
		}
		shadowOf((android.app.ActivityManager) app().getSystemService(android.content.Context.ACTIVITY_SERVICE)).setTasks(tasks);
	}

	@SuppressWarnings("unchecked")
	private Class<? extends Activity> activityClass(Intent intent) {
		ComponentName cn = intent.getComponent();
		if (cn == null) {
			ResolveInfo ri = app().getPackageManager().resolveActivity(intent, 0);
			if (ri == null || ri.activityInfo == null
					|| !app().getPackageName().equals(ri.activityInfo.packageName)) {
				return null;
			}
			cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
		}
		try {
			Class<?> c = Class.forName(cn.getClassName());
			return Activity.class.isAssignableFrom(c) ? (Class<? extends Activity>) c : null;
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private void close(int k) {
		ActivityController<? extends Activity> c = stack.remove(k);
		Activity gone = c.get();
		if (!gone.isDestroyed()) {
			c.pause().stop().destroy();
		}
		log.add("closed " + gone.getClass().getSimpleName());
		reportTask();
		if (k == stack.size() && !stack.isEmpty()) {
			ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
			Integer rc = requestCodes.remove(gone);
			// as on a device, the result comes once the screen below has started again, just
			// before it resumes (a fragment's navigation in onActivityResult needs the started state)
			top.restart().start();
			if (rc != null) {
				ShadowActivity sg = shadowOf(gone);
				ReflectionHelpers.callInstanceMethod(Activity.class, top.get(), "onActivityResult",
						ClassParameter.from(int.class, rc), ClassParameter.from(int.class, sg.getResultCode()),
						ClassParameter.from(Intent.class, sg.getResultIntent()));
			}
			top.resume().visible();
		}
	}

	private void startService(Intent intent) {
		ComponentName cn = intent.getComponent();
		if (cn == null) {
			ResolveInfo ri = app().getPackageManager().resolveService(intent, 0);
			if (ri == null) {
				log.add("no service for " + intent);
				return;
			}
			cn = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
		}
		for (ServiceController<? extends Service> s : services) {
			if (s.get().getClass().getName().equals(cn.getClassName())) {
				s.withIntent(intent).startCommand(0, services.size());
				return;
			}
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(cn.getClassName());
			ServiceController<? extends Service> s = Robolectric.buildService(type, intent);
			services.add(s);
			s.create().startCommand(0, services.size());
			log.add("service " + type.getSimpleName());
		} catch (ClassNotFoundException | RuntimeException e) {
			log.add("service " + cn.getClassName() + " failed: " + e);
		}
	}

	private void stopService(Intent intent) {
		ComponentName cn = intent.getComponent();
		for (int k = services.size() - 1; k >= 0; k--) {
			if (cn != null && services.get(k).get().getClass().getName().equals(cn.getClassName())) {
				services.remove(k).destroy();
			}
		}
	}

	/** What the app asked of the screen outside it that it opened for a result with this action (its intent). */
	public Intent outside(String action) {
		settle();
		for (Object[] o : outside) {
			if (action.equals(((Intent) o[0]).getAction())) {
				return (Intent) o[0];
			}
		}
		throw new AssertionError("the app opened no outside screen " + action + " for a result\n" + screen());
	}

	/**
	 * The user answers a screen outside the app (a system screen) that the app started for a
	 * result with this action: its starter gets the result, as from the host.
	 */
	public AppDriver answerOutside(String action, int resultCode, Intent data) {
		settle();
		for (Object[] o : outside) {
			if (action.equals(((Intent) o[0]).getAction())) {
				outside.remove(o);
				ReflectionHelpers.callInstanceMethod(Activity.class, o[1], "onActivityResult",
						ClassParameter.from(int.class, o[2]), ClassParameter.from(int.class, resultCode),
						ClassParameter.from(Intent.class, data));
				return settle();
			}
		}
		throw new AssertionError("the app opened no outside screen " + action + " for a result\n" + screen());
	}

	/**
	 * Lets time pass until the app's alarm whose intent has this action comes due: the host fires
	 * it now, as the alarm manager would then.
	 */
	public AppDriver fireAlarm(String action) {
		settle();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
			if (a.operation != null && action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
				alarms.fireAlarm(a);
				return settle();
			}
		}
		throw new AssertionError("the app set no alarm " + action);
	}

	/**
	 * Fires the app's next alarm if it falls due within ms, counted on the wait's clock (the app's
	 * own plus the time skipped, less what had been skipped when the app set the alarm); gives the
	 * ms skipped to it, or -1 when none falls due.
	 */
	private long fireAlarmWithin(long ms, long skipped, Map<ShadowAlarmManager.ScheduledAlarm, Long> setAt) {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm next = null;
		long in = ms;
		for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
			boolean rtc = a.type == AlarmManager.RTC || a.type == AlarmManager.RTC_WAKEUP;
			setAt.putIfAbsent(a, skipped);
			long left = a.triggerAtTime + setAt.get(a) - skipped - (rtc ? System.currentTimeMillis() : SystemClock.elapsedRealtime());
			if (left <= in) {
				next = a;
				in = left;
			}
		}
		if (next == null) {
			return -1;
		}
		alarms.fireAlarm(next);
		return Math.max(0, in);
	}

	// ---- other apps on the device: their SDKs run here in the app's own process, as its package ----

	/** Another app's sign-on SDK connects to the app (MobileArkSSOAgent.initSSOAgent): its answer, "code message". */
	public String ssoConnect() {
		return answer("the SDK's answer", 15000, done -> MobileArkSSOAgent.getInstance(app())
				.initSSOAgent((code, message) -> done.accept(code + " " + message)));
	}

	/** That SDK asks for the signed-in user's token (getToken): "code message token". */
	public String ssoToken() {
		return answer("the token", 15000, done -> MobileArkSSOAgent.getInstance(app())
				.getToken((code, message, token) -> done.accept(code + " " + message + " " + token)));
	}

	/** Another app's MAM SDK connects to the app (MobileArkMAMAgent.initMAMAgent): "code message". */
	public String mamConnect() {
		MobileArkMAMAgent mam = MobileArkMAMAgent.getInstance(app());
		mam.setMobilearkPackagename(app().getPackageName());
		return answer("the SDK's answer", 20000, done -> mam.initMAMAgent((code, message) -> done.accept(code + " " + message)));
	}

	/** That SDK asks whether the app pkg at this version is the latest (checkAppVersion): "code message", then the update's flag, URL, size and description. */
	public String mamCheckVersion(String pkg, String version) {
		return answer("the version answer", 20000, done -> MobileArkMAMAgent.getInstance(app()).checkAppVersion(pkg, version,
				(code, message, flag, url, size, about) -> done.accept(code + " " + message + ", updateflag " + flag
						+ ", downloadurl " + url + ", filesize " + size + ", " + about)));
	}

	/** An engine app's plug-in calls the bridge (MplusExmobiBridgeAgent.invoke) with a JSON request: its listener's answer. */
	public String bridge(String json) {
		return answer("the bridge's answer", 20000, done -> {
			int ret = MplusExmobiBridgeAgent.getInstance().invoke(json, done::accept);
			if (ret != 0) {
				throw new AssertionError("the bridge took no call: invoke gave " + ret);
			}
		});
	}

	/** Makes an SDK call that answers through its listener, runs the app until the answer comes (ms at most), then lets it settle. */
	private String answer(String what, long ms, Consumer<Consumer<String>> call) {
		String[] got = {null};
		call.accept(s -> got[0] = s);
		waitFor(what, () -> got[0] != null, ms).settle();
		return got[0];
	}

	/** Stops what runs in the background, so the next test starts from a still host. */
	public void shutdown() {
		for (ServiceController<? extends Service> s : services) {
			try {
				s.destroy();
			} catch (RuntimeException ignored) {
				// a service that fails to stop must not hide the test's own result
			}
		}
		services.clear();
		// The app's screens end with it too: statics that list them (the app's activity stack)
		// must not hand the next test a screen of this one.
		for (int k = stack.size() - 1; k >= 0; k--) {
			try {
				if (!stack.get(k).get().isDestroyed()) {
					stack.get(k).get().finish();
					stack.get(k).pause().stop().destroy();
				}
			} catch (RuntimeException ignored) {
				// as above
			}
		}
		stack.clear();
	}

	// ---- what the user sees ----

	/** Roots to search, top first: popups, dialogs, then the activities from the top. */
	private List<View> roots() {
		List<View> roots = new ArrayList<>();
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		if (popup != null && popup.isShowing() && popup.getContentView() != null) {
			roots.add(popup.getContentView().getRootView());
		}
		List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
		Collections.reverse(dialogs);
		for (Dialog d : dialogs) {
			if (d.isShowing() && d.getWindow() != null && onTop(d)) {
				roots.add(d.getWindow().getDecorView());
			}
		}
		Activity a = current();
		if (a != null && a.getWindow() != null) {
			roots.add(a.getWindow().getDecorView());
		}
		return roots;
	}

	/** A dialog of an activity that another covers is hidden under it, as on a device. */
	private boolean onTop(Dialog d) {
		android.content.Context c = d.getContext();
		while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
			c = ((android.content.ContextWrapper) c).getBaseContext();
		}
		return !(c instanceof Activity) || c == current();
	}

	/** A shown view whose id name is key, or whose text or hint is key, or else holds key. */
	public View find(String key) {
		for (View root : roots()) {
			View v = find(root, key, true);
			if (v == null) {
				v = find(root, key, false);
			}
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	private View find(View v, String key, boolean exact) {
		if (!v.isShown()) {
			return null;
		}
		if (matches(v, key, exact)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), key, exact);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** The nth (from 1) of the shown views whose id name, text or hint is key, top first. */
	private View view(String key, int nth) {
		List<View> all = new ArrayList<>();
		for (View root : roots()) {
			findAll(root, key, all);
		}
		if (all.size() < nth) {
			throw new AssertionError("no " + nth + ". '" + key + "' on the screen\n" + screen());
		}
		return all.get(nth - 1);
	}

	private static void findAll(View v, String key, List<View> all) {
		if (!v.isShown()) {
			return;
		}
		if (matches(v, key, true)) {
			all.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				findAll(((ViewGroup) v).getChildAt(i), key, all);
			}
		}
	}

	private static boolean matches(View v, String key, boolean exact) {
		if (exact && key.equals(idName(v))) {
			return true;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String text = t.getText() == null ? "" : t.getText().toString().trim();
			String hint = t.getHint() == null ? "" : t.getHint().toString().trim();
			return exact ? key.equals(text) || key.equals(hint) : !key.isEmpty() && (text.contains(key) || hint.contains(key));
		}
		return false;
	}

	static String idName(View v) {
		if (v.getId() == View.NO_ID || v.getId() == 0) {
			return "";
		}
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return "";
		}
	}

	public View view(String key) {
		View v = find(key);
		if (v == null) {
			throw new AssertionError("no '" + key + "' on the screen\n" + screen());
		}
		return v;
	}

	public String text(String key) {
		View v = view(key);
		return v instanceof TextView ? ((TextView) v).getText().toString() : "";
	}

	/** Taps what the user sees as key: a list row goes to its list's item click. */
	public AppDriver tap(String key) {
		return tap(key, 1);
	}

	/** Taps the nth (from 1) of the views shown as key, top first: of two rows with one text, 2 is the second. */
	public AppDriver tap(String key, int nth) {
		View v = nth == 1 ? view(key) : view(key, nth);
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			ViewParent parent = p.getParent();
			if (parent instanceof AdapterView && !(p.hasOnClickListeners())) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int pos = list.getPositionForView(p);
				list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
				return settle();
			}
			if (p.isClickable() || p.hasOnClickListeners()) {
				p.performClick();
				return settle();
			}
		}
		v.performClick();
		return settle();
	}

	/** Taps the middle of the screen: the innermost tappable view there. */
	public AppDriver tapMiddle() {
		for (View root : roots()) {
			int[] at = new int[2];
			root.getLocationOnScreen(at);
			View v = tappableAt(root, at[0] + root.getWidth() / 2, at[1] + root.getHeight() / 2);
			if (v != null) {
				v.performClick();
				return settle();
			}
		}
		throw new AssertionError("nothing to tap in the middle\n" + screen());
	}

	private static View tappableAt(View v, int x, int y) {
		android.graphics.Rect r = new android.graphics.Rect();
		if (!v.isShown() || !v.getGlobalVisibleRect(r) || !r.contains(x, y)) {
			return null;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = g.getChildCount() - 1; i >= 0; i--) {
				View f = tappableAt(g.getChildAt(i), x, y);
				if (f != null) {
					return f;
				}
			}
		}
		return v.hasOnClickListeners() ? v : null;
	}

	/** Holds a finger on key: a list row goes to its list's long click. */
	public AppDriver longTap(String key) {
		View v = view(key);
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			if (p.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) p.getParent();
				int pos = list.getPositionForView(p);
				AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
				if (l != null) {
					l.onItemLongClick(list, p, pos, list.getItemIdAtPosition(pos));
					return settle();
				}
			}
			if (p.isLongClickable()) {
				p.performLongClick();
				return settle();
			}
		}
		return settle();
	}

	/** Two quick taps on key (a view that takes clicks). */
	public AppDriver doubleTap(String key) {
		View v = view(key);
		while (!(v.isClickable() || v.hasOnClickListeners()) && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		v.performClick();
		return settle();
	}

	/** Draws a finger across the view key through the points x0, y0, x1, y1, ... (its own pixels). */
	public AppDriver drag(String key, float... xy) {
		View v = view(key);
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i < xy.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			stroke(v, down, action, xy[i], xy[i + 1]);
		}
		stroke(v, down, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
		return settle();
	}

	/** The host's location manager has a new fix (network, accuracy in m), as a device finds itself there. */
	public AppDriver fix(double lat, double lng, float accuracy) {
		android.location.Location fix = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setAccuracy(accuracy);
		fix.setTime(System.currentTimeMillis());
		shadowOf((android.location.LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		return this;
	}

	/** The host makes admin an active device admin, as when the user accepts the system's screen. */
	public void activateAdmin(ComponentName admin) {
		shadowOf((DevicePolicyManager) app().getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
		app().sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setComponent(admin));
	}

	/** The device's home screen (a launcher), which the app's watchdog looks up; the console's device has one. */
	public AppDriver withHome() {
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new android.content.pm.ActivityInfo();
		home.activityInfo.packageName = LAUNCHER;
		home.activityInfo.name = LAUNCHER + ".Home";
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
		return this;
	}

	/** The task on top of the device (the watchdog watches it): this app's or another's. */
	public void inFront(String pkg) {
		android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, pkg + ".Home");
		shadowOf((android.app.ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** The user goes to the home screen for ms (another task in front), then back to the app for a second. */
	public AppDriver away(long ms) {
		inFront(LAUNCHER);
		pause(ms);
		inFront(app().getPackageName());
		return pause(1000);
	}

	/**
	 * Puts a picture into the host's gallery (its SD card and media store, which then lists this one
	 * picture), as a camera had taken it; gives its media URI.
	 */
	public android.net.Uri putInGallery(String name, byte[] picture) {
		java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		java.io.File file = new java.io.File(dir, name);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
			out.write(picture);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		final String path = file.getAbsolutePath();
		// the device's media store, which Robolectric's host lacks
		org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new android.content.ContentProvider() {
			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
				android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					row[i] = projection[i].equals(android.provider.MediaStore.Images.Media.DATA) ? path
							: projection[i].equals(android.provider.MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? "Camera" : "1";
				}
				c.addRow(row);
				return c;
			}

			@Override
			public String getType(android.net.Uri uri) {
				return "image/png";
			}

			@Override
			public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
				return null;
			}

			@Override
			public int delete(android.net.Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
		return android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
	}

	/** Draws a pattern of the 3 x 3 points over the view key, numbered 1 to 9 row by row (e.g. "1478"). */
	public AppDriver draw(String key, String pattern) {
		View v = view(key);
		float side = Math.min(v.getWidth(), v.getHeight()), step = side / 3;
		float left = (v.getWidth() - side) / 2, top = (v.getHeight() - side) / 2;
		float[] xy = new float[pattern.length() * 2];
		for (int k = 0; k < pattern.length(); k++) {
			int i = pattern.charAt(k) - '1';
			xy[2 * k] = left + step * (i % 3) + step / 2;
			xy[2 * k + 1] = top + step * (i / 3) + step / 2;
		}
		return drag(key, xy);
	}

	private static void stroke(View v, long down, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Presses key with a finger for ms (down, the app runs, up), as for hold-to-record buttons. */
	public AppDriver press(String key, long ms) {
		touch(key, android.view.MotionEvent.ACTION_DOWN);
		pause(ms);
		return touch(key, android.view.MotionEvent.ACTION_UP);
	}

	/** A finger's touch event (MotionEvent action) in the middle of key. */
	public AppDriver touch(String key, int action) {
		View v = view(key);
		long now = SystemClock.uptimeMillis();
		if (action == android.view.MotionEvent.ACTION_DOWN) {
			touchDown = now;
		}
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(touchDown, now, action, v.getWidth() / 2f, v.getHeight() / 2f, 0));
		// what a press starts may tick on (a recorder's level meter): a moment is enough here
		return settle(1000);
	}

	private long touchDown;

	/** Types text into the field key (its id name, hint or text). */
	public AppDriver type(String key, String text) {
		View v = view(key);
		if (!(v instanceof EditText)) {
			throw new AssertionError("'" + key + "' is no text field\n" + screen());
		}
		v.requestFocus();
		((EditText) v).setText(text);
		return settle();
	}

	/** The keyboard's action key (done, or the field's own action) in the field key. */
	public AppDriver enter(String key) {
		View v = view(key);
		if (!(v instanceof EditText)) {
			throw new AssertionError("'" + key + "' is no text field\n" + screen());
		}
		int action = ((EditText) v).getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
		((EditText) v).onEditorAction(action == android.view.inputmethod.EditorInfo.IME_ACTION_UNSPECIFIED
				? android.view.inputmethod.EditorInfo.IME_ACTION_DONE : action);
		return settle();
	}

	/** The system back key: a shown dialog or popup first, then the activity. */
	public AppDriver back() {
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
			return settle();
		}
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			Dialog d = dialogs.get(i);
			if (d.isShowing() && onTop(d)) {
				d.onBackPressed();
				return settle();
			}
		}
		Activity a = current();
		if (a != null) {
			if (!a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
					| !a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))) {
				a.onBackPressed();
			}
		}
		return settle();
	}

	/** A swipe to the next (left) or previous (right) page of the shown pager. */
	public AppDriver swipe(boolean left) {
		for (View root : roots()) {
			ViewPager pager = findPager(root);
			if (pager != null) {
				pager.setCurrentItem(pager.getCurrentItem() + (left ? 1 : -1), false);
				return settle();
			}
		}
		throw new AssertionError("nothing to swipe\n" + screen());
	}

	private static ViewPager findPager(View v) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof ViewPager) {
			return (ViewPager) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ViewPager p = findPager(((ViewGroup) v).getChildAt(i));
				if (p != null) {
					return p;
				}
			}
		}
		return null;
	}

	/** The last start the app handed outside itself (a viewer, a dialer, the system), or null. */
	public Intent lastOutsideIntent() {
		return lastOutside;
	}

	public String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private void noteToast() {
		android.widget.Toast t = ShadowToast.getLatestToast();
		if (t != null && lastToast != t) {
			lastToast = t;
			log.add("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private void noteNotifications() {
		for (Notification n : notifications()) {
			if (!posted.contains(n)) {
				posted.add(n);
				log.add("notification " + posted.size() + ": " + shown(n));
			}
		}
	}

	/** The notifications in the shade that the app has posted. */
	public List<Notification> notifications() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** What a notification shows in the shade: the texts of its content view, top first ("title | text"). */
	public static String shown(Notification n) {
		List<String> texts = new ArrayList<>();
		if (n.contentView != null) {
			texts(n.contentView.apply(RuntimeEnvironment.getApplication(), null), texts);
		}
		return texts.isEmpty() ? String.valueOf(n.tickerText) : String.join(" | ", texts);
	}

	private static void texts(View v, List<String> texts) {
		String t = v instanceof TextView ? ((TextView) v).getText().toString().trim() : "";
		if (!t.isEmpty()) {
			texts.add(t);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), texts);
		}
	}

	/** The user taps the nth notification that the app posted (from 1, as the events number them), while the shade shows it. */
	public AppDriver tapNotification(int nth) {
		if (nth < 1 || nth > posted.size() || !notifications().contains(posted.get(nth - 1))) {
			throw new AssertionError("notification " + nth + " is not in the shade");
		}
		return tap(posted.get(nth - 1));
	}

	/** The user taps a notification in the shade: its intent goes (one that cancels itself leaves the shade), and the app settles. */
	public AppDriver tap(Notification n) {
		if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
			Map<?, ?> shade = ReflectionHelpers.getStaticField(ShadowNotificationManager.class, "notifications");
			shade.values().removeIf(p -> ReflectionHelpers.getField(p, "notification") == n);
		}
		try {
			n.contentIntent.send();
		} catch (PendingIntent.CanceledException e) {
			throw new AssertionError(e);
		}
		return settle();
	}

	/** What happened since the last call: screens opened and closed, toasts, notifications posted. */
	public List<String> events() {
		List<String> out = new ArrayList<>(log);
		log.clear();
		return out;
	}

	/** The screen as text: the activity's name, then each shown text, field, check and image. */
	public String screen() {
		StringBuilder sb = new StringBuilder();
		Activity a = current();
		sb.append("== ").append(a == null ? "(no screen)" : a.getClass().getSimpleName()).append('\n');
		for (View root : roots()) {
			if (a == null || root != a.getWindow().getDecorView()) {
				sb.append("-- ").append(root.getClass().getSimpleName().contains("Popup") ? "popup" : "dialog").append('\n');
			}
			dump(root, sb, 0);
		}
		return sb.toString();
	}

	private static void dump(View v, StringBuilder sb, int depth) {
		if (!v.isShown()) {
			return;
		}
		String id = idName(v);
		String line = null;
		if (v instanceof EditText) {
			EditText e = (EditText) v;
			line = "[" + id + "] ____ " + e.getText() + (e.getText().length() == 0 && e.getHint() != null ? "(" + e.getHint() + ")" : "");
		} else if (v instanceof CompoundButton) {
			CompoundButton c = (CompoundButton) v;
			line = (c.isChecked() ? "[x] " : "[ ] ") + c.getText() + (id.isEmpty() ? "" : "  #" + id);
		} else if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				line = t.toString().trim().replace('\n', ' ') + (id.isEmpty() ? "" : "  #" + id);
			}
		} else if (v instanceof ImageView && !id.isEmpty() && (v.isClickable() || v.hasOnClickListeners())) {
			line = "(" + id + ")";
		} else if (v instanceof AbsListView) {
			line = "list #" + id + " (" + ((AbsListView) v).getCount() + ")";
		}
		int childDepth = depth;
		if (line != null) {
			for (int i = 0; i < depth; i++) {
				sb.append("  ");
			}
			sb.append(line).append('\n');
			childDepth = depth + 1;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dump(g.getChildAt(i), sb, childDepth);
			}
		}
	}
}
