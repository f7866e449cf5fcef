/*
 * Collapses the chat's bottom input area whenever the attached view is touched, hiding both the
 * extra item panel and the soft keyboard.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that resets the bottom input layout.
 */
class ChatInputTouchListener implements View.OnTouchListener {

    final MessageChatActivity activity;

    ChatInputTouchListener(MessageChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        activity.bottomLayout.hideExtraView();
        activity.bottomLayout.hideKeyboard();
        // Returning false leaves the event unconsumed, so the touched view still gets its normal
        // handling of it.
        return false;
    }
}
