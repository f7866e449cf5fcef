/*
 * Click listener that NewFriendAdapter attaches to rows whose request state is "4"; its onClick
 * has no effect.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;

class ExpiredFriendClickListener
implements View.OnClickListener
{
  final NewFriendAdapter owner;

  ExpiredFriendClickListener(NewFriendAdapter owner)
  {
    this.owner = owner;
  }

  public void onClick(View v)
  {
  }
}
