/*
 * A tap on the blank area closes any row of the group list that is currently open.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

class GroupManageBlankClickListener implements View.OnClickListener {
    final GroupManageActivity activity;
    
    GroupManageBlankClickListener(GroupManageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.groupAdapter.closeOpenItem();
    }
}
