/*
 * Starts a contact search when the keyboard's send action or an Enter key event arrives. An empty
 * box only shows a toast.
 */
package com.welmerex.mobileark.ui.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.welmerex.util.AppUtils;
import com.welmerex.util.KeyboardUtils;
import com.gzcentaline.mcoaark.R;

class GroupChatFriendSearchActionListener implements TextView.OnEditorActionListener {
    final GroupChatFriendActivity activity;
    
    GroupChatFriendSearchActionListener(GroupChatFriendActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onEditorAction(TextView v, int actionId,
            KeyEvent event) {
        // search in contacts
        if (actionId == EditorInfo.IME_ACTION_SEND
                || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (TextUtils
                    .isEmpty(activity.searchInput.getText().toString())) {
                activity.showToast(AppUtils
                        .getString(R.string.contact_search_not_empty));
            } else {
                // search
                activity.lastKeyword = activity.searchInput.getText()
                        .toString();
                // Saves the keyword and resets search state before the search is triggered, by
                // what code 2 on searchHandler after 10 ms.
                activity.resetSearchState();
                activity.searchHandler.sendEmptyMessageDelayed(
                        2, 10);
                activity.allPersonList.clear();
                KeyboardUtils.hideKeyboard(activity.searchInput);
            }
        }
        // Returns false in every case, so the event is not marked as consumed and default editor
        // handling still runs.
        return false;
    }
}
