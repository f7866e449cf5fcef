package com.welmerex.push.service;

import android.os.Message;

import com.welmerex.mobileark.net.event.BaseRequest;
import com.welmerex.mobileark.net.rsp.ResponseMsg;

public class RequestThread extends Thread {

	final BaseService service;
	private BaseRequest request;
	private ResponseMsg response;

	public RequestThread(BaseService service, BaseRequest request,
			ResponseMsg response) {
		this.service = service;
		this.request = request;
		this.response = response;
	}

	public void run() {
		try {
			this.service.networkClient.send(request, response);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Message msg = new Message();
			msg.what = response.getMsgno();
			msg.obj = response;
			this.service.messageHandler.sendMessage(msg);
		}

	}
}
