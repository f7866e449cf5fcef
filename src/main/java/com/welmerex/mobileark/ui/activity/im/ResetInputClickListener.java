/*
 * On click, clears YuntxFlags.enabledA, logs the IM manager out and then calls the activity's
 * showNote with false, an empty string and false.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.view.View;

import com.welmerex.im.manager.ImManager;
import com.welmerex.im.connect.YuntxFlags;

/**
 * Click listener for reset input button.
 */
class ResetInputClickListener implements View.OnClickListener {

    final MessageChatActivity activity;

    ResetInputClickListener(MessageChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        YuntxFlags.enabledA = false;
        ImManager.getInstance().logout();
        activity.showNote(false, "", false);
    }
}
