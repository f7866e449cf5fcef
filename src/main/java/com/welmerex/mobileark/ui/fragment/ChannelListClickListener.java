/*
 * Click handler that opens the channel list screen: each tap builds an explicit intent from the
 * fragment's host activity to ChannelListActivity and starts it through the fragment.
 */
package com.welmerex.mobileark.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.ui.activity.im.channel.ChannelListActivity;

class ChannelListClickListener
  implements View.OnClickListener
{
  final IMFragment fragment;

  ChannelListClickListener(IMFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    this.fragment.startActivity(new Intent(this.fragment.mActivity, ChannelListActivity.class));
  }
}
