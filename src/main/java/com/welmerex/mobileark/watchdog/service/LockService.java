/*
 * Foreground service that collects the names of installed packages flagged as system apps and
 * reads a blacklisted app name from the MDM agent. It then starts a Timer that runs WatchDogTask
 * every 400 ms, with the system packages as its white list. On destroy it cancels the timer and,
 * while the static keepAlive flag is true, starts itself again.
 */
package com.welmerex.mobileark.watchdog.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import com.welmerex.mobileark.export.MAEngineManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class LockService extends Service {
	static public boolean keepAlive = true;

	private Timer timer;
	WatchDogTask watcher = null;
	/**
	 * Filled by loadSystemPackages, which onCreate calls before startWatcher, so the list is
	 * already full when it is passed to setWhiteList.
	 */
	ArrayList systemPackages = new ArrayList();
	String blackAppName = "";

	private void startWatcher() {
		// The null check stops a second timer from being scheduled; onDestroy sets timer back to
		// null.
		if (null == timer) {
			timer = new Timer();
			this.watcher = new WatchDogTask(this);
			this.watcher.setWhiteList(systemPackages);
			// The first run is immediate and later runs come every 400 ms on the Timer's own
			// thread.
			timer.schedule(watcher, 0, 400);
		}
	}

	public void loadSystemPackages() {
		List<PackageInfo> packages = this.getPackageManager().getInstalledPackages(0);
		PackageInfo pi = null;
		for (int i = 0; i < packages.size(); i++) {
			try {
				// A package that cannot be looked up by name is logged and skipped, so it is never
				// counted as a system package.
				pi = this.getPackageManager().getPackageInfo(packages.get(i).packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				continue;
			}
			if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
				systemPackages.add(packages.get(i).packageName);
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("LockTask", "onCreate");
		loadSystemPackages();
		MAEngineManager.getInstance();
		blackAppName = MAEngineManager.getInstance().getMdmAgent().getBlackAppName();
		startWatcher();
        startForeground(0, new Notification());
	}

	@Override
	public void onDestroy() {
		// Relies on onCreate having created the timer through startWatcher.
		timer.cancel();
		timer.purge();
		timer = null;
		// restart itself while keepAlive is set
		if (keepAlive) {
			startService(new Intent(this, LockService.class));
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("LockTask", "onStartCommand");
		// The superclass receives the constant 1 as its flags, not the flags value passed in.
		return super.onStartCommand(intent, 1, startId);
	}
}
