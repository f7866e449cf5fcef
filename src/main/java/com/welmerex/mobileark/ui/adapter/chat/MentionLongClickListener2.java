package com.welmerex.mobileark.ui.adapter.chat;

import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;

class MentionLongClickListener2 implements View.OnLongClickListener {
    final ChatAdapter adapter;
    final YuntxBaseMsg message;

    MentionLongClickListener2(ChatAdapter adapter, YuntxBaseMsg message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View view) {
        // The mention is added only in a group chat that has a chat screen.
        if (adapter.groupId == null || adapter.groupId.length()<= 0 || adapter.chatActivity ==null)
            return true;
        // Senders missing from contactCache, and the current account itself, are skipped.
        if (adapter.contactCache.get(message.getFrom()) == null || message.getFrom().equals(adapter.currentAccount))
            return true;
        adapter.chatActivity.addAtMention(adapter.contactCache.get(message.getFrom()).im_account, adapter.contactCache.get(message.getFrom()).mName);
        // Every path returns true, so the long press is always consumed.
        return true;
    }
}
