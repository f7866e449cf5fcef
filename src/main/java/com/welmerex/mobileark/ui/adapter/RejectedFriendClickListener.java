/*
 * Click listener that NewFriendAdapter sets on rows whose request state is "3"; its onClick does
 * nothing.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;

class RejectedFriendClickListener implements View.OnClickListener
{
  final NewFriendAdapter owner;

  RejectedFriendClickListener(NewFriendAdapter owner)
  {
    this.owner = owner;
  }

  public void onClick(View v)
  {
  }
}
