package com.welmerex.mobileark.ui.activity.im;

import android.content.Intent;
import android.view.View;

/**
 * Opens the group notice screen, passing the notice text currently on display.
 */
class GroupNoticeClickListener implements View.OnClickListener {

	final MessageChatActivity activity;

	GroupNoticeClickListener(MessageChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		Intent localIntent = new Intent(activity, IMGroupNoticeActivity.class);
		localIntent.putExtra("type", "imgrouppersonal");
		localIntent.putExtra("isowner", activity.enabled);
		localIntent.putExtra("groupNotice",
				activity.groupNoticeText.getText());
		// Request code 1113 lets the activity match this result when the notice screen returns.
		activity.startActivityForResult(localIntent,
				1113);
	}
}
