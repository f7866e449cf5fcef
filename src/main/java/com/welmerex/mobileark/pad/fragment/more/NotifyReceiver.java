package com.welmerex.mobileark.pad.fragment.more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A new push message ("com.fh.notify.new") refreshes the system message badge.
 */
class NotifyReceiver extends BroadcastReceiver {
	final MorePadFragment fragment;

	NotifyReceiver(MorePadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.fh.notify.new".equals(intent.getAction())) {
			fragment.requestRefresh();
		}
	}
}
