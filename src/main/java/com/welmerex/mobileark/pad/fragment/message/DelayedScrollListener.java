/*
 * Pull-to-refresh listener for the chat list: a pull posts OldMessageLoader on chatListView after
 * 400 ms, and load-more does nothing.
 */
package com.welmerex.mobileark.pad.fragment.message;

import com.welmerex.mobileark.ui.widget.PullRefreshListener;

class DelayedScrollListener
    implements PullRefreshListener
{

    final MessageChatPadFragment fragment;

    DelayedScrollListener(MessageChatPadFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore()
    {
    }

    @Override
    public void onRefresh()
    {
        // View.postDelayed runs the loader on the UI thread.
        fragment.chatListView.postDelayed(new OldMessageLoader(this), 400L);
    }
}
