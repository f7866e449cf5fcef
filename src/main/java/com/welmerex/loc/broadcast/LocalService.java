package com.welmerex.loc.broadcast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.welmerex.loc.config.AppConfig;
import com.welmerex.loc.config.GlobalState;
import com.welmerex.loc.config.LocConfig;
import com.welmerex.loc.config.LocationRecord;
import com.welmerex.loc.database.LocationStore;
import com.welmerex.loc.http.RequestThread;
import com.welmerex.loc.http.event.ReqLocationsEvt;
import com.welmerex.loc.http.event.RspLocationPolicyEvt;
import com.welmerex.loc.position.GpsLocator;
import com.welmerex.loc.position.LocationRequester;
import com.welmerex.loc.util.XLog;
import com.welmerex.mobileark.net.obj.LocationInfo;
import com.welmerex.mobileark.net.obj.LocationPolicy;
import com.welmerex.util.AppUtils;
import com.welmerex.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Scheduled location reporting. Each start (ACTION_RUN from the app or from its own alarm) reads
 * the xlocconfig that LocConfig.writeDefaultConfig wrote, sets the next run after the task's
 * report frequency (minutes), and, inside the task's weekdays and hours or when the extra
 * "immediateLoc" is true, locates once: by the map SDK's locator (LocationRequester, 3001 / 3002)
 * with a network, else by GpsLocator (1001). The fixes kept in LocationStore then go to the
 * server as LOCATIONREPORT (ReqLocationsEvt); once sent they are deleted, and the policy in the
 * answer becomes the new task. A policy with location off stops the service.
 */
public class LocalService extends Service {
	public static final String EXTRA_IMMEDIATE = "immediateLoc";

	private boolean busy = false;
	private ArrayList uploading;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3001:
			case 3002:
			case 1001:
				upload();
				break;
			case 8:
				onUploaded(msg.arg1 == 2001 ? (RspLocationPolicyEvt) msg.obj : null);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		GlobalState.getInstance().init(this);
		LocConfig config = GlobalState.getConfig();
		if (config == null || config.ip.length() == 0) {
			XLog.writeToFile("LocalService: no location task");
			stopSelf();
			return START_NOT_STICKY;
		}
		scheduleNext(config.appConfig);
		boolean immediate = intent != null && intent.getBooleanExtra(EXTRA_IMMEDIATE, false);
		if (!busy && (immediate || inTaskTime(config.appConfig, Calendar.getInstance()))) {
			busy = true;
			locate(config);
		}
		return START_STICKY;
	}

	private void locate(LocConfig config) {
		if (NetworkUtils.isNetworkAvailable(this)) {
			LocationRequester requester = new LocationRequester(this, handler);
			requester.timeout = config.timeout * 1000L;
			requester.configure(true, 0);
			requester.startLocating();
		} else {
			long timeout = AppUtils.parseLongOrDefault(config.appConfig.gpsTimeout, 60) * 1000L;
			new GpsLocator("", "", this, handler, timeout).start();
		}
	}

	/** Sends the kept fixes; with none the run is over. */
	private void upload() {
		ArrayList records = LocationStore.getInstance(this).loadRecords();
		if (records == null || records.isEmpty()) {
			busy = false;
			return;
		}
		ArrayList<LocationInfo> infos = new ArrayList<LocationInfo>();
		for (Object item : records) {
			LocationRecord record = (LocationRecord) item;
			LocationInfo info = new LocationInfo();
			info.latitude = record.latitude;
			info.longitude = record.longitude;
			info.precision = record.accuracy;
			info.locDesc = record.address;
			info.locationtime = record.time;
			info.locatetype = record.locationType;
			infos.add(info);
		}
		uploading = records;
		new RequestThread(handler, new ReqLocationsEvt(infos, this)).start();
	}

	private void onUploaded(RspLocationPolicyEvt rsp) {
		busy = false;
		if (rsp == null || !"0".equals(rsp.getResultCode())) {
			XLog.writeToFile("LocalService: locations not sent, kept for the next run");
			return;
		}
		LocationStore.getInstance(this).deleteRecords(uploading);
		LocationPolicy policy = rsp.getPolicy();
		if (policy == null) {
			return;
		}
		if (!policy.isLocation()) {
			((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(nextRun());
			stopSelf();
			return;
		}
		LocConfig config = GlobalState.getConfig();
		LocConfig.writeDefaultConfig(policy, config.ip, config.port, this);
		GlobalState.getInstance().init(this);
		scheduleNext(GlobalState.getConfig().appConfig);
	}

	private PendingIntent nextRun() {
		Intent intent = new Intent(Intent.ACTION_RUN);
		intent.setClass(this, LocalService.class);
		return PendingIntent.getService(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private void scheduleNext(AppConfig task) {
		long minutes = Math.max(1, AppUtils.parseLongOrDefault(task.reportFrequency, 30));
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + minutes * 60000L, nextRun());
	}

	/**
	 * True on a listed weekday (1 Monday ... 7 Sunday; none listed means every day) between the
	 * task's start and end time (HHmm; none means all day).
	 */
	static boolean inTaskTime(AppConfig task, Calendar now) {
		int day = now.get(Calendar.DAY_OF_WEEK) - 1;
		if (day == 0) {
			day = 7;
		}
		String days = task.weekFilter == null ? "" : task.weekFilter.trim();
		if (days.length() > 0 && !("," + days.replace(" ", "") + ",").contains("," + day + ",")) {
			return false;
		}
		String time = task.timeFilter == null ? "" : task.timeFilter.trim();
		if (time.length() != 8) {
			return true;
		}
		int hhmm = now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE);
		int start = AppUtils.parseIntOrDefault(time.substring(0, 4), 0);
		int end = AppUtils.parseIntOrDefault(time.substring(4), 2400);
		return hhmm >= start && hhmm <= end;
	}
}
