package com.welmerex.mobileark.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A new push message ("com.fh.notify.new") updates the More tab's system-message badge.
 */
class NotifyReceiver extends BroadcastReceiver {
	final MoreFragment fragment;

	NotifyReceiver(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.updateMessageBadge();
	}
}
