package com.welmerex.mobiark.mdm.loc;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.welmerex.mobiark.mdm.MobiDMAgent;
import com.welmerex.mobiark.mdm.util.LogMDM;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * One GPS location for a device command when there is no network: the first GPS fix within
 * BaiduLocation.TIMEOUT is sent as the command's result and to the handler as GPSLOCSUC_EVENT;
 * no fix sends result "1" and GPSLOCFAIL_EVENT.
 */
public class GpsLocation implements LocationListener {
	private final String commandId;
	private final Context context;
	private final Handler handler;
	private final LocationManager manager;
	private final Timer timer = new Timer();
	private boolean finished;

	public GpsLocation(String commandId, Context context, Handler handler) {
		this.commandId = commandId;
		this.context = context.getApplicationContext();
		this.handler = handler;
		manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void startPosition() {
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				finish(null);
			}
		}, BaiduLocation.TIMEOUT);
		try {
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this, Looper.getMainLooper());
		} catch (RuntimeException e) {
			LogMDM.e("GpsLocation.startPosition(): " + e.getMessage());
			finish(null);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		try {
			JSONObject point = new JSONObject();
			point.put("latitude", String.valueOf(location.getLatitude()));
			point.put("longitude", String.valueOf(location.getLongitude()));
			point.put("accuracy", String.valueOf(location.getAccuracy()));
			point.put("address", "");
			point.put("locationtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
					.format(new Date(location.getTime())));
			point.put("locatetype", "gps");
			finish(point);
		} catch (Exception e) {
			LogMDM.e("GpsLocation.onLocationChanged(): " + e.getMessage());
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
		finish(null);
	}

	private synchronized void finish(JSONObject point) {
		if (finished) {
			return;
		}
		finished = true;
		timer.cancel();
		manager.removeUpdates(this);
		BaiduLocation.report(context, handler, commandId, point,
				point != null ? MobiDMAgent.GPSLOCSUC_EVENT : MobiDMAgent.GPSLOCFAIL_EVENT);
	}
}
