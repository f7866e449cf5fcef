/*
 * Broadcast receiver that calls its ContentLeftPadFragment's refreshNum whenever an intent with
 * action "doc_upload_success_action" arrives, and ignores every other action.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ContentLeftUploadReceiver extends BroadcastReceiver {
	
	final ContentLeftPadFragment fragment;

	ContentLeftUploadReceiver(ContentLeftPadFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("doc_upload_success_action")) {
			fragment.refreshNum();
		}
	}
}
