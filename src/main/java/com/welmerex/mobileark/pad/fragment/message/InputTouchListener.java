/*
 * Collapses the chat input on touch: each touch hides the soft keyboard and the emoji, more and
 * voice panels of bottomLayout.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.MotionEvent;
import android.view.View;

class InputTouchListener
    implements android.view.View.OnTouchListener
{

    final MessageChatPadFragment fragment;

    InputTouchListener(MessageChatPadFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        fragment.bottomLayout.hideSoftInput();
        fragment.bottomLayout.hideEmojiLayout();
        fragment.bottomLayout.hideMoreLayout();
        fragment.bottomLayout.hideVoiceLayout();
        // Returning false leaves the event unconsumed, so the touched view still scrolls or
        // handles clicks.
        return false;
    }
}
