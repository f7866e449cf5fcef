/*
 * Receives the reply to the online request for top-level groups started in
 * ContactItemClickListener and inserts its entries under the tapped row. It keeps the row position
 * and node captured at the tap, and on both handled outcomes closes the progress dialog the
 * listener opened.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.connect.response.GetOnlineGroupOrMemberResponse;
import com.welmerex.mobileark.manager.TreeNode;

import java.util.List;

class GroupLoadHandler extends Handler {

		private final ContactItemClickListener listener;
		private int position;
		private TreeNode item;

		GroupLoadHandler(ContactItemClickListener listener, int position, TreeNode item) {
			this.listener = listener;
			this.position = position;
			this.item = item;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// What 1105 carries is a list of group-or-member entries; type "1" becomes a group
			// node, anything else a member, and each gets count -1.
			case 1105:
				List<GetOnlineGroupOrMemberResponse.GroupOrMemberData> onlineGroupData = (List<GetOnlineGroupOrMemberResponse.GroupOrMemberData>) msg.obj;
				if (onlineGroupData != null) {
					for (int j = onlineGroupData.size() - 1; j >= 0; j--) {
						String type = "member";
						if (onlineGroupData.get(j).type.equals("1")) {
							type = "group";
						} else {
							type = "member";
						}
						listener.fragment.structureAdapter
								.insertChildItemWithFlag(
										position,
										onlineGroupData.get(j).contactid,
										item.getNodeId(),
										onlineGroupData.get(j).displayname,
										onlineGroupData.get(j).jianpin,
										type, -1, false,
										onlineGroupData.get(j).photo, false);
					}
					if (onlineGroupData != null
							&& onlineGroupData.size() == 0) {
						// An empty reply flips the node's expanded state through toggleExpanded.
						listener.fragment.structureAdapter.toggleExpanded(item);
					}
					listener.fragment.structureAdapter.notifyDataSetChanged();
				}
				listener.fragment.dismissDialogs();
				break;
			case 1106:
				// For 1106, msg.obj is shown as a toast and nothing is inserted.
				listener.fragment.showToast(msg.obj + "");
				listener.fragment.dismissDialogs();
				break;
			default:
				break;
			}
		}
	
	
}
