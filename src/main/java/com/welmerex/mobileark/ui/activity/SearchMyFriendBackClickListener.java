package com.welmerex.mobileark.ui.activity;

import android.view.View;

class SearchMyFriendBackClickListener
  implements View.OnClickListener
{
  final SearchMyFriendActivity activity;

  SearchMyFriendBackClickListener(SearchMyFriendActivity paramSearchMyFriendActivity)
  {
    activity = paramSearchMyFriendActivity;
  }

  /**
   * The back button closes the friend search screen.
   */
  @Override
  public void onClick(View paramView)
  {
    activity.finish();
  }
}
