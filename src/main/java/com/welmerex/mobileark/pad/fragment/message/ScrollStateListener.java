/*
 * Stores the chat list's latest scroll state in the fragment's mode field; scroll positions are
 * ignored.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.widget.AbsListView;

class ScrollStateListener
    implements android.widget.AbsListView.OnScrollListener
{

    final MessageChatPadFragment fragment;

    ScrollStateListener(MessageChatPadFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // scrollState is one of AbsListView's SCROLL_STATE_IDLE (0), SCROLL_STATE_TOUCH_SCROLL (1)
        // or SCROLL_STATE_FLING (2).
        fragment.mode = scrollState;
    }
}
