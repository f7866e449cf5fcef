/*
 * Refreshes the contact tree's counts and online flags whenever any message arrives, ignoring the
 * message's contents. For each organization type it writes a count into the matching root node's
 * remark, then sets each friend's non-root node selectable by online state, and finally stamps
 * parent.calendar and redraws the list. typeList and friendList on the adapter are replaced as it
 * goes.
 */
package com.welmerex.mobileark.ui.adapter;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.connect.response.FriendtypeHandleResponse.TypeInfo;
import com.welmerex.contact.connect.response.GetMyFriendResponse.FriendInfo;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.mobileark.model.GlobalSet;

import java.util.Calendar;

class FriendTypeHandler extends Handler{
	final StructureTreeAdapter parent;
	
	FriendTypeHandler(StructureTreeAdapter parent) {
		this.parent = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		parent.typeList = parent.contactManager.getOrganizations();
		for (int i = 0; i < parent.typeList.size(); i++) {
			TypeInfo type = (TypeInfo) parent.typeList.get(i);
			for (int k = 0; k < parent.getCount(); k++) {
				TreeNode node = parent.getItemAt(k);
				if (type.typeid.equals(node.getNodeId()) && node.isRoot()) {
					if (GlobalSet.ImStausGone()) {
						// E.g. 3 online of 10 gives a remark of "10" here and "3/10" otherwise.
						node.remark = "" + type.allcount;
					} else {
						node.remark = type.onlinecount + "/" + type.allcount;
					}
				}
			}
			parent.friendList = parent.contactManager.queryFriends(type.typeid);
			for (int l = 0; l < parent.friendList.size(); l++) {
				FriendInfo friend = (FriendInfo) parent.friendList.get(l);
				for (int m = 0; m < parent.getCount(); m++) {
					TreeNode node = parent.getItemAt(m);
					if (!node.isRoot() && node.url.equals(friend.reqimaccount)) {
						node.selectable = friend.isonline;
						break;
					}
				}
			}
		}

		parent.calendar = Calendar.getInstance();
		parent.notifyDataSetChanged();
	}

}
