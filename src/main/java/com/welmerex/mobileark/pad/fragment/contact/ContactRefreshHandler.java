/*
 * On message 10013, reloads the IM groups from the fragment's data manager into imGroupList. It
 * then pushes them into the structure adapter, when one exists, and redraws the group rows.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.os.Handler;
import android.os.Message;

class ContactRefreshHandler extends Handler {

	final ContactPadFragment fragment;

	ContactRefreshHandler(ContactPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10013:
			fragment.imGroupList = fragment.dataManager.getIMGroups();
			// isSearching is raised for the duration of the adapter update and is false again once
			// the message has been handled.
			fragment.isSearching = true;
			if (fragment.isSearching) {
				if (fragment.structureAdapter != null) {
					fragment.structureAdapter.setGroupList(fragment.imGroupList);
					fragment.structureAdapter.refreshGroupItems();
				}
				fragment.isSearching = false;
			}
			break;
		}
	}

}
