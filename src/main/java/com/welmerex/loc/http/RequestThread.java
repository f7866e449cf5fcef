/*
 * Sends one HTTP request on a worker thread and posts the outcome to a Handler. run retries once
 * when the first reply is not a success, and notifyResult packs the request type, the response and
 * a status code into a Message.
 */
package com.welmerex.loc.http;

import android.os.Handler;
import android.os.Message;

import com.welmerex.loc.http.event.BaseEvt;
import com.welmerex.loc.http.event.RspBaseEvt;
import com.welmerex.loc.util.XLog;

public class RequestThread extends Thread {
	
	private RspBaseEvt response;
	private BaseEvt request;
	private Handler handler = null;
	private Boolean cancelled = false;
    
	public RequestThread(Handler handler, BaseEvt request) {
		this.handler = handler;
		this.request = request;
	}
	
	private void notifyResult(boolean success) {
		
		Message msg = new Message();
		msg.what = request.getType();
		msg.obj = response;
		// Success gives 2001, failure gives 2002.
		msg.arg1 = success ? 2001 : 2002;
		
		// Nothing is delivered without a handler or once cancelled is true.
		if (handler != null && !cancelled) {
			handler.sendMessage(msg);
		}
	}

	@Override
	public void run() {

		try {
			response = HttpManager.sendRequest(request, false);
			if (response != null && response.isSuccess()) {
				XLog.writeToFile("接口通信成功!!!");
				notifyResult(true);
			} else {
				XLog.writeToFile("再次尝试与接口通信!!!");
				// A reply of type 10 makes the retry pass true; other types pass false again.
				if(response.getType()==10){
					response = HttpManager.sendRequest(request, true);
				}else{
					response = HttpManager.sendRequest(request, false);
				}
				if (response != null && response.isSuccess()) {
					XLog.writeToFile("接口通信成功!!!");
					notifyResult(true);
				} else {
					XLog.writeToFile("接口通信失败!!!，原因是：" + response.message);
					notifyResult(false);
				}
			}
		} catch (Exception e) {
			XLog.writeToFile("接口通信异常,原因是："+e.getMessage());
			notifyResult(false);
		} 
	}
}
