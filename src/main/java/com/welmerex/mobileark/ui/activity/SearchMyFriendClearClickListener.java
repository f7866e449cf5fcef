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
    // Clearing the text also fires the text watcher. The calls below then set the idle state,
    // where 8 is View.GONE and 0 is View.VISIBLE.
    activity.searchInput.setText("");
    activity.searchDeleteText.setVisibility(8);
    activity.noResultLayout.setVisibility(0);
    activity.noResultCenterText.setVisibility(8);
    activity.noResultRightText.setVisibility(8);
    activity.noResultText.setVisibility(0);
    activity.contactInfoImage.setVisibility(0);
    activity.noResultText.setVisibility(0);
    activity.searchListView.setVisibility(8);
  }
}
