/*
 * Starts an online search from the keyboard action of the transfer activity's search box. After
 * hiding the keyboard and showing a wait dialog, it posts message 2 to the activity's handler with
 * a 10 ms delay and empties memberList.
 */
package com.welmerex.mobileark.ui.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.util.AppUtils;
import com.welmerex.util.KeyboardUtils;
import com.gzcentaline.mcoaark.R;

/**
 * Searches on EditorInfo.IME_ACTION_SEND or the Enter key, but only while ContactConfig.isDirty is
 * set. Empty input only shows a toast.
 */
class TransformInfoSearchEditorActionListener implements TextView.OnEditorActionListener
{
  final TransformInfoActivity activity;

  TransformInfoSearchEditorActionListener(TransformInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    // search action or enter key
    if (((actionId == EditorInfo.IME_ACTION_SEND) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) && (ContactConfig.isDirty))
      if (TextUtils.isEmpty(this.activity.searchInput.getText().toString()))
        this.activity.showToast(AppUtils.getString2(R.string.contact_search_not_empty));
      else
      {
        KeyboardUtils.hideKeyboard(this.activity.searchInput);
        this.activity.showWaitDialog();
        this.activity.handler.sendEmptyMessageDelayed(2, 10L);
        // memberList is cleared just after message 2 is posted; the message is handled only after
        // this callback returns, so the list is already empty by then.
        this.activity.memberList.clear();
      }

    // Returning false leaves the event unconsumed, so the editor's default handling still runs.
    return false;
  }
}
