/*
 * Chat fragment handler that answers only what == 29 by calling refreshTitle(false). Any other
 * code passes through super and is ignored.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Handler;
import android.os.Message;

class ListRefreshHandler extends Handler {
  final MessageChatPadFragment fragment;

  ListRefreshHandler(MessageChatPadFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
    case 29:
      fragment.refreshTitle(false);
      break;
    }
  }
}
