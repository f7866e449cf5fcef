/*
 * Broadcast receiver that makes the fragment reload its group list when the "im_groupdisdeldis"
 * action arrives. Any other action is ignored.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DisbandReceiver extends BroadcastReceiver {
	final ContactsFragment fragment;

	DisbandReceiver( ContactsFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if( action.equals( "im_groupdisdeldis" ) ) {// 群解散刷新界面
			fragment.refreshGroupList();
		}
	}
}
