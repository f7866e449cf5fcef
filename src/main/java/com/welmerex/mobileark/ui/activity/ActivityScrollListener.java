/*
 * Passes the owning activity's search result list to KeyboardUtils.hideSoftInput on every scroll
 * state change; individual scroll position updates are ignored.
 */
package com.welmerex.mobileark.ui.activity;

import android.widget.AbsListView;

import com.welmerex.util.KeyboardUtils;

class ActivityScrollListener implements AbsListView.OnScrollListener
{
  final TransformInfoActivity activity;

  ActivityScrollListener(TransformInfoActivity activity)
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
    // Runs on each state transition, so it fires when a scroll starts as well as when it settles.
    KeyboardUtils.hideSoftInput(this.activity.searchAddList);
  }
}
