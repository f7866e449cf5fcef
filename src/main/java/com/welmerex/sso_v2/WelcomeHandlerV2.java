/*
 * Turns a RunningTaskCheckerV2 result into a launch of WelcomeActivity from the stored context.
 */
package com.welmerex.sso_v2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.welmerex.mobileark.ui.activity.WelcomeActivity;

class WelcomeHandlerV2 extends Handler {
	private final SSOBroadcastReceiverV2 receiver;
	private final Context context;

	WelcomeHandlerV2(SSOBroadcastReceiverV2 receiver, Context context) {
		super();
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent i = new Intent(context, WelcomeActivity.class);
		switch (msg.what) {
		case 0: {
			// FLAG_ACTIVITY_NEW_TASK is required when the starting context is not an Activity, as
			// with a receiver's context. Results 0 and 1 both add it.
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
