package com.welmerex.mobileark.ui.activity;

import android.widget.AbsListView;

import com.welmerex.util.KeyboardUtils;

class SearchChatMoreScrollListener
  implements AbsListView.OnScrollListener
{
  final SearchChatMoreActivity activity;

  SearchChatMoreScrollListener(SearchChatMoreActivity paramSearchChatMoreActivity)
  {
    activity = paramSearchChatMoreActivity;
  }

  @Override
  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  /**
   * Any scroll state change, including the start of a drag, hides the soft keyboard so it does not
   * cover results.
   */
  @Override
  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
    KeyboardUtils.hideSoftInput(activity.resultList);
  }
}
