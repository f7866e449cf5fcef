/*
 * Closes the friend search screen when its back control is clicked, by finishing the owning
 * activity.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

class SearchMyFriendBackClickListener
  implements View.OnClickListener
{
  final SearchMyFriendActivity activity;

  SearchMyFriendBackClickListener(SearchMyFriendActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    activity.finish();
  }
}
