/*
 * Emoji button toggle: it always hides the keyboard first, then either closes a visible panel and
 * brings the keyboard back, or opens a GONE panel.
 */
package com.welmerex.mobileark.pad.activity.message;

import android.view.View;

class EmojiButtonListener implements View.OnClickListener {
    final ChannelCommentInputPadActivity activity;

    EmojiButtonListener(ChannelCommentInputPadActivity inputActivity) {
        this.activity = inputActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onResumeInit();
        // 0 and 8 are View.VISIBLE and View.GONE; an INVISIBLE panel matches neither branch.
        if (this.activity.emojiPanel.getVisibility() == 0) {
            this.activity.applyRoundedBars();
            this.activity.showSoftInput2();
        } else if (this.activity.emojiPanel.getVisibility() == 8) {
            this.activity.showEmojiPanel();
        }

    }
}
