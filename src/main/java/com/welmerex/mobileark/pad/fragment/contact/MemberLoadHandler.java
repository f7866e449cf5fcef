/*
 * Receives the reply to the online request for one group's children and inserts them under the
 * tapped row, then marks the node expanded so the next tap takes the toggle branch. Both handled
 * outcomes close the progress dialog opened by ContactItemClickListener.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.connect.response.GetOnlineGroupOrMemberResponse;
import com.welmerex.mobileark.manager.TreeNode;

import java.util.List;

class MemberLoadHandler extends Handler {

		private final ContactItemClickListener listener;
		private TreeNode item;
		private int position;

		MemberLoadHandler(ContactItemClickListener listener, TreeNode item, int position) {
			this.listener = listener;
			this.item = item;
			this.position = position;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1105:
				List<GetOnlineGroupOrMemberResponse.GroupOrMemberData> onlineGroupData = (List<GetOnlineGroupOrMemberResponse.GroupOrMemberData>) msg.obj;
				if (onlineGroupData != null) {
					// Entries are walked from last to first, each inserted at the same position
					// with the group's node id as parent and its IM account attached.
					for (int j = onlineGroupData.size() - 1; j >= 0; j--) {
						String type;
						if (onlineGroupData.get(j).type.equals("1")) {
							type = "group";
						} else {
							type = "member";
						}

						// the own-department tree lists members only
						if ("treetypemydepartment".equals(item.getType())) {
							// Here sub-groups are dropped, and each member's index j goes where
							// the other branch passes -1.
							if ("member".equals(type)) {
								listener.fragment.structureAdapter
										.insertChildItem(position,
												onlineGroupData.get(j).contactid,
												item.getNodeId(),
												onlineGroupData.get(j).displayname,
												onlineGroupData.get(j).jianpin,
												type,
												j,
												false,
												onlineGroupData.get(j).photo,
												onlineGroupData.get(j).im_account);
							}

						} else {
							// Other trees receive groups and members alike, with type "1" mapped
							// to group.
							listener.fragment.structureAdapter
									.insertChildItem(position,
											onlineGroupData.get(j).contactid,
											item.getNodeId(),
											onlineGroupData.get(j).displayname,
											onlineGroupData.get(j).jianpin,
											type,
											-1,
											false,
											onlineGroupData.get(j).photo,
											onlineGroupData.get(j).im_account);

						}
					}
					listener.fragment.structureAdapter.notifyDataSetChanged();
					item.setExpanded(true);
				}
				listener.fragment.dismissDialogs();
				break;
			case 1106:
				// 1106 shows msg.obj as a toast and inserts nothing.
				listener.fragment.showToast(msg.obj + "");
				listener.fragment.dismissDialogs();
				break;
			default:
				break;
			}
		}
	}
