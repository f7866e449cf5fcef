package com.welmerex.mobileark.ui.activity;

import com.welmerex.mobileark.ui.widget.CallbackListener;

/**
 * The callback path ends the screen the same way as the confirm button.
 */
class GroupChatFriendCallbackListener implements CallbackListener {
    final GroupChatFriendActivity activity;
    
    GroupChatFriendCallbackListener(GroupChatFriendActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCallback() {
        activity.finishWithResult();
    }
}
