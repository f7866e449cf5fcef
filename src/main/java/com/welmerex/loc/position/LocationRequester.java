/*
 * Drives one Baidu location run: startLocating schedules LocationTimeoutTask and starts the
 * client, then either the listener after saving a record or the timer calls onTimeout. onTimeout
 * reads whether BaiduLocator saved data, stops and drops the client and locator, and notifyResult
 * sends 3001 if data was saved or 3002 otherwise, once per run.
 */
package com.welmerex.loc.position;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.welmerex.loc.util.XLog;

import java.util.Timer;

public class LocationRequester {
	public long timeout = 10000; //10 seconds
	private Timer timer = null;
	private LocationClient client;
	private boolean reported = false;
	private Handler handler;
	private BaiduLocator baiduLocator;
	private boolean dataSaved;

	
	// Handler is used to notify the app when locating has finished
	public LocationRequester(Context context, Handler h) {
		// With a null context no client is created, so startLocating only schedules the timer and
		// returns 1.
		if (context != null) {
			baiduLocator = new BaiduLocator(context, this);
			client = baiduLocator.client;
			handler = h;
			dataSaved = false;
		}
	}	
	
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	// 设置定位超时定时器并开始定位
	public synchronized int startLocating() 
	{
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new LocationTimeoutTask(this), timeout);
		}
		
		reported = false;
		// Stays 1 when there is no client or it does not report started; otherwise it is the value
		// returned by requestLocation.
		int result = 1;
		
		if (client != null) {
			client.start();
			if (client != null && client.isStarted()) {
				result = client.requestLocation();
			}
		}
		return result;
	}
	
	// 设置百度位置更改通知间隔
	public void configure(boolean useGps, int interval) {
		
		// Does nothing when there is no client, including after stopLocating has cleared it.
		if (client != null) {
			Log.d("BdLocation", "有设置GPS");
			LocationClientOption option = new LocationClientOption();
		    option.setOpenGps(useGps);
		    option.setCoorType("bd09ll");
		    //位置更新间隔(毫秒)
		    option.setScanSpan(interval);
		    option.setIsNeedAddress(true);
		    client.setLocOption(option);
		}
	}
	
	// 停止百度以及定位
	public synchronized void stopLocating()
	{
		if (client != null) {
			client.stop();
		}
		
		if (baiduLocator != null) {
			baiduLocator.stop();
		}
		
		// Clearing both makes the instance single-use: a later startLocating only schedules a
		// timer.
		client = null;
		baiduLocator = null;
		cancelTimer();
	}
	
	// 定位超时或定位结果保存后被调用
	// 调用notifyResult()通知Handler处理定位结果
	protected synchronized void onTimeout() {
		if (baiduLocator != null) {
			// done must be read before stopLocating discards the locator.
			dataSaved = baiduLocator.done;
		}
		stopLocating();
		XLog.writeToFile("百度定位结束，数据是否插入数据库："+dataSaved);
		notifyResult();
	}
	
	// 发送Handler消息全局定位结束的Message
	public synchronized void notifyResult() {
		if (!reported) {
			reported = true;
			Message msg = new Message();
			if (dataSaved) {//有数据
				msg.what = 3001;
			}else {
				msg.what = 3002;
			}
			handler.sendMessage(msg);
		}
	}
	

}
