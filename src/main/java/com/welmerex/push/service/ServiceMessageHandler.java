package com.welmerex.push.service;

import android.os.Handler;
import android.os.Message;

class ServiceMessageHandler extends Handler {

	final BaseService service;

	ServiceMessageHandler(BaseService service) {
		this.service = service;
	}

	public void handleMessage(Message msg) {
		if (!BaseService.isSessionTimeout(msg))
			service.handleServiceMessage(msg);
	}

}
