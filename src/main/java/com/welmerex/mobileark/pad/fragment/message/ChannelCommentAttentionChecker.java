/*
 * Blocks channel clicks on the comment page when isAttended is false. In that case it returns true
 * and shows the need-attention toast; otherwise it returns false and the click goes ahead.
 */
package com.welmerex.mobileark.pad.fragment.message;

import com.welmerex.mobileark.ui.widget.ChannelClickInterceptor;
import com.gzcentaline.mcoaark.R;

class ChannelCommentAttentionChecker implements ChannelClickInterceptor {
    final ChannelCommentPadFragment fragment;

    ChannelCommentAttentionChecker(ChannelCommentPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldIntercept() {
        boolean result = !fragment.isAttended;
        if (result) {
            fragment.showToastRes(R.string.channel_comment_need_attention);
        }
        return result;
    }
}
