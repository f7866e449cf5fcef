/*
 * Opens the details screen that fits the current conversation. Group chats go to
 * IMGroupInfoActivity with request code 11, and one-to-one chats with a non-blank account go to
 * ChatInfoActivity with request code 2015. In both cases the chat info travels as the serializable
 * extra "msgChatInfo". A group with no id shows a long toast instead, and a null chat info or a
 * blank account does nothing.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

/**
 * Click listener for group info button.
 */
class GroupInfoClickListener implements View.OnClickListener {

    final MessageChatActivity activity;

    GroupInfoClickListener(MessageChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if ((activity.chatInfo != null) && (activity.chatInfo.isGroup())) {
            if (TextUtils.isEmpty(activity.chatInfo.getGroupID())) {
                Toast.makeText(activity.getApplication(),
                        AppUtils.getString2(R.string.im_chatmessage_dialog_nogeroupid), Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent().setClass(activity, IMGroupInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("msgChatInfo", activity.chatInfo);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 11);
            }
        } else if ((activity.chatInfo != null) && (activity.chatInfo.getImAccount() != null)
                && (activity.chatInfo.getImAccount().trim().length() != 0)) {
            Intent intent = new Intent().setClass(activity, ChatInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("msgChatInfo", activity.chatInfo);
            intent.putExtras(bundle);
            if ((activity.chatInfo.getImAccount() != null)
                    && (activity.chatInfo.getImAccount().trim().length() != 0)) {
                activity.startActivityForResult(intent, 2015);
            }
        }
    }
}
