package com.welmerex.mobileark.pad.fragment.message;

import android.widget.AbsListView;

import com.welmerex.util.KeyboardUtils;

/**
 * Hides the keyboard whenever the search list's scroll state changes, idle included.
 */
class ScrollRecordListener implements android.widget.AbsListView.OnScrollListener {
  final MessagePadFragment fragment;

  ScrollRecordListener(MessagePadFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onScroll(AbsListView paramAnonymousAbsListView,
                       int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
  }

  @Override
  public void onScrollStateChanged(AbsListView paramAnonymousAbsListView,
                                   int paramAnonymousInt) {
    KeyboardUtils.hideKeyboard(fragment.searchXListView);
  }
}
