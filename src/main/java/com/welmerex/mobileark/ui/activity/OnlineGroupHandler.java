/*
 * Handles the reply to the paged online request that TreeNodeClickHandler sends for the top
 * organization node, and fills that node in the activity's structureAdapter. Code 1106 shows
 * msg.obj as a toast. Code 1105 inserts each returned entry at the fixed position under treeNode,
 * toggles the node when the list is empty and refreshes the adapter. Both codes close the dialogs.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.connect.response.GetOnlineGroupOrMemberResponse.GroupOrMemberData;
import com.welmerex.mobileark.manager.TreeNode;

import java.util.List;

class OnlineGroupHandler extends Handler {
	final TreeNodeClickHandler nodeClickHandler;
	final int position;
	final TreeNode treeNode;

	OnlineGroupHandler(TreeNodeClickHandler nodeClickHandler, int position, TreeNode treeNode) {
		this.nodeClickHandler = nodeClickHandler;
		this.position = position;
		this.treeNode = treeNode;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1106:
			nodeClickHandler.activity.showToast("" + msg.obj);
			nodeClickHandler.activity.dismissDialogs();
			break;
		case 1105:
			List<GroupOrMemberData> list = (List<GroupOrMemberData>) msg.obj;

			if (list != null) {
				// Entries go in from last to first at the same position. A type of "1" becomes
				// group and anything else becomes member, and every entry gets -1 and false for
				// the flag arguments.
				for (int i = list.size() - 1; i >= 0; i--) {
					String type;
					if (list.get(i).type.equals("1")) {
						type = "group";
					} else {
						type = "member";
					}
					nodeClickHandler.activity.structureAdapter
							.insertChildItemWithFlag(position, list.get(i).contactid,
									treeNode.getNodeId(),
									list.get(i).displayname,
									list.get(i).jianpin, type, -1,
									false, list.get(i).photo, false);
				}
				if(list!=null&&list.size()==0){
					nodeClickHandler.activity.structureAdapter.toggleExpanded(treeNode);
				}
				nodeClickHandler.activity.structureAdapter.notifyDataSetChanged();

			}
			nodeClickHandler.activity.dismissDialogs();
			break;
		default:
			break;
		}
	}
}
