/*
 * Confirm button of the delete-friend dialog. It walks back through DeleteFriendItemListener and
 * DeleteFriendMenuListener to PersonalInfoActivity, then sends a delete request for the shown
 * person's username and IM account.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.DialogInterface;

import com.welmerex.im.friend.FriendRequestManager;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    
    /**
     * 构造删除好友事件监听器对象
     * 
     * @param deletefrienditemlistener
     *            删除好友列表条目事件监听器对象
     */
    DeleteConfirmListener(
            final DeleteFriendItemListener deletefrienditemlistener) {
        owner = deletefrienditemlistener;
    }

    /**
     * 点击事件执行：发送删除好友请求到服务器
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Gets the manager with the application context and passes messageHandler, so the outcome
        // comes back to the activity as a message.
        FriendRequestManager.getInstance(
            owner.owner.activity.getApplicationContext())
            .sendDeleteFriendRequest(
                owner.owner.activity.messageHandler,
                owner.owner.activity.personDetail.username,
                owner.owner.activity.personDetail.im_account);
    }

    /**
     * 删除好友列表条目事件监听器对象
     */
    private final DeleteFriendItemListener owner;
}
