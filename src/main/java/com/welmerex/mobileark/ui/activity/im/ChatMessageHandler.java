/*
 * Reacts to numbered events for the chat screen, mostly by asking the activity to refresh. For
 * event 10015 it reloads the group's member list in one of two ways. When the contact cache is
 * marked dirty it fetches the list afresh through GroupMembersHandler; otherwise it reads the list
 * locally and starts AvatarLoaderThread. In the same event it turns on the activity's enabled flag
 * when the current account owns the group. Codes 10018 and 1081 only refresh, and 10007 first asks
 * the IM manager to load the group's members.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.im.manager.ImManager;
import com.welmerex.util.ImUtils;

/**
 * Main handler for chat message events.
 */
class ChatMessageHandler extends Handler {

    final MessageChatActivity activity;

    ChatMessageHandler(MessageChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 10007:
            // With no group loaded, an empty string is passed for both group id arguments.
            ImManager.getInstance().loadGroupMembers(
                    activity.groupInfo == null ? "" : activity.groupInfo.im_groupid, activity.imHandler,
                    activity.groupInfo == null ? "" : activity.groupInfo.im_groupid);
            activity.sendRefreshMessage();
            break;
        case 10015:
            if ((activity.groupInfo != null) && !TextUtils.isEmpty(activity.groupInfo.count)) {
                if (ContactConfig.isDirty) {
                    GroupMembersHandler handler10016 = new GroupMembersHandler(this);
                    ImUtils.fetchGroupMembers(activity.getApplicationContext(),
                            activity.groupInfo.group_id, handler10016);
                } else {
                    activity.selectedItems = MessageChatActivity.getGroupMembers(activity,
                            activity.groupInfo.group_id);
                    // pendingItems is emptied before the avatar thread starts, so bitmaps for the
                    // new list are not capped behind old ones.
                    activity.pendingItems.clear();
                    if (activity.selectedItems.size() > 0) {
                        activity.separator = activity.groupInfo.group_id;
                    }
                    new AvatarLoaderThread(this).start();
                }
            }
            if ((activity.groupInfo != null) && !TextUtils.isEmpty(activity.groupInfo.count)) {
                String owner = activity.groupInfo.owner;
                if (!TextUtils.isEmpty(owner)) {
                    boolean isOwner = ImUtils.isCurrentAccount(owner);
                    if (isOwner) {
                        activity.enabled = true;
                    }
                }
            }
            break;
        case 10018:
            activity.sendRefreshMessage();
            break;
        case 1081:
            activity.sendRefreshMessage();
            break;

        default:
            break;
        }
    }
}
