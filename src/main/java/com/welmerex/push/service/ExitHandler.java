package com.welmerex.push.service;

import android.os.Handler;
import android.os.Message;

class ExitHandler extends Handler {

	final BombMessageService service;

	ExitHandler(BombMessageService service) {
		this.service = service;

	}

	public void handleMessage(Message msg) {
		this.service.stopSelf();
		System.exit(0);
	}

}
