/*
 * Handles taps on the member list of ContactsListActivity. In types 1 and 3 a tap toggles that
 * member's selection, keeping the id set checkedIdsInGroup and the object list selectedMembers in
 * step, then redraws and updates the counter; in type 2 a tap opens PersonalInfoActivity for the
 * member.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.contact.model.EnterDetailInfo;

class ContactsListItemClickListener implements AdapterView.OnItemClickListener {
	final ContactsListActivity	activity;

	ContactsListItemClickListener(ContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.type == 1 || activity.type == 3) {
			// The user's own entry and any disabled entry ignore taps, so they can never join the
			// selection.
			if (((EnterDetailInfo) activity.allMembers.get(position)).mID.equals(activity.selfId)) {
				return;
			}
			if (activity.disabledIds.contains(((EnterDetailInfo) activity.allMembers
					.get(position)).mID)) {
				return;
			}

			if (activity.checkedIdsInGroup.contains(((EnterDetailInfo) activity.allMembers
					.get(position)).mID)) {
				activity.checkedIdsInGroup
						.remove(((EnterDetailInfo) activity.allMembers.get(position)).mID);
				// The contains checks keep the member list from losing an absent object or gaining
				// a duplicate, since it is updated apart from the id set.
				if (activity.selectedMembers.contains(activity.allMembers.get(position))) {
					activity.selectedMembers.remove(activity.allMembers.get(position));
				}
			} else {
				activity.checkedIdsInGroup.add(((EnterDetailInfo) activity.allMembers
						.get(position)).mID);
				if (!activity.selectedMembers.contains(activity.allMembers.get(position))) {
					activity.selectedMembers.add(activity.allMembers.get(position));
				}
			}
			// The adapter gets the new id set before the redraw so its checkmarks match the
			// toggle.
			activity.groupMemberAdapter.setSelectedIds(activity.checkedIdsInGroup);
			activity.groupMemberAdapter.notifyDataSetChanged();
			activity.updateCounter();
		} else if (activity.type == 2) {
			EnterDetailInfo personDetailInfo = (EnterDetailInfo) activity.allMembers.get(position);
			Intent intent = new Intent(activity, PersonalInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("personDetailInfo", personDetailInfo);
			// The member is passed both whole, as a serializable bundle extra, and by id under
			// memberId.
			intent.putExtra("memberId", personDetailInfo.mID);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}
}
