/*
 * Callback for the dirty-cache contact search in handleFriendMessage. On message 1111 it takes the
 * result list from obj. If that list holds exactly one contact, it copies login id, initials, name
 * and relative photo path into the shared request, adds the request to the shared list, and
 * uploads that list through the manager's ContactSyncManager.
 */
package com.welmerex.im.friend;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.response.GetMyFriendResponse;
import com.welmerex.contact.model.EnterDetailInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

class ResponseHandler extends Handler {
  final GetMyFriendResponse.FriendInfo request;
  final List list;
  final FriendRequestManager manager;

  ResponseHandler(FriendRequestManager friendRequestManager, GetMyFriendResponse.FriendInfo friendInfo, List list) {
    this.manager = friendRequestManager;
    this.request = friendInfo;
    this.list = list;
  }

  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case 1111:
        ArrayList<EnterDetailInfo> infoList = new ArrayList<EnterDetailInfo>();
        // The unchecked cast tolerates a null obj through the check below, but any other type
        // throws ClassCastException.
        infoList = (ArrayList<EnterDetailInfo> ) msg.obj;

        if(null != infoList && infoList.size() == 1){
          EnterDetailInfo info = infoList.get(0);
          if(info != null) {
            request.accloginid = info.username;
            request.reqjianpin = info.mShortNamePY;
            request.reqname = info.mName;
            if (StringUtils.isNotEmpty(info.mbigPhoto)) {
              if(info.mbigPhoto.startsWith(ApiConfig.filesUrl)){
                request.reqphoto = info.mbigPhoto.substring(ApiConfig.filesUrl.length());
              }
            }
            list.add(request);
            manager.contacts.uploadList(list);
          }
        }
        break;
    }
  }
}
