/*
 * Reacts to two workspace broadcasts. The refresh action posts empty message 2004 to the
 * fragment's handler. The module refresh action logs and calls refreshUI directly. Other actions
 * are ignored.
 */
package com.welmerex.mobileark.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welmerex.util.LogUtil;

class WorkSpaceBroadcastReceiver extends BroadcastReceiver {

	WorkSpaceBroadcastReceiver(WorkSpackFragment fragment) {
		ownerFragment = fragment;
	}
	final WorkSpackFragment ownerFragment;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.fh.refresh.action")) {
			ownerFragment.getmHandler().sendEmptyMessage(2004);
		} else if (action.equals("com.fh.refresh.exmobimodule.action")) {
			LogUtil.info(WorkSpackFragment.TAG, "receive REFRESH_MODULE_ACTION");
			ownerFragment.refreshUI();
		}
	}

}
