package com.welmerex.mobileark.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.welmerex.util.LogUtil;

/**
 * The main screens' receiver for push broadcasts. A confirmed push install
 * ("<package>.com.fh.mobileark.appinstall", extra "data" = PushAppInstall) goes to the screen's
 * handler as message 134, which fetches the app's download address and installs it.
 */
public class MyBroadCastReceiver extends BroadcastReceiver {
	private Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogUtil.debug("MyBroadCastReceiver", "received " + action);
		if (handler != null && action != null && action.endsWith(".com.fh.mobileark.appinstall")) {
			handler.obtainMessage(134, intent.getSerializableExtra("data")).sendToTarget();
		}
	}
}
