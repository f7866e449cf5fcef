/*
 * The back button closes GroupManageActivity.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

class GroupManageBackClickListener implements View.OnClickListener {
    final GroupManageActivity activity;
    
    GroupManageBackClickListener(GroupManageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
