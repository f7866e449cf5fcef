/*
 * Starts a contact search when the keyboard's send action or an Enter key arrives from the search
 * field of StartGroupChatActivity.
 */
package com.welmerex.mobileark.ui.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.welmerex.util.AppUtils;
import com.welmerex.util.KeyboardUtils;
import com.gzcentaline.mcoaark.R;

class StartGroupChatSearchEditorActionListener implements TextView.OnEditorActionListener {
    final StartGroupChatActivity activity;

    StartGroupChatSearchEditorActionListener(StartGroupChatActivity startGroupChatActivity) {
        activity = startGroupChatActivity;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
        // An empty field only shows a toast. Otherwise the text is stored in searchText, the wait
        // dialog is shown, message 2 is posted to groupHandler with a 10 ms delay, friendList is
        // cleared and the keyboard is hidden.
        if (TextUtils.isEmpty(activity.searchInput.getText().toString())) {
            activity.showToast(AppUtils.getString2(R.string.contact_search_not_empty));
        } else {
            activity.searchText = activity.searchInput.getText()
                    .toString();
            activity.showWaitDialog();
            activity.groupHandler.sendEmptyMessageDelayed(2,10);
            activity.friendList.clear();

            KeyboardUtils.hideSoftInput(activity.searchInput);
        }
    }
        // Returns false in every case, so the event is not reported as consumed.
        return false;
    }
}
