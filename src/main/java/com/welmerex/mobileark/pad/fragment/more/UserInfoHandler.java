package com.welmerex.mobileark.pad.fragment.more;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.util.ContactUtil;
import com.welmerex.mobileark.model.GlobalSet;

/**
 * Receives the group refetch after a new face was uploaded (1076 carries the new photo) and
 * refreshes the pad contact list with it.
 */
class UserInfoHandler extends Handler {
  final UserInfoPadFragment fragment;

  UserInfoHandler(UserInfoPadFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.what == 1076) {
      GlobalSet.PHOTO_MYSELF = (String) msg.obj;
      ContactUtil.refreshPadList();
    }
  }
}
