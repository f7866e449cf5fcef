package com.welmerex.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.welmerex.mobileark.net.HttpSender;
import com.welmerex.mobileark.net.event.BaseRequest;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;
import com.welmerex.mobileark.net.rsp.ResponseMsg;
import com.welmerex.mobileark.net.rsp.more.LocationReportRsp;

public class BaseService extends Service {
	private static final String TAG = BaseService.class.getSimpleName();

	HttpSender networkClient;

	Handler messageHandler;

	private void initHandler() {
		messageHandler = new ServiceMessageHandler(this);
	}

	public static boolean isSessionTimeout(Message msg) {
		if(msg.obj instanceof BaseJsonResponseMsg 
				&&!(msg.obj instanceof LocationReportRsp) 
				&& ((BaseJsonResponseMsg) msg.obj).isSessionTimeOut()) {
			return true;
		}
		return false;
	}
		
	
	public Handler getHandler() {
		return messageHandler;
	}

	
	public void handleServiceMessage(Message msg) {
		// override the method
	}


	public void sendRequest(BaseRequest req, ResponseMsg rsp) {
		try {
			RequestThread t = new RequestThread(this, req, rsp);
			t.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		networkClient = new HttpSender(getBaseContext());
		initHandler();
		return super.onStartCommand(intent, flags, startId);
	}
}
