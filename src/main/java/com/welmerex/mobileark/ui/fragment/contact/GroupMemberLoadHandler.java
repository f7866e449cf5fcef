/*
 * Receives the reply to the paged group request made by ContactNodeClickListener. It inserts the
 * returned groups and members under the tapped node in the fragment's member adapter. Code 1105
 * carries the list in message.obj, and 1106 reports a load error with a toast. Both codes hide the
 * progress bar the listener showed.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.connect.response.GetOnlineGroupOrMemberResponse;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.List;

class GroupMemberLoadHandler extends Handler {
	final ContactNodeClickListener listener;
	final int position;
	final TreeNode node;

	GroupMemberLoadHandler(ContactNodeClickListener listener, int position, TreeNode node) {
		this.listener = listener;
		this.position = position;
		this.node = node;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 1105:
				List list = (List) message.obj;
				if (list != null) {
					for (int i = list.size() - 1; i >= 0; i--) {
						// Entries of type "1" become group nodes and every other type becomes a
						// member. Items are inserted from last to first at the same position.
						String s = (((GetOnlineGroupOrMemberResponse.GroupOrMemberData) (list.get(i))).type.equals("1")) ? "group"
								: "member";
						listener.fragment.memberAdapter.insertChildItemWithFlag(position, ((GetOnlineGroupOrMemberResponse.GroupOrMemberData) (list.get(i)))
								.contactid, node.getNodeId(), ((GetOnlineGroupOrMemberResponse.GroupOrMemberData) (list.get(i))).displayname,
								((GetOnlineGroupOrMemberResponse.GroupOrMemberData) (list.get(i))).jianpin, s, -1, false,
								((GetOnlineGroupOrMemberResponse.GroupOrMemberData) (list.get(i))).photo, false);
					}
				}
				// A null or empty reply toggles the node's expanded state in the adapter.
				if (list == null || list.size() == 0) listener.fragment.memberAdapter.toggleExpanded(node);
				listener.fragment.memberAdapter.notifyDataSetChanged();
				listener.fragment.hideProgressBar();
				break;

			case 1106:
				listener.fragment.showToast(AppUtils.getString2(R.string.get_contact_error));
				listener.fragment.hideProgressBar();
				break;
			default:
				break;
		}
	}
}
