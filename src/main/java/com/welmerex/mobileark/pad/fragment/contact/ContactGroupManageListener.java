/*
 * Handles a pick from the fragment's structure popup. Whatever index is chosen, the popup is
 * dismissed and the group management activity is launched from the fragment's context.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import com.welmerex.mobileark.pad.activity.contact.GroupManagePadActivity;
import com.welmerex.mobileark.ui.widget.ItemIndexCallback;

class ContactGroupManageListener implements ItemIndexCallback {

	final ContactPadFragment fragment;

	ContactGroupManageListener(ContactPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSelect(int index) {
		fragment.structurePopup.dismiss();
		GroupManagePadActivity.launch(fragment.context);
	}

}
