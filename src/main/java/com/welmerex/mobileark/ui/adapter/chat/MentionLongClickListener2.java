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
        // The name callback fires only when chatTarget is non-empty and a listener is set.
        if (adapter.chatTarget == null || adapter.chatTarget.length()<= 0 || adapter.nameLongClickListener ==null)
            return true;
        // Senders missing from contactMap, and the current account itself, are skipped.
        if (adapter.contactMap.get(message.getFrom()) == null || message.getFrom().equals(adapter.currentAccount))
            return true;
        adapter.nameLongClickListener.onNameLongClick(adapter.contactMap.get(message.getFrom()).im_account, adapter.contactMap.get(message.getFrom()).mName);
        // Every path returns true, so the long press is always consumed.
        return true;
    }
}
