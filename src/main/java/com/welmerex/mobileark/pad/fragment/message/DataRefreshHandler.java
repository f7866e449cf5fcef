/*
 * Reacts to what == 1 on the search pane. If a search has already loaded, it reruns that search
 * and stops. Otherwise it rebuilds the chat list, empties every result list when the menu has no
 * "im" module, and queues a ResultUpdateHandler pass.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.mobileark.config.MenuUtils;

class DataRefreshHandler extends Handler {
  final MessagePadFragment fragment;

  DataRefreshHandler(MessagePadFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    case 1:
      if (fragment.loaded) {
        fragment.refreshSearchResults();
        break;
      }
      fragment.buildChatMoreList();
      if (!MenuUtils.containsModule(fragment.activity, "im")) {
        fragment.groupList.clear();
        fragment.imMessageMap.clear();
        fragment.chatMoreResults.clear();
        fragment.gongGaoList.clear();
      }
      // The new handler binds to the current thread's looper, so the redraw runs on a later loop
      // pass, after messageListView is hidden below. Its message has a null obj, so tempChatList
      // is kept as is.
      new ResultUpdateHandler(this).sendEmptyMessage(0);
      fragment.messageListView.setVisibility(View.GONE);
      break;
    }
  }
}
