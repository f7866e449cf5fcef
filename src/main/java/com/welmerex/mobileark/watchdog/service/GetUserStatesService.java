package com.welmerex.mobileark.watchdog.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started while the user is sent to the usage-access settings: it lays GetUserStatesView over the
 * screen, whose tap or Back removes it and stops this service.
 */
public class GetUserStatesService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		WindowOverlayHelper.showOverlay(this);
		return START_NOT_STICKY;
	}
}
