/*
 * Hides the soft keyboard, using the structure list view, whenever the watched list's scroll state
 * changes; position updates in onScroll are ignored.
 */
package com.welmerex.mobileark.ui.activity;

import android.widget.AbsListView;

import com.welmerex.util.KeyboardUtils;

class ContactScrollListener implements AbsListView.OnScrollListener {

  final AddContactActivity activity;

  ContactScrollListener(AddContactActivity activity) {
    this.activity = activity;
  }

  @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
    KeyboardUtils.hideSoftInput(activity.structureListView);
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
  }
}
