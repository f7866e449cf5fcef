/*
 * Opens the group notice screen for the current chat, passing the shown notice text and the
 * activity's enabled flag as the owner flag, and waits for a result under request code 1113.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.content.Intent;
import android.view.View;

class GroupNoticeClickListener implements View.OnClickListener {

	final MessageChatActivity activity;

	GroupNoticeClickListener(MessageChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, IMGroupNoticeActivity.class);
		intent.putExtra("type", "imgrouppersonal");
		intent.putExtra("isowner", activity.enabled);
		intent.putExtra("groupNotice",
				activity.groupNoticeText.getText());
		activity.startActivityForResult(intent,
				1113);
	}
}
