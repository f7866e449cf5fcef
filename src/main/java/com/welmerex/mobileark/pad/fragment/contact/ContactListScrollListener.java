/*
 * Hides the soft keyboard whenever the attached list changes scroll state; scroll positions are
 * ignored.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.widget.AbsListView;

import com.welmerex.util.KeyboardUtils;

class ContactListScrollListener implements AbsListView.OnScrollListener{
    final ContactPadFragment fragment;
    
    ContactListScrollListener( ContactPadFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged( AbsListView view , int scrollState )
    {
        // searchXListView is passed to hideKeyboard whichever list reported the scroll.
        KeyboardUtils.hideKeyboard( fragment.searchXListView );
        
    }
    
    @Override
    public void onScroll( AbsListView view , int firstVisibleItem ,
        int visibleItemCount , int totalItemCount )
    {
        
    }
    
}
