/*
 * Handles taps in the structure tree of ContactsFragment, acting only on leaf nodes. A leaf group
 * is expanded in place: its subgroups and members are read from the sync manager's local data and
 * inserted as children at the tapped position. A member leaf opens PersonalInfoActivity with that
 * person's details and a flag telling whether they are among the frequent contacts.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.welmerex.contact.connect.response.GetGroupResponse;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.manager.OnTreeNodeClickListener;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.mobileark.ui.activity.PersonalInfoActivity;

import java.util.ArrayList;
import java.util.Iterator;

class ContactNodeExpandListener implements OnTreeNodeClickListener {

	ContactNodeExpandListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onNodeClick(TreeNode treeNode, int i, View view) {
		if (treeNode.isLeaf()) {
			if (!treeNode.getExtra().equals("member")) {
				// Both query results replace the fragment's earlier contents, and the loops below
				// read from these fields.
				fragment.groupDataList = fragment.syncManager.queryContactsOnFile(treeNode.getNodeId());
				fragment.cachedContacts = fragment.syncManager.queryContacts(treeNode.getNodeId());
				ArrayList list = new ArrayList();
				GetGroupResponse.GroupData groupdata;
				// Collects the subgroup ids. The loop below runs only while its index is within
				// both lists.
				for (Iterator iterator = fragment.groupDataList.iterator(); iterator.hasNext(); list.add(groupdata.group_id))
					groupdata = (GetGroupResponse.GroupData) iterator.next();

				Log.d(ContactsFragment.TAG, (new StringBuilder(
						"onClickStructureList()-!node.getType().equals(member)--=")).append(treeNode.getNodeId()).toString());
				// Subgroups are inserted from the last to the first, each at the same position i,
				// and carry the "group" kind.
				for(int j = fragment.groupDataList.size() - 1; j >= 0 && j < list.size(); j--) {
					if(list.size() != fragment.groupDataList.size());
					GetGroupResponse.GroupData group = (GetGroupResponse.GroupData) fragment.groupDataList.get(j);
					// A null total count becomes 0. Otherwise its text must parse as an integer or
					// a NumberFormatException escapes.
					int count = group.mCountAll == null ? 0 : Integer.valueOf(group.mCountAll.toString());
					fragment.structureAdapter.insertChildItemWithFlag(i, group.group_id, treeNode.getNodeId(), group.mName.toString(),
							group.mPinYin, "group", count, false, "", false);
				}

				for(int l = fragment.cachedContacts.size() - 1; l >= 0; l--) {
					EnterDetailInfo member = (EnterDetailInfo) fragment.cachedContacts.get(l);
					// Sets the shared static containsSelf when the logged-in account appears among
					// the members, compared without regard to case.
					if(fragment.personInfo.getAccount().equalsIgnoreCase(member.username)) {
						ContactsFragment.containsSelf = true;
					}
					fragment.structureAdapter.insertChildItemWithFlag(i, member.mID, member.mGroupID, member.mName.toString(), member.mShortNamePY, "member", -1, false, member.mPhoto, false);
				}

				fragment.structureAdapter.notifyDataSetChanged();
				treeNode.setExpanded(true);
			} else {
				EnterDetailInfo detailInfo = fragment.syncManager.getEnterDetail(treeNode.getNodeId());
				Intent intent = new Intent(fragment.context, PersonalInfoActivity.class);
				if (fragment.contactList != null && fragment.contactList.contains(detailInfo)) {
					detailInfo.isFrequentcontacts = true;
				} else {
					detailInfo.isFrequentcontacts = false;
				}

				Bundle bundle = new Bundle();
				bundle.putSerializable("personDetailInfo", detailInfo);
				intent.putExtras(bundle);
				fragment.startActivity(intent);
			}
		}
	}

	final ContactsFragment fragment;
}
