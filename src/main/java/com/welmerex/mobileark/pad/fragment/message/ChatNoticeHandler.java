/*
 * Handles two result codes for a chat fragment on the handler's thread. 10007 makes the fragment
 * re-read the group notice and shows a short confirming toast, 10008 shows only an error toast,
 * and any other code is ignored.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class ChatNoticeHandler extends Handler {
    final MessageChatPadFragment fragment;
    ChatNoticeHandler(MessageChatPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 10007:
            fragment.refreshGroupNotice();
            Toast.makeText(fragment.getActivity(),AppUtils.getString2(R.string.toast_im_group_change_notice),Toast.LENGTH_SHORT).show();
            break;
        case 10008:
            Toast.makeText(fragment.getActivity(),AppUtils.getString2(R.string.toast_im_group_change_notice_error),Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
