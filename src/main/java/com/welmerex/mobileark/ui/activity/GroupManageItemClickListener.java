package com.welmerex.mobileark.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class GroupManageItemClickListener implements AdapterView.OnItemClickListener {
    final GroupManageActivity activity;
    
    GroupManageItemClickListener(GroupManageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // A row tap renames the group, or closes the row whose delete button is open.
        activity.groupAdapter.showRenameDialog(position);
    }
}
