/*
 * Opens the comment page for the content shown in the web view. It passes the fragment's
 * contentInfo, title and isAttended flag to ChannelCommentPadFragment.newInstance.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

class WebViewCommentClickListener implements View.OnClickListener {
    final WebViewPadFragment fragment;

    WebViewCommentClickListener(WebViewPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ChannelCommentPadFragment channelCommentPadFragment = ChannelCommentPadFragment.newInstance(fragment.contentInfo, fragment.title, fragment.isAttended);
        fragment.showDetailFragment(channelCommentPadFragment);
    }
}
