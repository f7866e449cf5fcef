package com.welmerex.mobiark.mdm.loc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.welmerex.mobiark.mdm.MobiDMAgent;
import com.welmerex.mobiark.mdm.http.HttpThread;
import com.welmerex.mobiark.mdm.http.event.ReqGetMdmCommand;
import com.welmerex.mobiark.mdm.util.LogMDM;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * One network location for a device command (mdm_location): the first fix within TIMEOUT is sent
 * to the server as the command's result (latitude, longitude, accuracy, address, time) and to the
 * handler as BAIDULOCSUC_EVENT with those values in its data; no fix sends result "1" and
 * BAIDULOCFAIL_EVENT.
 */
public class BaiduLocation implements BDLocationListener {
	static final long TIMEOUT = 30000;

	private final String commandId;
	private final Context context;
	private final Handler handler;
	private final LocationClient client;
	private final Timer timer = new Timer();
	private boolean finished;

	public BaiduLocation(String commandId, Context context, Handler handler) {
		this.commandId = commandId;
		this.context = context.getApplicationContext();
		this.handler = handler;
		client = new LocationClient(this.context);
	}

	public void StartPosition() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		client.setLocOption(option);
		client.registerLocationListener(this);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				finish(null);
			}
		}, TIMEOUT);
		client.start();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		try {
			JSONObject point = new JSONObject();
			point.put("latitude", String.valueOf(location.getLatitude()));
			point.put("longitude", String.valueOf(location.getLongitude()));
			point.put("accuracy", String.valueOf(location.getRadius()));
			point.put("address", location.getAddrStr() == null ? "" : location.getAddrStr());
			point.put("locationtime", location.getTime());
			point.put("locatetype", "baidu");
			finish(point);
		} catch (Exception e) {
			LogMDM.e("BaiduLocation.onReceiveLocation(): " + e.getMessage());
		}
	}

	private synchronized void finish(JSONObject point) {
		if (finished) {
			return;
		}
		finished = true;
		timer.cancel();
		client.unRegisterLocationListener(this);
		client.stop();
		report(context, handler, commandId, point,
				point != null ? MobiDMAgent.BAIDULOCSUC_EVENT : MobiDMAgent.BAIDULOCFAIL_EVENT);
	}

	/** Sends the command's result (the point, or "1" without one) and tells the handler. */
	static void report(Context context, Handler handler, String commandId, JSONObject point, int what) {
		new HttpThread(handler, new ReqGetMdmCommand(commandId, point != null ? "0" : "1", null, point),
				context).start();
		if (handler != null) {
			Message msg = handler.obtainMessage(what);
			if (point != null) {
				Bundle data = new Bundle();
				data.putString("commandid", commandId);
				data.putString("latitude", point.optString("latitude"));
				data.putString("longitude", point.optString("longitude"));
				data.putString("accuracy", point.optString("accuracy"));
				data.putString("address", point.optString("address"));
				data.putString("locationtime", point.optString("locationtime"));
				msg.setData(data);
			}
			handler.sendMessage(msg);
		}
	}
}
