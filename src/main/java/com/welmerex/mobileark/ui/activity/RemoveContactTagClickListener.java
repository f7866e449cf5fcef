/*
 * Takes a selected contact out by tag. It removes the matching chip from selectedLayout, drops the
 * tag from selectedIds and selectedContacts, and refreshes the "(n)" count label.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

class RemoveContactTagClickListener implements View.OnClickListener {
	
	final AddContactActivity activity;
    final String tag;
	
	RemoveContactTagClickListener(AddContactActivity activity, String tag) {
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public void onClick(View v) {
		activity.selectedLayout.removeView(activity.selectedLayout.findViewWithTag(tag));
		activity.selectedIds.remove(tag);
		activity.selectedContacts.remove(tag);
		// The label uses the size after removal, so going from 4 selected ids to 3 shows "(3)".
		activity.contactNum.setText("(" + activity.selectedIds.size() + ")");
		activity.contactNum.invalidate();
	}
}
