/*
 * Cancel button of the delete-friend confirmation built by DeleteFriendItemListener. Closing the
 * dialog is its whole effect, so no delete request is sent.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {

    
    /**
     * 构造取消删除好友事件监听器对象
     * 
     * @param deletefrienditemlistener
     *            删除好友列表条目事件监听器对象
     */
    DeleteCancelListener(
            final DeleteFriendItemListener deletefrienditemlistener) {
        owner = deletefrienditemlistener;
    }

    /**
     * 点击事件执行：关闭对话框
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * 删除好友列表条目事件监听器对象
     */
    private final DeleteFriendItemListener owner;
}
