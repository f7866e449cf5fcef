/*
 * Clears the friend search box and brings back the empty-search panel with the result list hidden.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

class SearchMyFriendClearClickListener
  implements View.OnClickListener
{
  final SearchMyFriendActivity activity;

  SearchMyFriendClearClickListener(SearchMyFriendActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    // Clearing the text also fires the text watcher. The calls below then set the idle state.
    activity.searchInput.setText("");
    // The clear button hides itself, since there is no text left to clear.
    activity.searchDeleteText.setVisibility(View.GONE);
    activity.noResultLayout.setVisibility(View.VISIBLE);
    activity.noResultCenterText.setVisibility(View.GONE);
    activity.noResultRightText.setVisibility(View.GONE);
    activity.noResultText.setVisibility(View.VISIBLE);
    activity.contactInfoImage.setVisibility(View.VISIBLE);
    activity.noResultText.setVisibility(View.VISIBLE);
    activity.searchListView.setVisibility(View.GONE);
  }
}
