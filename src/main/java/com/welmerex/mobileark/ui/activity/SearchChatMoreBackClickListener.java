/*
 * Closes the chat-search results screen when its back control is clicked, by finishing the owning
 * activity.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

class SearchChatMoreBackClickListener
  implements View.OnClickListener
{
  final SearchChatMoreActivity activity;

  SearchChatMoreBackClickListener(SearchChatMoreActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    activity.finish();
  }
}
