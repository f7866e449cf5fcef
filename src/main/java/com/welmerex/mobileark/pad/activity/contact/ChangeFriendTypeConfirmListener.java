package com.welmerex.mobileark.pad.activity.contact;

import android.content.DialogInterface;

import com.welmerex.contact.connect.response.FriendtypeHandleResponse;
import com.welmerex.im.friend.FriendRequestManager;

/**
 * Positive button of the change-friend-type dialog. It applies the type the adapter currently has
 * selected.
 */
class ChangeFriendTypeConfirmListener implements DialogInterface.OnClickListener {
    final GroupManagePadActivity activity;
    
    ChangeFriendTypeConfirmListener(GroupManagePadActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The selected position is read when the button is pressed, so the choice made in the list
        // at that moment wins.
        FriendtypeHandleResponse.TypeInfo type = activity.groupAdapter.getGroup(activity.groupAdapter.getOpenPosition());
        // The result comes back as a message on the activity's handler, not here.
        FriendRequestManager.getInstance(activity).sendDeleteRequest(activity.getHandler(),type.typeid, type.typename);
        dialog.dismiss();
        // Called after dismissing, as the cancel path also does, so the screen ends the same way
        // whichever button closed the dialog.
        activity.onGroupListChanged();
    }
}
