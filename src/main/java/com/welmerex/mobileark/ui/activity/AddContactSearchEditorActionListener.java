/*
 * Starts a remote contact search on the keyboard's send action or an Enter key, but only while
 * ContactConfig.isDirty is set; an empty query only shows a toast.
 */
package com.welmerex.mobileark.ui.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.util.AppUtils;

class AddContactSearchEditorActionListener implements TextView.OnEditorActionListener {

  final AddContactActivity activity;

  AddContactSearchEditorActionListener(AddContactActivity activity) {
    this.activity = activity;
  }

  @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEND
        || (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
      if (ContactConfig.isDirty) {
        if (TextUtils.isEmpty(activity.searchInput.getText().toString())) {
          activity.showToast(AppUtils.getString2(
              com.gzcentaline.mcoaark.R.string.contact_search_not_empty));
        } else {
          activity.showWaitDialog();
          // The search runs when requestHandler handles message 2, 10 ms later, after the wait
          // dialog is up; searchResults is cleared so the new results replace the old.
          activity.requestHandler.sendEmptyMessageDelayed(2, 10);
          activity.searchResults.clear();
        }
      }
    }
    // Returning false leaves the event to the view's default handling.
    return false;
  }
}
