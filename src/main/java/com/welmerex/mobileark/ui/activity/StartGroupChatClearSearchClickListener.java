/*
 * Clears the search box and hides its delete button, the no-result layout and the result list;
 * friendList and the selection are left as they are.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

class StartGroupChatClearSearchClickListener
  implements View.OnClickListener
{
  final StartGroupChatActivity activity;

  StartGroupChatClearSearchClickListener(StartGroupChatActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.searchInput.setText("");
    this.activity.searchDeleteText.setVisibility(View.GONE);
    this.activity.noResultLayout.setVisibility(View.GONE);
    this.activity.searchListView.setVisibility(View.GONE);
  }
}
