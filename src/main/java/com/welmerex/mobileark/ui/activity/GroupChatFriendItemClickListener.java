/*
 * Toggles a tapped person in allPersonList between selected and unselected. It keeps selectedIds
 * and selectedPersons in step, then pushes the ids to memberAdapter and updates the counter text.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class GroupChatFriendItemClickListener implements AdapterView.OnItemClickListener {
    final GroupChatFriendActivity activity;
    
    GroupChatFriendItemClickListener(GroupChatFriendActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Rows whose id equals the keyword, or whose id is already in existingIds, cannot be
        // toggled.
        if (activity.allPersonList.get(position).mID.equals(activity.keyword) 
                || activity.existingIds.contains(activity.allPersonList.get(position).mID)) {
            return;
        }
        if (activity.selectedIds.contains(activity.allPersonList.get(position).mID)) {
            activity.selectedIds.remove(activity.allPersonList.get(position).mID);
            // The contains checks before remove and add keep each person in selectedPersons at
            // most once.
            if(activity.selectedPersons.contains(activity.allPersonList.get(position))){
                activity.selectedPersons.remove(activity.allPersonList.get(position));
            }
        } else {
            activity.selectedIds.add(activity.allPersonList.get(position).mID);
            if(!activity.selectedPersons.contains(activity.allPersonList.get(position))){
                activity.selectedPersons.add(activity.allPersonList.get(position));
            }        
        }
        
        activity.memberAdapter.setSelectedIds(activity.selectedIds);
        activity.memberAdapter.notifyDataSetChanged();
        activity.updateCounterText();
    }
}
