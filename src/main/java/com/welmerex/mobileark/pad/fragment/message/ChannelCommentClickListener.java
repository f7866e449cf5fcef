/*
 * Closes the channel comment page by popping the fragment back stack when clicked.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

class ChannelCommentClickListener implements View.OnClickListener {
    final ChannelCommentPadFragment fragment;

    ChannelCommentClickListener(ChannelCommentPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.popBackStackSafe();
    }
}
