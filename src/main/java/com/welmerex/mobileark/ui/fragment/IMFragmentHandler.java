/*
 * Handler whose only action is to make the IM fragment reload its data when message 16 arrives; it
 * ignores every other message.
 */
package com.welmerex.mobileark.ui.fragment;

import android.os.Handler;
import android.os.Message;

class IMFragmentHandler
  extends Handler
{
  final IMFragment fragment;

  IMFragmentHandler(IMFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 16: 
      this.fragment.loadData();
      break;
    default: 
      break;
    }
  }
}
