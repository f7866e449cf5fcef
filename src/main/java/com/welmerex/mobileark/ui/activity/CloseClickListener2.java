package com.welmerex.mobileark.ui.activity;

import android.view.View;

/**
 * Closes the screen without setting a result.
 */
class CloseClickListener2
  implements View.OnClickListener
{
  final StartGroupChatActivity activity;

  CloseClickListener2(StartGroupChatActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
