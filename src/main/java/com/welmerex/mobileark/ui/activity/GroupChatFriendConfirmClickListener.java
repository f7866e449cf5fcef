/*
 * The confirm button ends GroupChatFriendActivity through finishWithResult, as a finished slide
 * gesture does.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

class GroupChatFriendConfirmClickListener implements View.OnClickListener {
    final GroupChatFriendActivity activity;
    
    GroupChatFriendConfirmClickListener(GroupChatFriendActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finishWithResult();
    }
}
