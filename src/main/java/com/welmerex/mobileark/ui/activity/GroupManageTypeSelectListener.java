/*
 * Handles the choice made in the group action sheet. Index 0 sends a delete request for the group
 * at the adapter's open position, passing its typeid and typename, then hides the sheet. Any other
 * index does nothing and leaves the sheet shown.
 */
package com.welmerex.mobileark.ui.activity;

import com.welmerex.contact.connect.response.FriendtypeHandleResponse.TypeInfo;
import com.welmerex.im.friend.FriendRequestManager;
import com.welmerex.mobileark.ui.widget.ActionSheetDialog;
import com.welmerex.mobileark.ui.widget.OnIndexChangeListener;

class GroupManageTypeSelectListener implements OnIndexChangeListener {
    final GroupManageActivity activity;
    final ActionSheetDialog dialog;
    
    GroupManageTypeSelectListener(GroupManageActivity activity, ActionSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onIndexChange(int index) {
        if (index == 0) {
            TypeInfo info = activity.groupAdapter.
                getGroup(activity.groupAdapter.getOpenPosition());
            FriendRequestManager.getInstance(activity).sendDeleteRequest(activity.getHandler(), 
                info.typeid,info.typename);
            dialog.hideSheet();
        }
    }
}
