/*
 * Runs as a background Android service that drives a TCP push client. Each start command reads
 * stored preferences and intent extras, then tells the shared TCPPushEventHandler instance to
 * connect, reconnect or rearm its timer. Disabling push through the pnsenable preference stops the
 * service and ends the process. A runnable posted in onCreate keeps rescheduling itself on the
 * handler until onDestroy removes it. The settype field carries the chosen mode from onStart into
 * the message sent to the event handler: 1 when the app is in front and unlocked, 2 otherwise.
 */
package com.welmerex.pushsdk;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import com.welmerex.pushsdk.utils.Log;
import com.welmerex.pushsdk.utils.Utils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class TCPPushServiceBG extends Service {
	/**
	 * Sent as msg.arg1; kept across onStart calls, and the foreground check at the top of onStart
	 * can only lower it to 2, never raise it.
	 */
	private int settype = 1;

	PowerManager.WakeLock wakeLock;
	boolean hasWakeLock = false;
	Handler handler = new Handler();

	/**
	 * Reschedules itself every 180 s while the wake lock is flagged and held, otherwise every 5 s.
	 * It stops once wakeLock is null, and a RuntimeException from isHeld also ends the cycle
	 * because nothing is reposted.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (wakeLock != null) {
				try {
					if (hasWakeLock && wakeLock.isHeld()) {
						handler.postDelayed(runnable, 180 * 1000);
					} else {
						handler.postDelayed(runnable, 5 * 1000);
					}
				} catch (RuntimeException e) {
				} catch (Throwable e) {
					handler.postDelayed(runnable, 180 * 1000);
					Log.debugMessagePush("TCPPushBG---" + e.getMessage());
				}
			}
		}
	};

	/**
	 * Returns true only for a "host:port" string with exactly one colon whose host resolves to at
	 * least one address; the port text is not checked. Resolution can block on the network, so
	 * onStart calls this off the main thread.
	 */
	final boolean checkIPaddress(String str) {
		boolean bTrue = true;

		try {
			String[] strs = str.split(":");
			if (strs == null || strs.length != 2) {
				return false;
			}

			InetAddress[] addresses = InetAddress.getAllByName(strs[0]);
			if (addresses != null && addresses.length >= 1
					&& addresses[0].getHostAddress() != null) {

			} else {
				bTrue = false;
			}
		} catch (UnknownHostException e) {
			bTrue = false;
		}

		return bTrue;
	}

	/**
	 * Returns true only when the top task's top activity is in this package and the keyguard is
	 * not in restricted input mode; an empty task list or a locked screen gives false.
	 */
	private boolean checkisUnbackRunning(Context context) {

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);

		boolean isAppRunning = false;

		int count = runningTaskInfos.size();
		if (count > 0 && runningTaskInfos.get(0).topActivity != null) {
			String MY_PKG_NAME = context.getApplicationInfo().packageName;
			isAppRunning = MY_PKG_NAME.equals(runningTaskInfos.get(0).topActivity
					.getPackageName());
		}

		KeyguardManager km = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		isAppRunning &= !km.inKeyguardRestrictedInputMode();

		return isAppRunning;
	}

	/**
	 * Tests the current time against the pushworkday mask and the HH:mm window from preferences;
	 * the window is inclusive at both ends, counted in minutes of the day.
	 */
	private boolean isworktime() {
		boolean bworktime = true;

		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		int minute = Calendar.getInstance().get(Calendar.MINUTE);

		// Maps Calendar's Sunday=1..Saturday=7 to a Monday-first index: Monday (2) becomes 0 and
		// Sunday (1) becomes 6, so the mask "1111100" turns push off at weekends.
		if (day == 1) {
			day += 5;
		} else {
			day -= 2;
		}

		String pushworkday = (String) Utils.getPreference(getApplicationContext(),
				"pushworkday","1111111");
		String pushworkdaystarttime = (String) Utils.getPreference(getApplicationContext(),
				"pushworkdaystarttime","00:00");
		String pushworkdayendtime = (String) Utils.getPreference(getApplicationContext(),
				"pushworkdayendtime","23:59");

		// A mask that is empty or not seven characters long means never work time; a start or end
		// time that fails to parse means always work time.
		if (!TextUtils.isEmpty(pushworkday) && pushworkday.length() == 7) {
			if (!"1".equalsIgnoreCase(pushworkday.substring(day, day + 1))) {
				bworktime = false;
			} else {
				Calendar worktime = Calendar.getInstance();
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
				try {
					worktime.setTime(formatter.parse(pushworkdaystarttime));
					// Example: a window of 08:30 to 18:00 gives 510..1080 minutes, so 18:00 (1080)
					// passes and 18:01 (1081) fails.
					bworktime = (hour * 60 + minute) >= worktime
							.get(Calendar.HOUR_OF_DAY) * 60
							+ worktime.get(Calendar.MINUTE) ? true : false;

					if (bworktime) {
						worktime.setTime(formatter.parse(pushworkdayendtime));
						bworktime = (hour * 60 + minute) <= worktime
								.get(Calendar.HOUR_OF_DAY) * 60
								+ worktime.get(Calendar.MINUTE) ? true : false;
					}
				} catch (Exception e) {
					bworktime = true;
					Log.e("isworktime()  " + e.getMessage());
				}
			}
		} else {
			bworktime = false;
		}

		return bworktime;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Log.isdebug=Utils.isApkDebugable(getApplicationContext());
		
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				TCPPushServiceBG.class.getName());

		hasWakeLock = true;
		handler.postDelayed(runnable, 5 * 1000);
		Log.debugMessagePush("TCPPushBG---Service onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (handler != null) {
			handler.removeCallbacks(runnable);
		}

		if (wakeLock != null) {
			if (hasWakeLock) {
				if (wakeLock.isHeld())
					;
			}
			wakeLock = null;
		}

	}

	@Override
	public void onStart(Intent intent, int startId) {

		// A missing preference defaults to "true", so push stays on unless the value is "false" or
		// empty.
		String pnsenable = (String) Utils.getPreference(getApplicationContext(),
				"pnsenable","true");
		
		//检测消息推送地址和端口号
		new Thread(){
			@Override
			public void run() {

				String updateUrl = (String)Utils.getPreference(getApplicationContext(),
						"pushPnsTCPUrl","");
 
				checkIPaddress(updateUrl);
			}
		}.start();
				
		
		if (TextUtils.isEmpty(pnsenable) || "false".equals(pnsenable)) {
			// An empty or "false" pnsenable stops the service and kills this process.
			stopSelf();
			Log.debugMessagePush("TCPPushBG===stop push!needtcp=" + pnsenable);
			int myPid = android.os.Process.myPid();
			android.os.Process.killProcess(myPid);

			ActivityManager activityManager = (ActivityManager) this
					.getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.restartPackage(this.getPackageName());
			System.exit(0);
		} else {
			if (!checkisUnbackRunning(this)) {
				settype = 2;
			}

			// Timer wake-up. changefrequency is removed after it is read, so if the same intent
			// also carries the network-change flag, that block sees no frequency and uses
			// RESET_CONNECT.
			if ((intent != null)
					&& (intent
							.getBooleanExtra("com.welmerex.timer", false) == true)) {

				String frequency = intent.getStringExtra("changefrequency");
				intent.removeExtra("changefrequency");
				if (frequency != null) {
					String[] freginfo = frequency.split("\\|");

					if (freginfo != null && freginfo.length > 0) {
						// Each token overwrites settype, so the last one decides: "ffast" gives 1
						// only in the foreground and any other token gives 2, so "ffast|slow" ends
						// as 2.
						for (int i = 0; i < freginfo.length; i++) {
							if ("ffast".equals(freginfo[i])) {
								if (checkisUnbackRunning(this)) {
									settype = 1;
								} else {
									settype = 2;
								}
							} else {
								settype = 2;
							}
						}
					}
				} else {
					if (checkisUnbackRunning(this)) {
						settype = 1;
					} else {
						settype = 2;
					}
				}

				// Outside work time no connect message is sent; only the timer is rearmed with
				// TIMER_INTERVAL.
				if (!isworktime()) {
					TCPPushEventHandler.gInstance.setTimer(this,
							TCPPushConfig.TIMER_INTERVAL);
					Log.debugMessagePush("TCPPushBG===out of work time");
				} else {
					TCPPushEventHandler.gInstance.mContext = this;

					Message msg = Message.obtain();
					msg.what = 1;
					msg.arg1 = settype;

					TCPPushEventHandler.gInstance.sendMessage(msg);
				}
			}

			// Network change sends what=2, then arms the reconnect timer with RESET_CONNECT when
			// no frequency is given and with TIMER_INTERVALFAST otherwise.
			if ((intent != null)
					&& (intent.getBooleanExtra(
							"com.welmerex.tcppush.net.change", false) == true)) {
				Log.debugMessagePush("TCPPushBG---com.welmerex.tcppush.net.change");

				TCPPushEventHandler.gInstance.mContext = this;
				TCPPushEventHandler.gInstance.sendEmptyMessage(2);
				String frequency = intent.getStringExtra("changefrequency");
				if (TextUtils.isEmpty(frequency)) {
					TCPPushEventHandler.gInstance.setTimer(this,
							TCPPushConfig.RESET_CONNECT);// 因网络变化关闭连接后重连
				} else {
					TCPPushEventHandler.gInstance.setTimer(this,
							TCPPushConfig.TIMER_INTERVALFAST);// 因网络变化关闭连接后重连
				}
			}

			super.onStart(intent, startId);
		}

	}

}
