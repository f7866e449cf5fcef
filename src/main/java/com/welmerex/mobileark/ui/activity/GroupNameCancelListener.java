/*
 * Dismisses the new-group dialog on cancel and calls initHandler on the activity, as the OK path
 * does after a successful request.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.DialogInterface;

class GroupNameCancelListener implements DialogInterface.OnClickListener {
    final GroupManageAddClickListener owner;
    
    GroupNameCancelListener(GroupManageAddClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.activity.initHandler();
    }
}
