/*
 * Handler created for NewFriendActivity on the constructing thread's Looper. Every message falls
 * to the default branch and is ignored, whatever its what code.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Handler;
import android.os.Message;

final class NewFriendHandler extends Handler {

    
    /**
     * 构造消息处理对象
     * 
     * @param newFriendActivity
     *            查找好友发起者对象
     */
    NewFriendHandler(NewFriendActivity newFriendActivity) {
        super();
        activity = newFriendActivity;
    }

    /**
     * 处理消息接收
     */
    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
        }
    }

    /** 
     * 查找好友发起者对象
     */
    private final NewFriendActivity activity;
}
