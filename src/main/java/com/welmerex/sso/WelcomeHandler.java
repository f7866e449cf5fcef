/*
 * Turns a RunningTaskChecker result into a launch of WelcomeActivity from the stored context.
 */
package com.welmerex.sso;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.welmerex.mobileark.ui.activity.WelcomeActivity;

class WelcomeHandler extends Handler {
	private final SSOBroadcastReceiver receiver;
	private final Context context;

	WelcomeHandler(SSOBroadcastReceiver receiver, Context context) {
		super();
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent i = new Intent(context, WelcomeActivity.class);
		switch (msg.what) {
		case 0: {
			// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
			// that is not an Activity, such as a receiver's context. Results 0 and 1 both add it.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			break;
		}
		case 1: {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			break;
		}
		}
		context.startActivity(i);
	}
}
