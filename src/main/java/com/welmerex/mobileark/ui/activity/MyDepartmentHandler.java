/*
 * Handles department loading results: what=1105 carries a list of group-or-member entries whose
 * members go into a new StructureTreeAdapter bound to structureList, and what=1106 shows an error
 * toast. Every handled path ends by dismissing the dialogs.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.contact.connect.response.GetOnlineGroupOrMemberResponse;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.mobileark.ui.adapter.StructureTreeAdapter;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.List;

class MyDepartmentHandler extends Handler {
	final MyDepartmentActivity activity;

	MyDepartmentHandler(MyDepartmentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {

		switch (message.what) {
		case 1105:
			List list = (List) message.obj;
			// A null list and an empty list both just dismiss the dialogs, and no new adapter is
			// built.
			if (list != null) {
				if (list.size() == 0) {
					activity.dismissDialogs();
					return;
				}

				try {
					// A fresh adapter replaces any earlier one, so results from repeated messages
					// are not merged.
					activity.structureAdapter = new StructureTreeAdapter(
							activity.structureList, activity, activity.members,
							10, 0, ContactSyncManager.getInstance());
					// Walks from the last index to the first, e.g. j = 2, 1, 0 for three entries.
					for (int j = -1 + list.size(); j >= 0; j--) {
						String nodeType = "";
						// Type "1" is taken as a group and any other type as a member; only
						// members are inserted, so group entries are skipped.
						if (((GetOnlineGroupOrMemberResponse.GroupOrMemberData) list
								.get(j)).type.equals("1")) {
							nodeType = "group";
						} else {
							nodeType = "member";
						}
						TreeNode treenode = null;
						if ("member".equalsIgnoreCase(nodeType)) {
							treenode = new TreeNode();
							// Each member gets a new TreeNode with its contactid, displayname
							// (empty becomes ""), jianpin, type and photo.
							activity.structureAdapter
									.insertHiddenItem(treenode,
											((GetOnlineGroupOrMemberResponse.GroupOrMemberData) list
													.get(j)).contactid, "-1",
											TextUtils
													.isEmpty(((GetOnlineGroupOrMemberResponse.GroupOrMemberData) list
															.get(j)).displayname) ? ""
													: ((GetOnlineGroupOrMemberResponse.GroupOrMemberData) list
															.get(j)).displayname
															.toString(),
											((GetOnlineGroupOrMemberResponse.GroupOrMemberData) list
													.get(j)).jianpin, nodeType, -1,
											false, ((GetOnlineGroupOrMemberResponse.GroupOrMemberData) list
													.get(j)).photo);
						}
					}

					activity.structureList.setAdapter(activity.structureAdapter);
					activity.structureAdapter.notifyDataSetChanged();
					activity.setStructureClickListener();
				} catch (IllegalArgumentException illegalargumentexception) {
					illegalargumentexception.printStackTrace();
				} catch (IllegalAccessException illegalaccessexception) {
					illegalaccessexception.printStackTrace();
				}
				// Reached after success or after a logged exception alike.
				activity.dismissDialogs();
				return;
			}

			activity.dismissDialogs();
			break;
		case 1106:
			activity.showToast(AppUtils.getString2(R.string.get_contact_error));
			activity.dismissDialogs();
			break;
		}
	}
}
