package com.welmerex.pushsdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by EventBroadcastReceiver at boot, at each push timer and when the user unlocks the
 * screen. It does no work of its own: a running service keeps the process, and with it the TCP
 * push connection, alive between the timer's checks.
 */
public class ActionService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}
}
