/*
 * Receives Baidu location callbacks for a BaiduLocator, turns the first acceptable fix into a
 * LocationRecord, saves it to LocationStore under "CellID" and then calls the owning
 * LocationRequester's onTimeout to end the run. It reads and writes flags shared with the locator:
 * done stops further processing once a record is saved, stopped blocks a save after stop(), and
 * lastLocation keeps the latest raw fix. A summary string of each fix is passed to the locator's
 * onResult for logging.
 */
package com.welmerex.loc.position;

import android.location.LocationManager;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.welmerex.loc.config.LocationRecord;
import com.welmerex.loc.database.LocationStore;
import com.welmerex.loc.util.XLog;

import java.util.ArrayList;

public class BaiduLocationListener implements BDLocationListener {
	final BaiduLocator owner;

	public BaiduLocationListener(BaiduLocator owner) {
		this.owner = owner;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// 已保存过定位结果时忽略后续位置
		if (owner.done) {
			return;
		}
		if (location == null) {
			// A null fix clears the previously stored fix instead of leaving an old one in place.
			owner.lastLocation = null;
			return;
		}
		owner.lastLocation = location;
		LocationRecord record = new LocationRecord();
		record.provider = "";
		record.type = "cellid";
		record.status = 0;		
		record.latitude = String.valueOf(location.getLatitude());
		record.longitude = String.valueOf(location.getLongitude());
		
		Log.e("BdLocation"," 纠正之前的坐标 "+record.latitude +"   "+record.longitude);
		XLog.writeToFile("BdLocation 坐标 "+record.latitude +"   "+record.longitude);
		
		StringBuffer sb = new StringBuffer(256);
		sb.append("time : ");
		sb.append(location.getTime());
		sb.append("    error code : ");
		sb.append(location.getLocType());
		sb.append("   latitude : ");
		sb.append(location.getLatitude());
		sb.append("  lontitude : ");
		sb.append(location.getLongitude());
		sb.append(" radius : ");
		sb.append(location.getRadius());
		
		//定位精度
		record.accuracy = String.valueOf(location.getRadius());
		
		// Only GPS fixes add speed and satellite count to the log, and only network fixes set the
		// record's address, so cache fixes are saved without one.
		if (location.getLocType() == BDLocation.TypeGpsLocation) {
			sb.append(" speed : ");
			sb.append(location.getSpeed());
			sb.append(" satellite : ");
			sb.append(location.getSatelliteNumber());
		}
		else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			sb.append(" addr : ");
			sb.append(location.getAddrStr());
			record.address = location.getAddrStr();
		}
		record.time = location.getTime();
		owner.onResult(sb.toString());
		
		// Fixes of any type other than GPS, network or cache are still logged through onResult
		// above but are not saved.
		if ((record.latitude == "" && record.longitude == "") 
				|| 
				(location.getLocType() != BDLocation.TypeGpsLocation
				&& location.getLocType() != BDLocation.TypeNetWorkLocation
				&& location.getLocType() != BDLocation.TypeCacheLocation)) {
			return;
		}
		
		record.netOpen = "1";
		LocationManager locationManager = (LocationManager) owner.context.getSystemService(
				android.content.Context.LOCATION_SERVICE);
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			record.gpsOpen = "1";
		}else {
			record.gpsOpen = "0";
		}
		
		// The first cell from CellInfoCollector supplies the radio type ("gsm" or "cdma") kept in
		// extra; a null or empty list leaves extra unset.
		ArrayList<CellInfo> cells = CellInfoCollector.getInstance().getCellInfos(owner.context);
		if (cells != null && cells.size() > 0) {
			record.extra = cells.get(0).radioType;
		}
		
		record.locationType = "2";
		// After stop() a callback may still arrive, so stopped prevents the save; done is set
		// before onTimeout because onTimeout copies it to decide whether data was saved.
		if (!owner.stopped) {
			LocationStore locationStore = LocationStore.getInstance(owner.context);
			locationStore.saveRecord(record, "CellID");
			owner.done = true;
			owner.callback.onTimeout();
		}
		
	}
}
