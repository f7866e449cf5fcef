/*
 * Handles save completions for GroupUtils the same way GroupManager's handler does. It broadcasts
 * com.fh.im.notice on codes 1 and 6, posts a chat refresh through ChatMessageHelper on 6, and
 * calls ImMessageUtils.sendImNoticeBroadcast on 9.
 */
package com.welmerex.im.group2;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.welmerex.im.message.ChatMessageHelper;
import com.welmerex.util.ImMessageUtils;

final class NoticeHandler extends Handler {
    NoticeHandler() {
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
            case 6:
                Intent refreshIntent = new Intent();
                refreshIntent.setAction("com.fh.im.notice");
                ImMessageUtils.context.sendBroadcast(refreshIntent);
                // Posted after the broadcast, for code 6 only.
                ChatMessageHelper.postRefreshEvent();
                break;
            case 9:
                ImMessageUtils.sendImNoticeBroadcast(ImMessageUtils.context);
                break;
            default:
                break;
        }

    }
}
