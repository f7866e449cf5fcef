/*
 * Cancel button of the friend-type change dialog: it dismisses the dialog, then calls the
 * activity's onGroupListChanged.
 */
package com.welmerex.mobileark.pad.activity.contact;

import android.content.DialogInterface;

class ChangeFriendTypeCancelListener implements DialogInterface.OnClickListener {
    final GroupManagePadActivity activity;
    
    ChangeFriendTypeCancelListener(GroupManagePadActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.onGroupListChanged();
    }
}
