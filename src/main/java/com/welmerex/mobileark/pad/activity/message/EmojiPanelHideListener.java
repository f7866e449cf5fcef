/*
 * Tapping the input field closes the emoji panel when it is visible; 0 is View.VISIBLE, and a
 * hidden panel is left as it is.
 */
package com.welmerex.mobileark.pad.activity.message;

import android.view.View;

class EmojiPanelHideListener implements View.OnClickListener {
    final ChannelCommentInputPadActivity activity;

    EmojiPanelHideListener(ChannelCommentInputPadActivity inputActivity) {
        this.activity = inputActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.emojiPanel.getVisibility() == 0) {
            this.activity.applyRoundedBars();
        }

    }
}
