/*
 * Opens GroupSelectPersonActivity under request code 3. It passes the current selection through
 * the static StartGroupChatActivity.selectedMembers field and the page type under comfrom_type.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.view.View;

class GroupChatSelectClickListener implements View.OnClickListener {
	final GroupChatFriendActivity	activity;

	GroupChatSelectClickListener(GroupChatFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent selectIntent = new Intent(activity, GroupSelectPersonActivity.class);
		StartGroupChatActivity.selectedMembers = activity.selectedPersons;
		selectIntent.putExtra("comfrom_type", activity.pageType);
		activity.startActivityForResult(selectIntent, 3);
	}
}
