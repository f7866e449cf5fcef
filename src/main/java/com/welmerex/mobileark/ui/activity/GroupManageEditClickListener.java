/*
 * The edit button closes any row of the group list that is currently open.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

class GroupManageEditClickListener implements View.OnClickListener {
    final GroupManageActivity activity;
    
    GroupManageEditClickListener(GroupManageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.groupAdapter.closeOpenItem();
    }
}
