/*
 * Runs on the thread of FriendRequestManager's handler and dispatches on msg.what: 1 requests
 * items since zero, 1095 with a non-null obj reloads the user and requests by key "0", and 1097
 * triggers notifyRefresh.
 */
package com.welmerex.im.friend;

import android.os.Handler;
import android.os.Message;

class FriendHandler extends Handler {
  final FriendRequestManager manager;

  FriendHandler(FriendRequestManager friendRequestManager) {
    manager = friendRequestManager;
  }

  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1097:
        manager.notifyRefresh();
        break;
      case 1:
        // Reads currentUser and settings without reloading them, so they must already be loaded;
        // scheduleRefresh does this before posting message 1.
        manager.contacts.requestItemsSince(manager.handler, manager.currentUser.getAccount() + '@' + manager.settings.getEcid(), 0);
        return;
      case 1095:
        if (msg.obj != null) {
          manager.loadUserInfo();
          manager.contacts.requestByKey(manager.handler, manager.currentUser.getAccount() + '@' + manager.settings.getEcid(), "0");
        }
        break;
    }
  }

}
