/*
 * Closes GroupChatFriendActivity through finishWithResult when the slide gesture finishes, the
 * same path the confirm button uses.
 */
package com.welmerex.mobileark.ui.activity;

import com.welmerex.mobileark.ui.widget.OnSlideFinishListener;

class GroupChatFriendCallbackListener implements OnSlideFinishListener {
    final GroupChatFriendActivity activity;
    
    GroupChatFriendCallbackListener(GroupChatFriendActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSlideFinish() {
        activity.finishWithResult();
    }
}
