/*
 * Starts a contact search from the search input's editor action when the search dirty flag is set.
 * An empty input gets a toast. Otherwise the keyword is stored on the fragment and message 2 is
 * posted to the data handler.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.welmerex.contact.config.ContactConfig;

class SearchEditorActionListener implements
        TextView.OnEditorActionListener {
    final ContactPadFragment fragment;

    SearchEditorActionListener(ContactPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
            KeyEvent event) {
        // This fires when actionId equals KeyEvent.KEYCODE_BACK or the key event is Enter. The
        // event can be null for soft-keyboard actions, hence the null check.
        if (actionId == KeyEvent.KEYCODE_BACK
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Only acts when ContactConfig.isDirty is set.
            if (ContactConfig.isDirty) {
                if (TextUtils.isEmpty(fragment.searchInput.getText().toString())) {
                    fragment.showToast("搜索不能为空！");
                } else {
                    // Before message 2 is posted with a 10 ms delay, paging is disabled and
                    // isAdapterSet is cleared. commonFriendList is then emptied.
                    fragment.keyword = fragment.searchInput.getText()
                            .toString();
                    fragment.searchXListView.setPullLoadEnable(false);
                    fragment.showProgress();
                    fragment.isAdapterSet = false;
                    fragment.dataHandler.sendEmptyMessageDelayed(2,
                            10);
                    fragment.commonFriendList.clear();
                }
            }
        }
        // Returning false leaves the action unconsumed, so the default editor handling still runs.
        return false;
    }
}
