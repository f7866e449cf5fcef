/*
 * Opens ContactsListActivity for a tapped friend group, with type 3 and request code 3. If the
 * group's allcount is 0, it shows a short toast and stops.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.gzcentaline.mcoaark.R;

class FriendGroupItemClickListener implements AdapterView.OnItemClickListener {
    final GroupChatFriendActivity activity;
    
    FriendGroupItemClickListener(GroupChatFriendActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        if (activity.allPersons.get(position).allcount == 0) {
            Toast.makeText(activity,
                    activity.getString(R.string.contact_no_contains_friend),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activity,
                ContactsListActivity.class);
        intent.putExtra(
                "type", 3);
        intent.putExtra("friend_group_id", activity.allPersons.get(position).typeid);
        intent.putExtra("comfrom_type",activity.pageType);

        // These static fields receive references to the activity's own lists, not copies. The
        // opened screen therefore works on the same selection objects.
        StartGroupChatActivity.selectedMembers = activity.selectedPersons;
        
        StartGroupChatActivity.preselectedMembers = activity.existingMembers;
        activity.startActivityForResult(intent,
                3);
    }
}
