/*
 * Clears the friend-verify pane's message field on click and hides the delete icon beside it,
 * since the field is now empty.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

class ClearSearchTextListener implements View.OnClickListener {
    final FriendVerifyFragmentPad pad;

    ClearSearchTextListener(FriendVerifyFragmentPad pad) {
        this.pad = pad;
    }

    @Override
    public void onClick(View v) {
        pad.addMessageEdit.setText("");
        pad.deleteMessageView.setVisibility(View.GONE);
    }
}
