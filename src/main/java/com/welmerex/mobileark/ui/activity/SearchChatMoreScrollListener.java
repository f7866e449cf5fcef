/*
 * Hides the soft keyboard whenever the chat-search result list changes scroll state; the scroll
 * position itself is ignored.
 */
package com.welmerex.mobileark.ui.activity;

import android.widget.AbsListView;

import com.welmerex.util.KeyboardUtils;

class SearchChatMoreScrollListener
  implements AbsListView.OnScrollListener
{
  final SearchChatMoreActivity activity;

  SearchChatMoreScrollListener(SearchChatMoreActivity activity)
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
    // Called on every state change, including the return to idle.
    KeyboardUtils.hideSoftInput(activity.resultList);
  }
}
