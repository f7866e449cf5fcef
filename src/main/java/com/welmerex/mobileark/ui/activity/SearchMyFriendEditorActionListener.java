/*
 * Starts an online friend search when the keyboard's send action or the Enter key is used.
 */
package com.welmerex.mobileark.ui.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.welmerex.contact.config.ContactConfig;
import com.gzcentaline.mcoaark.R;

class SearchMyFriendEditorActionListener
  implements TextView.OnEditorActionListener
{
  final SearchMyFriendActivity activity;

  SearchMyFriendEditorActionListener(SearchMyFriendActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
  {
    // This acts only in online mode.
    if (((actionId == EditorInfo.IME_ACTION_SEND) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) &&
      (ContactConfig.isDirty))
    {
      // An empty box only shows a toast.
      if (TextUtils.isEmpty(activity.searchInput.getText().toString()))
      {
        activity.showToast(activity.getResources().getString(R.string.mobark_search_textisnull));
        return false;
      }
      
      activity.showWaitDialog();
      // Sends message 2 after 10 ms; SearchMyFriendResultHandler answers it by calling
      // searchFriends with the keyword.
      activity.searchHandler.sendEmptyMessageDelayed(2, 10L);
    	// Old results are cleared first because the online reply is appended to resultList.
    	activity.resultList.clear();
    }

    // Returning false in every case lets the editor go on with its default handling.
    return false;
  }
}
