/*
 * Routes two broadcasts for NoticeFragment: "com.fh.notice.new" posts message 2 to the fragment's
 * handler, and "finish_self_action" pops the fragment off the back stack; any other action is
 * ignored.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NoticeReceiver extends BroadcastReceiver {
	NoticeReceiver(NoticeFragment fragment) {
		this.fragment = fragment;
	}

	final NoticeFragment fragment;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.fh.notice.new")) {
			fragment.getHandler().sendEmptyMessage(2);
		} else if (intent.getAction().equals("finish_self_action")) {
			fragment.popBackStackSafe();
		}
	}
}
