package com.welmerex.mobileark.ui.adapter.chat;

import android.view.View;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.iminfo.YuntxBaseMsg;

class MentionLongClickListener implements View.OnLongClickListener {
    
    final ChatAdapter adapter;
    
    final YuntxBaseMsg message;
    
    MentionLongClickListener(ChatAdapter adapter, YuntxBaseMsg message) {
        this.adapter = adapter;
        this.message = message;
    }
    
    @Override
    public boolean onLongClick(View v) {
        // A mention is raised only while a search keyword is set, a callback exists, the sender is
        // in the contact map, and the sender is not the current user.
        if (adapter.searchKeyword != null && adapter.searchKeyword.length() > 0
                && adapter.mentionCallback != null
                && adapter.contactMap.get(message.getFrom()) != null
                && !message.getFrom().equals(adapter.currentUserId)) {
            adapter.mentionCallback.onMention(
                    ((EnterDetailInfo) adapter.contactMap.get(message.getFrom())).im_account,
                    ((EnterDetailInfo) adapter.contactMap.get(message.getFrom())).mName);
        }
        // Always consumes the long press, so no click follows it.
        return true;
    }
}
