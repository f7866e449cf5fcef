package com.welmerex.mobileark.pad.fragment.message;

import android.widget.AbsListView;

/**
 * Records the chat list's scroll state for other code to read.
 */
class ScrollStateListener
    implements android.widget.AbsListView.OnScrollListener
{

    final MessageChatPadFragment fragment;

    ScrollStateListener(MessageChatPadFragment messagechatpadfragment)
    {
        fragment = messagechatpadfragment;
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k)
    {
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
        // Raw AbsListView state: 0 is idle, 1 is touch scroll and 2 is fling.
        fragment.mode = i;
    }
}
