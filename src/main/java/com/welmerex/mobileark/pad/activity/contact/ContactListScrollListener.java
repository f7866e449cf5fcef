/*
 * Hides the soft keyboard each time the search result list changes scroll state, so starting a
 * scroll puts input away; the per-frame onScroll callback does nothing.
 */
package com.welmerex.mobileark.pad.activity.contact;

import android.widget.AbsListView;

import com.welmerex.util.KeyboardUtils;

class ContactListScrollListener implements AbsListView.OnScrollListener {
    final AddContactActivityPad pad;
    
    ContactListScrollListener(AddContactActivityPad pad) {
        this.pad = pad;
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        KeyboardUtils.hideKeyboard(pad.searchListView);
    }
}
