/*
 * Answers save completions for GroupManager by refreshing listeners. Codes 1 and 6 broadcast
 * com.fh.im.notice, 6 also posts a chat refresh event through ChatMessageHelper, and 9 calls
 * ImMessageUtils.sendImNoticeBroadcast; other codes are ignored.
 */
package com.welmerex.im.group2;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.welmerex.im.message.ChatMessageHelper;
import com.welmerex.util.ImMessageUtils;

class GroupNoticeHandler extends Handler {
    GroupNoticeHandler(GroupManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
            case 1:
                Intent noticeIntent = new Intent();
                noticeIntent.setAction("com.fh.im.notice");
                ImMessageUtils.context.sendBroadcast(noticeIntent);
                break;
            // Case 6 sends the case 1 broadcast before the refresh event.
            case 6:
                Intent refreshIntent = new Intent();
                refreshIntent.setAction("com.fh.im.notice");
                ImMessageUtils.context.sendBroadcast(refreshIntent);
                ChatMessageHelper.postRefreshEvent();
                break;
            case 9:
                ImMessageUtils.sendImNoticeBroadcast(ImMessageUtils.context);
                break;
            default:
                break;
        }

    }

    final GroupManager manager;
}
