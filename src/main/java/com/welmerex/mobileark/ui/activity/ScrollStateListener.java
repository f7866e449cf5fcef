/*
 * Hides the soft keyboard each time the search list changes scroll state, such as when a fling
 * starts or stops; per-frame scroll callbacks are ignored.
 */
package com.welmerex.mobileark.ui.activity;

import android.widget.AbsListView;

import com.welmerex.util.KeyboardUtils;

class ScrollStateListener
  implements AbsListView.OnScrollListener
{
  final StartGroupChatActivity activity;

  ScrollStateListener(StartGroupChatActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    KeyboardUtils.hideKeyboard(this.activity.searchListView);
  }
}
