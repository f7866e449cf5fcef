package com.welmerex.mobileark.pad.fragment.message;

import android.widget.AbsListView;

import com.welmerex.util.KeyboardUtils;

/**
 * Hides the keyboard whenever the search list's scroll state changes, idle included.
 */
class ScrollReleaseListener
    implements android.widget.AbsListView.OnScrollListener
{

    final MessagePadFragment fragment;

    ScrollReleaseListener(MessagePadFragment messagepadfragment)
    {
        fragment = messagepadfragment;
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k)
    {
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
        KeyboardUtils.hideKeyboard(fragment.searchXListView);
    }
}
