/*
 * A click on the back control commits the group adapter's pending edit; the done control's
 * listener makes the same call.
 */
package com.welmerex.mobileark.pad.activity.contact;

import android.view.View;

class GroupManageBackClickListener implements View.OnClickListener {
    final GroupManagePadActivity activity;
    
    GroupManageBackClickListener(GroupManagePadActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.groupAdapter.commitEdit();
    }
}
