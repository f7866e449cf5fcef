/*
 * Tree click handler for the department list: branch nodes expand or collapse, member leaves open
 * PersonalInfoActivity, and other leaves go to a new OnlineMemberHandler with the position and
 * node.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.manager.OnTreeNodeClickListener;
import com.welmerex.mobileark.manager.TreeNode;

class MyDepartmentItemClickListener implements OnTreeNodeClickListener {
	final MyDepartmentActivity activity;

	MyDepartmentItemClickListener(MyDepartmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNodeClick(TreeNode treenode, int i, View view) {
		if (!treenode.isLeaf()) {
			// The list's item click has toggled the node already: flipped back here, the node
			// toggles once, by toggleNode.
			treenode.setExpanded(!treenode.isExpanded());
			activity.structureAdapter.toggleNode(i);
			return;
		}

		if (!treenode.getExtra().equals("member")) {
			// The handler is only constructed here; no reference to it is kept.
			new OnlineMemberHandler(this, i, treenode);
		} else {
			EnterDetailInfo enterdetailinfo = new EnterDetailInfo();
			// The profile screen gets the node id as memberId, the node label as photoUrl, and an
			// empty EnterDetailInfo under personDetailInfo.
			Intent intent = new Intent(activity, PersonalInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("personDetailInfo", enterdetailinfo);
			intent.putExtra("memberId", treenode.getNodeId());
			intent.putExtra("photoUrl", treenode.getLabel());
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}
}
