/*
 * Receives the result of loading one tree node's children for the activity of
 * MyDepartmentItemClickListener. On 1105 it inserts each returned group or member under the
 * clicked node, toggles the node when the list is empty, refreshes the adapter and closes the
 * dialogs. On 1106 it shows an error toast and closes the dialogs.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.connect.response.GetOnlineGroupOrMemberResponse;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.List;

class OnlineMemberHandler extends Handler {
    final MyDepartmentItemClickListener owner;

	OnlineMemberHandler(MyDepartmentItemClickListener itemclicklistener,
			int i, TreeNode treenode) {
		super();
		owner = itemclicklistener;
		clickPosition = i;
		manager = treenode;
	}


	@Override
	public void handleMessage(Message message) {
		// Any other what code is ignored, and the dialogs are left open.
		switch (message.what) {
		case 1105:
			// The cast is unchecked, so a non-list obj would throw ClassCastException.
			List<GetOnlineGroupOrMemberResponse.GroupOrMemberData> listdata = (List) message.obj;
			if (listdata != null) {
				// Loops from the last item to the first and passes the same clickPosition and
				// parent id to every insert.
				for (int i = listdata.size() - 1; i >= 0; i--) {
					String type = "member";
					// A type of "1" maps to group. Any other value maps to member.
					if (((GetOnlineGroupOrMemberResponse.GroupOrMemberData) listdata
							.get(i)).type.equals("1")) {
						type = "group";
					}
					
					owner.activity.structureAdapter.insertChildItemWithFlag(clickPosition,
						((GetOnlineGroupOrMemberResponse.GroupOrMemberData) listdata
							.get(i)).contactid, manager
							.getNodeId(),
						((GetOnlineGroupOrMemberResponse.GroupOrMemberData) listdata
							.get(i)).displayname,
						((GetOnlineGroupOrMemberResponse.GroupOrMemberData) listdata
							.get(i)).jianpin,
							type, -1, false,
						((GetOnlineGroupOrMemberResponse.GroupOrMemberData) listdata
							.get(i)).photo,
						false);
				}
			}
			// Only an empty, non-null list toggles the node. A null obj skips both insertion and
			// toggling, but the adapter is still refreshed and the dialogs dismissed.
			if (listdata != null && listdata.size() == 0) {
				owner.activity.structureAdapter.toggleExpanded(manager);
			}
			owner.activity.structureAdapter.notifyDataSetChanged();
			owner.activity.dismissDialogs();
			break;
		case 1106:
			owner.activity.showToast(AppUtils
					.getString2(R.string.get_contact_error));
			owner.activity.dismissDialogs();
			break;
		}

	}


    /**
     * Adapter position of the clicked node, fixed at construction, so each click needs its own
     * handler.
     */
    private final int clickPosition;
    /**
     * The clicked node. Its id becomes the parent id of each inserted child, and it is toggled
     * when no children arrive.
     */
    private final TreeNode manager;
}
