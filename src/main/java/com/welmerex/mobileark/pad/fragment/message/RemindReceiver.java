/*
 * Handles broadcasts for the reminder fragment: "com.fh.refresh.action" only shows a toast, and
 * any other action posts message 9, the same message sent after filter and delete choices.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gzcentaline.mcoaark.R;

class RemindReceiver extends BroadcastReceiver {
	RemindReceiver(RemindUndoPadFragment fragment) {
		this.fragment = fragment;
	}

	final RemindUndoPadFragment fragment;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.fh.refresh.action")) {
			fragment.showToast(fragment.getResources().getString(R.string.remind_list_finish_install));
		} else {
			fragment.getHandler().sendEmptyMessage(9);
		}
	}
}
