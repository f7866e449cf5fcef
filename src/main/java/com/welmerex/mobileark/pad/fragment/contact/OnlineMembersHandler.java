/*
 * Receives the reply to the paged request sent for the online contacts root. On 1105 it inserts
 * only the member entries of the list under the saved node and position; on 1106 it shows the
 * message object as a toast. In both cases it dismisses the fragment's dialogs.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.connect.response.GetOnlineGroupOrMemberResponse;
import com.welmerex.mobileark.manager.TreeNode;

import java.util.List;

class OnlineMembersHandler extends Handler {

	final int position;
	final TreeNode node;
	final ContactStructureClickListener clickListener;

	OnlineMembersHandler(ContactStructureClickListener contactStructureClickListener,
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
					// Entries whose type is 1 are skipped, so subgroups in the reply never appear
					// here.
					if ("member".equals(grouptype)) {
						clickListener.contactFragment.structureAdapter
								.insertChildItemWithFlag(position,
										txlistdata.get(i).contactid,
										node.getNodeId(),
										txlistdata.get(i).displayname,
										txlistdata.get(i).jianpin, grouptype,
										-1, false, txlistdata.get(i).photo,
										false);
					}
				}
				// An empty list toggles the node; a list holding only groups does not, since the
				// size test counts every entry.
				if (txlistdata != null&&txlistdata.size()==0) {
					clickListener.contactFragment.structureAdapter
					.toggleExpanded(node);
				}
				clickListener.contactFragment.structureAdapter.notifyDataSetChanged();
			}
			clickListener.contactFragment.dismissDialogs();
			break;
		case 1106:
			// String.valueOf turns a null object into the text null.
			members = String.valueOf(msg.obj);
			clickListener.contactFragment.showToast(members);
			clickListener.contactFragment.dismissDialogs();
			break;
		}
	}
}
