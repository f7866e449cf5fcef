/*
 * Drives the local search as the user types. Each edit cancels any pending message 1 on the
 * activity's handler, stores the text in keyword, and, outside the isDirty mode and for non-empty
 * text, schedules message 1 200 ms later.
 */
package com.welmerex.mobileark.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.welmerex.contact.config.ContactConfig;

class TransformInfoSearchTextWatcher
  implements TextWatcher
{
  final TransformInfoActivity activity;

  TransformInfoSearchTextWatcher(TransformInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
    // Removing message 1 first debounces typing: with edits at 0, 100 and 250 ms, only the message
    // scheduled for 450 ms is left.
    this.activity.handler.removeMessages(1);
    this.activity.keyword = editable.toString();
    // Empty text or isDirty restores the structure list and schedules nothing. In that mode a
    // search waits for the editor action.
    if ((TextUtils.isEmpty(editable)) || ((ContactConfig.isDirty)))
    {
      this.activity.noSearchResultText.setVisibility(View.GONE);
      this.activity.searchAddList.setVisibility(View.GONE);
      this.activity.noSearchResultLay.setVisibility(View.GONE);
      this.activity.structureAddList.setVisibility(View.VISIBLE);
      this.activity.searchDelete.setVisibility(View.GONE);
      return;
    }
    // Reached only with non-empty text while ContactConfig.isDirty is false.
    this.activity.handler.sendEmptyMessageDelayed(1, 200L);
  }

  @Override
  public void beforeTextChanged(CharSequence sequence, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence sequence, int start, int before, int count)
  {
  }
}
