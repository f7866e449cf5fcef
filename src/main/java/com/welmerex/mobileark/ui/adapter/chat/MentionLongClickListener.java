package com.welmerex.mobileark.ui.adapter.chat;

import android.view.View;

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
        // A mention is raised only in a group chat, with a chat screen to add it to, for a sender
        // in the contact cache who is not the current user.
        if (adapter.groupId != null && adapter.groupId.length() > 0
                && adapter.chatActivity != null
                && adapter.contactCache.get(message.getFrom()) != null
                && !message.getFrom().equals(adapter.currentAccount)) {
            adapter.chatActivity.addAtMention(
                    adapter.contactCache.get(message.getFrom()).im_account,
                    adapter.contactCache.get(message.getFrom()).mName);
        }
        // Always consumes the long press, so no click follows it.
        return true;
    }
}
