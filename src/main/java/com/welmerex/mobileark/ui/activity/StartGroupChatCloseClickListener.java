/*
 * Closes StartGroupChatActivity directly, without setting a result or creating anything.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

class StartGroupChatCloseClickListener
  implements View.OnClickListener
{
  final StartGroupChatActivity activity;

  StartGroupChatCloseClickListener(StartGroupChatActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
