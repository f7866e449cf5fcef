/*
 * Closes the add-friend screen on tap, without setting a result.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

class AddFriendFinishClickListener implements View.OnClickListener {

  final AddFriendActivity activity;

  AddFriendFinishClickListener(AddFriendActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    activity.finish();
  }
}
