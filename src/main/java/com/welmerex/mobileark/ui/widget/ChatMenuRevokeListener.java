/*
 * Forwards a tap to the ChatMenuPopup's menu listener as selection 5; the listener must be set
 * before any tap.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;

class ChatMenuRevokeListener implements View.OnClickListener {

    final ChatMenuPopup panel;
    ChatMenuRevokeListener(ChatMenuPopup p) {
        panel = p;
    }
    @Override
    public void onClick(View v) {
        panel.menuListener.onSelect(5);
    }
}
