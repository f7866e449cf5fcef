/*
 * Hides the soft keyboard whenever the search list's scroll state changes, passing searchXListView
 * as the view; per-frame scroll positions are ignored.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.widget.AbsListView;

import com.welmerex.util.KeyboardUtils;

class ScrollRecordListener implements android.widget.AbsListView.OnScrollListener {
  final MessagePadFragment fragment;

  ScrollRecordListener(MessagePadFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onScroll(AbsListView view,
                       int firstVisibleItem, int visibleItemCount, int totalItemCount) {
  }

  @Override
  public void onScrollStateChanged(AbsListView view,
                                   int scrollState) {
    // Runs on each change, including back to idle, so starting a scroll with the keyboard open
    // closes it.
    KeyboardUtils.hideKeyboard(fragment.searchXListView);
  }
}
