/*
 * Holds one Baidu LocationClient and its listener, plus the state that listener updates: done
 * after a record is saved, stopped after stop(), and the latest fix. LocationRequester creates it,
 * starts the client and calls stop() when it finishes.
 */
package com.welmerex.loc.position;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.welmerex.loc.util.XLog;

public class BaiduLocator {
	public LocationClient client = null;
	public BaiduLocationListener listener = new BaiduLocationListener(this);
	public boolean done = false;
	public BDLocation lastLocation;
	boolean stopped = false;
	private String lastResult;
	LocationRequester callback;
	Context context;
	
	// 使用百度cellid定位
	public BaiduLocator(Context context, LocationRequester locator) {
		done = false;
		stopped = false;
		
		client = new LocationClient(context);
		client.registerLocationListener(listener);
		this.context = context;
		this.callback = locator;
	}
	
	// 停止监听位置更改
	public void stop()  {
		// The client itself is stopped by LocationRequester; this only marks the locator stopped
		// and detaches the listener.
		this.stopped = true;
		if (client != null) {
			client.unRegisterLocationListener(listener);
		}
		
	}
	
	// 百度定位结果输出
	public void onResult(String location) {
		try {
		
			lastResult = location;
			XLog.writeToFile("百度定位结果："+lastResult);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
