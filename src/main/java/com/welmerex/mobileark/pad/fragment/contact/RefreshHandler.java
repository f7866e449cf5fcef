/*
 * Rebuilds the contact tree after a refresh reports back. For what -1 or 1 with arg2 equal to 1,
 * it shows the sync dialog, recounts pending departments, renames the organization root, reloads
 * the frequent list from all contacts or all groups depending on isDirty, refreshes the department
 * rows and hides the dialog. Any other what or arg2 is ignored.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welmerex.contact.config.ContactConfig;

class RefreshHandler extends Handler {
	final ContactPadFragment contactFragment;

	RefreshHandler(ContactPadFragment contactPadFragment) {
		this.contactFragment = contactPadFragment;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case -1:
			
			if (msg.arg2 == 1) {
				Log.d(ContactPadFragment.logTag, "onClikRefresh() case -1 ");
				contactFragment.showSyncDialog();
				
				
				// Only the -1 case reloads the fragment's dataList, using the file query with a
				// null group id.
				contactFragment.dataList = contactFragment.dataManager.queryContactsOnFile(null);
				contactFragment.departmentCount = 0;
				contactFragment.departmentCount = contactFragment.dataManager.getPendingCount();

				// The root nodes are rebuilt before the frequent contacts are set and refreshDepartmentItems
				// runs.
				contactFragment.structureAdapter.renameGroupNode(contactFragment.dataManager.getOrganizationName(),
						contactFragment.departmentCount);
				// isDirty picks getAllContacts, otherwise getAllGroups; the same list stays on the
				// fragment for the click listener's frequent-contact checks.
				if (ContactConfig.isDirty) {
					contactFragment.commonFriendList = contactFragment.dataManager.getAllContacts();
				} else {
					contactFragment.commonFriendList = contactFragment.dataManager.getAllGroups();
				}
				contactFragment.structureAdapter.setDetailList(contactFragment.commonFriendList);
				contactFragment.structureAdapter.refreshDepartmentItems();
				contactFragment.dismissSyncDialog();
			}
			break;
		case 1:
			// The same rebuild as case -1, minus the dataList reload; ContactDataChangeReceiver
			// repeats it on a sync broadcast.
			if (msg.arg2 == 1) {
				Log.d(ContactPadFragment.logTag, "onClikRefresh() case 1 ");
				contactFragment.showSyncDialog();
				
				contactFragment.departmentCount = 0;
				contactFragment.departmentCount = contactFragment.dataManager.getPendingCount();

				contactFragment.structureAdapter.renameGroupNode(contactFragment.dataManager.getOrganizationName(),
						contactFragment.departmentCount);
				if (ContactConfig.isDirty) {
					contactFragment.commonFriendList = contactFragment.dataManager.getAllContacts();
				} else {
					contactFragment.commonFriendList = contactFragment.dataManager.getAllGroups();
				}
				contactFragment.structureAdapter.setDetailList(contactFragment.commonFriendList);
				contactFragment.structureAdapter.refreshDepartmentItems();
				contactFragment.dismissSyncDialog();
			}
			if (msg.arg2 == -1) {
			}
			break;
		default:
			break;
		}
    
	}

	
}
