/*
 * On a long press of an avatar inside a session, passes the sender's im_account and mName from
 * contactInfoCache to adapter.fragment.showMessage. Messages from the current account are skipped,
 * and the press is consumed on every path.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.content.Context;
import android.view.View;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.util.ImUtils;

class AvatarLongClickListener implements View.OnLongClickListener {
    final ChatMessageAdapter adapter;
    private Context context;
    private YuntxBaseMsg message;

    public AvatarLongClickListener(ChatMessageAdapter chatMessageAdapter, Context context, YuntxBaseMsg message) {
        this.adapter = chatMessageAdapter;
        this.context = context;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View v) {

        // A null or empty sessionId, or a sender missing from the cache, ends here. Returning true
        // still consumes the press, so Android does not follow it with a click.
        if (adapter.sessionId == null || adapter.sessionId.length() <= 0) {
            return true;
        }
        if (adapter.contactInfoCache.get(message.getFrom()) == null) {
            return true;
        }
        if (!message.getFrom().equals(ImUtils.getCurrentAccount())) {
            String tArmAccount = adapter.contactInfoCache.get(message.getFrom()).im_account;
            String tUserName = adapter.contactInfoCache.get(message.getFrom()).mName;
            adapter.fragment.showMessage(tArmAccount, tUserName);
        }

        return true;
    }
}
