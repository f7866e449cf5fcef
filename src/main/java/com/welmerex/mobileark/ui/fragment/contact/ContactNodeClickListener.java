/*
 * Handles taps in the member tree of ContactsFragment according to node kind. A non-leaf node
 * toggles its expansion in the adapter. A leaf that is not a member either loads its children
 * through a paged request answered by GroupMemberLoadHandler, or collapses if it is already open.
 * A member leaf opens PersonalInfoActivity with request code 5.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.manager.OnTreeNodeClickListener;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.mobileark.ui.activity.PersonalInfoActivity;

class ContactNodeClickListener implements OnTreeNodeClickListener {
	ContactNodeClickListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onNodeClick(TreeNode treeNode, int itemId, View view) {
		if (!treeNode.isLeaf()) {
			treeNode.setExpanded(!treeNode.isExpanded());
			fragment.memberAdapter.toggleNode(itemId);
		} else if (!treeNode.getExtra().equals("member")) {
			Handler handler = new GroupMemberLoadHandler(this, itemId, treeNode);
			if (!treeNode.isExpanded()) {
				fragment.showProgressBar();
				// The request key is the lower-cased account joined to the ecid by "@", so account
				// "Bob" and ecid "e1" give "bob@e1". It asks for up to 500 entries starting at
				// offset 0.
				fragment.syncManager.requestPagedByKey(handler, (new StringBuilder(String.valueOf(fragment.personInfo.getAccount().toLowerCase()))).append("@").append(
						fragment.settingInfo.getEcid()).toString(), treeNode.getNodeId(), 500, 0);
			} else {
				fragment.memberAdapter.toggleExpanded(treeNode);
				fragment.memberAdapter.notifyDataSetChanged();
			}
		} else {
			EnterDetailInfo detailInfo = new EnterDetailInfo();
			Intent intent = new Intent(fragment.context, PersonalInfoActivity.class);
			if (fragment.contactList != null && fragment.contactList.contains(detailInfo)) {
				detailInfo.isFrequentcontacts = true;
			} else {
				detailInfo.isFrequentcontacts = false;
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("personDetailInfo", detailInfo);
			intent.putExtra("memberId", treeNode.getNodeId());
			intent.putExtra("photoUrl", treeNode.getLabel());
			fragment.endIndex = itemId;
			intent.putExtras(bundle);
			fragment.startActivityForResult(intent, 5);
		}
	}

	final ContactsFragment fragment;
}
