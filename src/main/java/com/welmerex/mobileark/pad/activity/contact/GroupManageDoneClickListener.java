/*
 * A click on the done control commits the group adapter's pending edit, the same call the back
 * control's listener makes.
 */
package com.welmerex.mobileark.pad.activity.contact;

import android.view.View;

class GroupManageDoneClickListener implements View.OnClickListener {
    final GroupManagePadActivity activity;
    
    GroupManageDoneClickListener(GroupManagePadActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.groupAdapter.commitEdit();
    }
}
