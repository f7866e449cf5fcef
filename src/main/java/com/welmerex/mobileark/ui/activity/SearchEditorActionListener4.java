package com.welmerex.mobileark.ui.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.util.AppUtils;
import com.welmerex.util.KeyboardUtils;
import com.gzcentaline.mcoaark.R;

/**
 * Searches on actionId 4 (EditorInfo.IME_ACTION_SEND) or key code 66 (Enter), but only while
 * ContactConfig.isDirty is set. Empty input only shows a toast.
 */
class SearchEditorActionListener4 implements TextView.OnEditorActionListener
{
  final TransformInfoActivity activity;

  SearchEditorActionListener4(TransformInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    // search action or enter key
    if (((actionId == 4) || ((event != null) && (event.getKeyCode() == 66))) && (ContactConfig.isDirty))
      if (TextUtils.isEmpty(this.activity.searchInput.getText().toString()))
        this.activity.showToast(AppUtils.getString2(R.string.contact_search_not_empty));
      else
      {
        KeyboardUtils.hideKeyboard(this.activity.searchInput);
        this.activity.showWaitDialog();
        this.activity.handler.sendEmptyMessageDelayed(2, 10L);
        this.activity.memberList.clear();
      }

    // Returning false leaves the event unconsumed, so default editor handling still runs.
    return false;
  }
}
