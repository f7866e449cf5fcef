/*
 * Runs one GPS location request, or a network one if GPS is off, bounded by a timer, then builds a
 * LocationRecord from the last fix, saves it when it has coordinates and sends message 1001 to the
 * handler. start() schedules GpsTimeoutTask and calls requestUpdates; the listener or the timeout
 * then calls stopUpdates and deliverResult. The reported flag, reset by start, lets deliverResult
 * act once per run, and each outcome writes "true" or "false" to the gpsstatus file.
 */
package com.welmerex.loc.position;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;

import com.welmerex.loc.config.GlobalState;
import com.welmerex.loc.config.LocationRecord;
import com.welmerex.loc.database.LocationStore;
import com.welmerex.loc.util.FileUtil;
import com.welmerex.loc.util.XLog;
import com.welmerex.util.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;

public class GpsLocator {
	public long minInterval = 0;
	/**
	 * The constructor replaces this with its delay argument, in milliseconds.
	 */
	public long timeout = 60000; //one minute
	private LocationManager locationManager;
	private String provider;
	private Timer timer = null;
	private String appKey = "";
	private Context context = null;
	private boolean reported = false;
	private Handler handler;
	Location lastLocation;
	
	/**
	 * Set by requestUpdates; the listener measures fix arrival against it.
	 */
	long startTime = 0;
	

	// Defines a listener that responds to location updates
	private final LocationListener locationListener = new GpsLocationListener(this);
	

	public GpsLocator(String appKey, String appCategory, Context parent, Handler handler, long delay) {
		this.appKey = appKey;
		context = parent;
		locationManager = (LocationManager) parent.getSystemService(android.content.Context.LOCATION_SERVICE);
		provider = "gps";
		this.timeout = delay;
		this.handler = handler;
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	final void onTimeout() {
		stopUpdates();
		XLog.writeToFile("GPS定位超时，执行callBackFun");
		deliverResult();
	}
	
	/**
	 * Start the location update request.
	 */
	public void start()   {
		if (provider != null) {
			// An existing timer is kept, so calling start again while one is pending does not push
			// the timeout back.
			if (timer == null) {
				timer = new Timer();
				timer.schedule(new GpsTimeoutTask(this), timeout);
			}
			
			reported = false;
			requestUpdates();
		}

	}

	/**
	 * Builds the location record once, saves it when valid and notifies the handler.
	 */
	public synchronized void deliverResult() {
		// Synchronized together with reported, so the listener and the timer thread arriving at
		// once still yield one record and one message.
		if (!reported) {
			LocationRecord record = new LocationRecord();	
			record.provider = appKey;
			String providerStr = "gps";
			// Without a fix the type defaults to "gps" and the coordinates to 0, which are blanked
			// further down.
			if (lastLocation != null) {
				providerStr = lastLocation.getProvider();
			}
			if ("gps".equalsIgnoreCase(providerStr)) {
				record.type = "gps";
			}else {
				XLog.writeToFile("GPS定位provider采用cellid类型");
				record.type = "cellid";
			}
			record.status = 0;
			
			record.longitude = String.valueOf(getLongitude());
			record.latitude = String.valueOf(getLatitude());
			//保存手机时间
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Calendar cal = Calendar.getInstance();
			// Phone time is only a fallback; when a fix exists its own timestamp replaces it.
			record.time = sdf.format(cal.getTime());
			//保存GPS定位源时间
			if (lastLocation != null) {
				XLog.writeToFile("gps定位服务器时间="+sdf.format(lastLocation.getTime())+"&&手机时间="+record.time);
				//保存定位服务器时间
				record.time = sdf.format(lastLocation.getTime());
			}
			// getLongitude and getLatitude return 0 without a fix, whose string form "0.0" is
			// cleared here.
			if ("0.0".equalsIgnoreCase(record.longitude)) {
				record.longitude = "";
			}
			if ("0.0".equalsIgnoreCase(record.latitude)) {
				record.latitude = "";
			}

			record.accuracy = getAccuracy();
			
			reported = true;
			// Both branches send the same message 1001; they differ only in whether the record is
			// saved and what is written to gpsstatus.
			if ((record.latitude != "")&&(record.latitude != "0")) {//定位数据包有效！
				
				record.gpsOpen = "1";
				if (NetworkUtils.isNetworkAvailable(context)) {
					record.netOpen = "1";
				}else {
					record.netOpen = "0";
				}
				
				record.locationType = "0";
				LocationStore locationStore = LocationStore.getInstance(context);
				locationStore.saveRecord(record, "GPS");
				Message msg = new Message();
				msg.what = 1001;
				
				XLog.writeToFile("GPS定位任务完成，数据有效");
				FileUtil.writeText(GlobalState.xlocDir+"gpsstatus", "true");
				handler.sendMessage(msg);
				
			}else {//定位出来数据空
				Message msg = new Message();
				msg.what = 1001;
				
				XLog.writeToFile("GPS定位任务完成，数据无效");
				FileUtil.writeText(GlobalState.xlocDir+"gpsstatus", "false");
				handler.sendMessage(msg);
			}
			
		}
	}


	/**
	 * Register for location updates using the GPS provider, or the network provider as a fallback
	 */
	public void requestUpdates() {
		if (locationManager != null) {
			provider = "gps";
			startTime = System.currentTimeMillis();
			// 6000 ms is used unless minInterval is positive; the distance argument 0 asks for
			// updates regardless of movement.
			long interval = 6000; //default every 6 seconds
			if (minInterval > 0) {
				interval = minInterval;
			}
			
			if (locationManager.isProviderEnabled(provider)) {
				locationManager.requestLocationUpdates(provider, interval, 0, locationListener);
			} else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				XLog.writeToFile("使用网络定位!");
				provider = LocationManager.NETWORK_PROVIDER;
				locationManager.requestLocationUpdates(provider, interval, 0, locationListener);
			}else {
				XLog.writeToFile("GPS定位设置没有打开");
				try{
					onTimeout();
				}catch(Exception e){
					//如果出现崩溃，就不管了
				}
			}
		}
	}

	/**
	 * Remove location manager and stop listening for updates
	 */
	public void stopUpdates() {
		try {
			if (locationManager != null) {
				locationManager.removeUpdates(locationListener);
			}
		}catch (Exception e) {
			XLog.writeToFile("PositionObject.stopUpdateLocation_Exception=" + e.getMessage());
		}
		// The timer is cancelled here as well, so every path that stops updates also prevents a
		// later timeout call.
		cancelTimer();
	}


	/**
	 * Returns 0 when no fix has been accepted.
	 */
	public double getLatitude() {
		return (lastLocation != null) ? lastLocation.getLatitude() : 0;
	}
	

	public double getLongitude() {
		return (lastLocation != null) ? lastLocation.getLongitude() : 0;
	}

	public String getAccuracy() {
		return (lastLocation != null) ? String.valueOf(lastLocation.getAccuracy()) : "";
	}
}
