/*
 * Reacts to the contact data change broadcast: when the intent reports a sync, it rebuilds the
 * fragment's contact tree from the data manager. Then it unregisters itself from the fragment's
 * activity and clears the fragment's receiver field, so it handles at most one matching broadcast.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welmerex.contact.config.ContactConfig;

/** 广播接收，处理通讯录数据变化情况 */
class ContactDataChangeReceiver extends BroadcastReceiver {
	final ContactPadFragment contactFragment;

	ContactDataChangeReceiver(ContactPadFragment contactPadFragment) {
		this.contactFragment = contactPadFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("contact.datachange.notify")) {
			boolean hasSync = intent.getBooleanExtra(
					"syncdatechange", false); // 是否有同步
			// Without the sync extra, nothing is refreshed, but the receiver is still unregistered
			// below.
			if (hasSync) {
				contactFragment.showSyncDialog();
				Log.d(ContactPadFragment.logTag, "onClikRefresh() onReceive syncdatechange false");

				contactFragment.departmentCount = 0;
				contactFragment.departmentCount = contactFragment.dataManager.getPendingCount();

				contactFragment.structureAdapter.renameGroupNode(contactFragment.dataManager.getOrganizationName(),
						contactFragment.departmentCount);
				// The isDirty flag picks either all contacts or all groups as the frequent list
				// handed to the adapter.
				if (ContactConfig.isDirty) {
					contactFragment.commonFriendList = contactFragment.dataManager.getAllContacts();
				} else {
					contactFragment.commonFriendList = contactFragment.dataManager.getAllGroups();
				}
				contactFragment.structureAdapter.setDetailList(contactFragment.commonFriendList);
				contactFragment.structureAdapter.refreshDepartmentItems();
				contactFragment.dismissSyncDialog();
			}

			// 取消注册
			if (null != contactFragment.dataChangeReceiver) {
				contactFragment.activity.unregisterReceiver(contactFragment.dataChangeReceiver);
				contactFragment.dataChangeReceiver = null;
			}
		}
	}
	
}
