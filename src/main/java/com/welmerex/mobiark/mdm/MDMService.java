/*
 * Background service that holds a partial wake lock for its whole lifetime and registers a
 * repeating wake-up alarm that sends a start intent to itself every five minutes. On creation it
 * also schedules one MDMTimerTask run 10 ms later. onDestroy cancels the timer and releases the
 * lock, and START_STICKY asks the system to recreate the service after it is killed.
 */
package com.welmerex.mobiark.mdm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;

import com.welmerex.mobiark.mdm.util.LogMDM;

import java.util.Timer;

/**
 * <p>
 * MDM 服务类,持有唤醒锁并设置定时闹钟
 * </p>
 * 
 */
public class MDMService extends Service {

	/**
	 * One minute in milliseconds; collectfreq is 5 × 60000 = 300000 ms.
	 */
	private final static int UNIT_FREQUENCE = 60000;

	PowerManager.WakeLock wakeLock = null;
	// 闹钟重复间隔，单位 毫秒
	private long collectfreq = (long) (UNIT_FREQUENCE * 5);
	private Timer mdmTaskTimer = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void setNewAlarmTask(long period) {

		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		Intent i = new Intent(MDMService.this, MDMService.class);
		// The same intent and request code 0 yield the same PendingIntent, so each call replaces
		// the earlier alarm instead of adding another.
		PendingIntent pi = PendingIntent
				.getService(MDMService.this, 0, i, PendingIntent.FLAG_IMMUTABLE);

		// The first alarm fires one period from now, then once every period, waking the device if
		// it is asleep.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + period, period, pi);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		PowerManager pMag = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if (null != pMag) {
			wakeLock = pMag.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					MDMService.class.getName());
		}
		if (wakeLock != null) {
			// Acquired without a timeout, so the lock is held until onDestroy releases it.
			wakeLock.acquire();
		}
		setNewAlarmTask(collectfreq);
		LogMDM.debugMessage("MDMService.onCreate(): MDM 服务开始启动 ");
		if (mdmTaskTimer == null) {
			mdmTaskTimer = new Timer();
			// A one-shot run 10 ms after creation, not a repeating schedule.
			mdmTaskTimer.schedule(new MDMTimerTask(this), 10);
		} else {
			mdmTaskTimer.schedule(new MDMTimerTask(this), 10);
		}

	}

	@Override
	public void onDestroy() {
		LogMDM.debugMessage("MDMService.onDestroy(): MDM 服务开始关闭 ");
		
		if (mdmTaskTimer != null) {
			mdmTaskTimer.cancel();
			mdmTaskTimer = null;
		}
		
		if(wakeLock != null) {
			// The isHeld check avoids releasing a lock that was never acquired.
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
			wakeLock = null;
		}
		
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent,int flags, int startId) {
		
		super.onStartCommand(intent, flags,startId);
		return START_STICKY;
	}

}
