/*
 * Fills a department node from the paged reply requested when the node was clicked while
 * collapsed. On 1105, every entry becomes a group or member child that also carries its IM
 * account, and the node is marked expanded. On 1106, the message object is shown as a toast.
 * Dialogs are dismissed either way.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.connect.response.GetOnlineGroupOrMemberResponse;
import com.welmerex.mobileark.manager.TreeNode;

import java.util.List;

	class OnlineMembersImHandler extends Handler {

		final int position;
		final TreeNode node;
		final ContactStructureClickListener clickListener;

		OnlineMembersImHandler(ContactStructureClickListener contactStructureClickListener,
				int position,  TreeNode node) {
			this.clickListener=contactStructureClickListener;
			this.position = position;
			this.node = node;
		}

		@Override
		public void handleMessage(Message msg) {
			String grouptype = "";
			List<GetOnlineGroupOrMemberResponse.GroupOrMemberData> txlistdata;
			String members = null;
			switch (msg.what) {
			case 1105:
				txlistdata = (List<GetOnlineGroupOrMemberResponse.GroupOrMemberData>) msg.obj;
				if (txlistdata != null) {
					for (int i = txlistdata.size() - 1; i >= 0; i--) {
						grouptype = txlistdata.get(i).type.equals("1") ? "group"
								: "member";
						// Uses insertChildItem rather than the flagged variant, passing im_account
						// as the last argument.
						clickListener.contactFragment.structureAdapter
								.insertChildItem(position, txlistdata.get(i).contactid, node
										.getNodeId(),
										txlistdata.get(i).displayname,
										txlistdata.get(i).jianpin, grouptype,
										-1, false, txlistdata.get(i).photo,
										txlistdata.get(i).im_account);
					}
					// With an empty list, toggleExpanded runs and then setExpanded(true) still
					// follows, so the node ends up marked expanded.
					if (txlistdata != null&&txlistdata.size()==0) {
						clickListener.contactFragment.structureAdapter
						.toggleExpanded(node);
					}
					clickListener.contactFragment.structureAdapter.notifyDataSetChanged();
					node.setExpanded(true);
				}
				clickListener.contactFragment.dismissDialogs();
				break;
			case 1106:
				members = msg.obj + "";
				clickListener.contactFragment.showToast(members);
				clickListener.contactFragment.dismissDialogs();
				break;
			}
		}
	}
