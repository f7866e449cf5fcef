/*
 * Receives the result of a group-or-member lookup and grafts the returned entries under one tree
 * node of the add-contact screen, using the treeAdapter on the listener's activity. The
 * constructor fixes the listener, the node being filled and that node's adapter position. Each
 * 1105 message inserts children at that position, marks the current user's entry, toggles the node
 * when nothing came back and refreshes the adapter. Both handled codes close the activity's
 * dialogs.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.GetOnlineGroupOrMemberResponse.GroupOrMemberData;
import com.welmerex.mobileark.manager.TreeNode;

import java.util.List;

class GroupMemberHandler extends Handler {
	final AddContactTreeListener listener;
	final TreeNode treeNode;
	final int position;

	GroupMemberHandler(AddContactTreeListener listener, TreeNode treeNode, int position) {
		this.listener = listener;
		this.treeNode = treeNode;
		this.position = position;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Code 1106 shows msg.obj as toast text; the concatenation with an empty string turns a
		// null obj into the text "null" instead of throwing.
		case 1106:
			listener.activity.showToast("" + msg.obj);
			listener.activity.dismissDialogs();
			break;
		case 1105:
			List<GroupOrMemberData> list = (List<GroupOrMemberData>) msg.obj;

			if (list != null) {
				// Every entry is inserted at the same adapter position, walking from the last list
				// entry to the first.
				for (int i = list.size() - 1; i >= 0; i--) {
					String type;
					// A type of "1" maps to group and any other value to member; a null type
					// throws a NullPointerException here.
					if (list.get(i).type.equals("1")) {
						type = "group";
					} else {
						type = "member";
					}

					// Under a treetypemydepartment node only members are added, and each gets its
					// list index i where other nodes pass -1; groups are skipped.
					if ("treetypemydepartment"
							.equals(treeNode.getType())) {
						if ("member".equals(type)) {
							listener.activity.treeAdapter.insertChildItem(
									position,
									list.get(i).contactid,
									treeNode.getNodeId(),
									list.get(i).displayname,
									list.get(i).jianpin,
									type,
									i,
									false,
									list.get(i).photo,
									list.get(i).im_account);
						}

					} else {
						listener.activity.treeAdapter.insertChildItem(
								position, list.get(i).contactid,
								treeNode.getNodeId(),
								list.get(i).displayname,
								list.get(i).jianpin, type, -1,
								false, list.get(i).photo,
								list.get(i).im_account);
					}

					// A member whose contactid equals ContactConfig.password, ignoring case, is
					// recorded as selfContactId on the activity and handed to the adapter.
					if ("member".equals(type)
							&& ContactConfig.password
									.equalsIgnoreCase(list
											.get(i).contactid)) {
						listener.activity.selfContactId = list.get(i).contactid;
						listener.activity.treeAdapter.setSelfId(listener.activity.selfContactId);
					}

				}
				// An empty list adds no children and instead toggles the node's expanded state
				// through the adapter.
				if(list!=null&&list.size()==0){

					listener.activity.treeAdapter.toggleExpanded(treeNode);
				}
				listener.activity.treeAdapter.notifyDataSetChanged();

			}
			listener.activity.dismissDialogs();
			break;
		default:
			break;
		}
	}
}
