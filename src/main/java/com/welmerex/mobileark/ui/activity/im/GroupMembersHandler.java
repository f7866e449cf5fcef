/*
 * Receives the fetched group member list for ChatMessageHandler's activity. Message 1 installs the
 * list and clears pendingItems, then sets separator to the group id when there are members. It
 * starts MemberAvatarThread for groups of two or more; a single member instead gets a null entry
 * in IMGroupInfoActivity.groupHandlers under that separator. Message 2 reloads the list from local
 * storage.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Handler for group members fetching.
 */
class GroupMembersHandler extends Handler {

    final ChatMessageHandler parentHandler;

    GroupMembersHandler(ChatMessageHandler parent) {
        this.parentHandler = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            parentHandler.activity.selectedItems = (ArrayList) msg.obj;
            parentHandler.activity.pendingItems.clear();
            if (parentHandler.activity.selectedItems.size() > 0) {
                // separator must be set before MemberAvatarThread starts, since that thread tags
                // every stored avatar with it.
                parentHandler.activity.separator = parentHandler.activity.groupInfo.group_id;
            }
            if (parentHandler.activity.selectedItems.size() > 1) {
                new MemberAvatarThread(this).start();
            }
            if (parentHandler.activity.selectedItems.size() == 1) {
                IMGroupInfoActivity.groupHandlers.put(parentHandler.activity.separator, null);
            }
            if ((parentHandler.activity.groupInfo != null)
                    && !TextUtils.isEmpty(parentHandler.activity.groupInfo.count)) {
            }
            break;
        case 2:
            parentHandler.activity.selectedItems = MessageChatActivity.getGroupMembers(
                    parentHandler.activity, parentHandler.activity.groupInfo.group_id);
            break;
        }
    }
}
