/*
 * Forwards LocationManager callbacks to its GpsLocator: a fix, a disabled provider or an
 * out-of-service or unavailable status each stops updates and calls deliverResult, which acts only
 * once per run.
 */
package com.welmerex.loc.position;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

import com.welmerex.loc.util.XLog;

class GpsLocationListener implements LocationListener {
	final GpsLocator owner;

	GpsLocationListener(GpsLocator owner) {
		this.owner = owner;
	}

	@Override
	public void onLocationChanged(Location location) {
		//启动后1秒内返回的位置视为模拟位置
		long ct = System.currentTimeMillis();
		// A fix within 1000 ms of the startTime set by requestUpdates is dropped without touching
		// lastLocation; e.g. a fix after 400 ms stops updates and delivers whatever fix was kept
		// before.
		if((ct - owner.startTime) < 1000){
			XLog.writeToFile("手机模拟位置，停止GPS定位");
			owner.stopUpdates();
		}else{
			owner.lastLocation = location;
			//定位获取到数据，立即停止定位
			owner.stopUpdates();
			XLog.writeToFile("GPS定位获取当前最新位置，执行callBackFun");
		}
		
		owner.deliverResult();
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		XLog.writeToFile("GPS定位ProviderDisabled:"+provider+"，执行callBackFun");
		owner.deliverResult();
		owner.stopUpdates();
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		if (status == LocationProvider.OUT_OF_SERVICE
				|| status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
			owner.stopUpdates();
			XLog.writeToFile("GPS定位StatusChanged:"+provider+"&&"+status+"，执行callBackFun");
			owner.deliverResult();
		}
	}
	

	
}
