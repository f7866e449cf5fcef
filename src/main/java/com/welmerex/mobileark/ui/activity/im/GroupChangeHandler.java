/*
 * Handles group-change notices for the chat screen: on message 10007 it refreshes the shown group
 * notice and shows a short toast, and it ignores every other message code.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

/**
 * Handler for group change events.
 */
class GroupChangeHandler extends Handler {

    final MessageChatActivity activity;

    GroupChangeHandler(MessageChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 10007:
            activity.refreshGroupNotice();
            Toast.makeText(activity,
                    AppUtils.getString2(R.string.toast_im_group_change_notice), Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
