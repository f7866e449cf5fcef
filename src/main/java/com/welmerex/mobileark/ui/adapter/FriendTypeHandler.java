package com.welmerex.mobileark.ui.adapter;

import android.os.Handler;
import android.os.Message;

import com.welmerex.mobileark.model.GlobalSet;

import java.util.Calendar;

/**
 * On any message, whatever its content, refreshes the friend-type counts on root nodes and the
 * online state of friend nodes, then redraws.
 */
class FriendTypeHandler extends Handler{
	final StructureTreeAdapter parent;
	
	FriendTypeHandler(StructureTreeAdapter parent) {
		this.parent = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		parent.typeList = parent.contactManager.getOrganizations();
		for (int i = 0; i < parent.typeList
				.size(); i++) {
			for (int k = 0; k < parent.treeNodes
					.size(); k++) {
				if (parent.typeList
						.get(i).typeid
						.equals(parent.treeNodes
								.get(k).getNodeId())
						&& parent.treeNodes.get(k)
								.isRoot()) {
					// The remark is the total alone when ImStausGone is true. Otherwise it is
					// online/total, e.g. "3/10".
					String str = "";
					if(GlobalSet
							.ImStausGone()){
						str = str
								+ parent.typeList
										.get(i).allcount;
					}else{
						str = parent.typeList
										.get(i).onlinecount
								+ "/"
								+ parent.typeList
										.get(i).allcount;
					}
					parent.treeNodes
							.get(k).remark = str;
				}
			}
			// Overwritten for each type, so after the loop it holds the friends of the last type.
			parent.friendList = parent.contactManager
					.getFriendListByType(parent.typeList
							.get(i).typeid);
			for (int l = 0; l < parent.friendList
					.size(); l++) {
 
				for (int m = 0; m < parent.treeNodes
						.size(); m++) {
					if (!parent.treeNodes
							.get(m).isRoot()
							&& parent.treeNodes
									.get(m).url
									.equals(parent.friendList
											.get(l).reqimaccount)) {
						parent.treeNodes
								.get(m).selectable = parent.friendList
								.get(l).isonline;
						// Only the first non-root node whose url equals the account is updated.
						break;
					}
				}
			}
		}

		parent.calendar = Calendar.getInstance();
		parent.notifyDataSetChanged();
	}

}
