/*
 * Hides the soft keyboard whenever the search results list changes scroll state, for example when
 * a drag starts. Scroll positions are ignored.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.widget.AbsListView;

import com.welmerex.util.KeyboardUtils;

class ListScrollListener implements AbsListView.OnScrollListener
{
    final SearchMyFriendFragmentPad owner;
    
    ListScrollListener( SearchMyFriendFragmentPad owner )
    {
        this.owner = owner;
    }
    
    @Override
    public void onScrollStateChanged( AbsListView view, int scrollState )
    {
        KeyboardUtils.hideSoftInput( owner.resultListView );
    }
    
    @Override
    public void onScroll( AbsListView arg0, int arg1, int arg2, int arg3 )
    {
    }
}
