/*
 * Opens the screen for a tapped row of the IM session list. Body type 11 opens the new friend
 * screen and type 12 opens the notice screen. Every other row opens the chat screen with a
 * serialized GoMessageChatActivityInfo carrying the group flag, session id, display name, group
 * id, disturb state and, when cached, the online state.
 */
package com.welmerex.mobileark.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.iminfo.SessionInfo;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.mobileark.ui.activity.NewFriendActivity;
import com.welmerex.mobileark.ui.activity.im.MessageChatActivity;
import com.welmerex.mobileark.ui.activity.im.notice.NoticeActivity;
import com.welmerex.mobileark.ui.adapter.chat.MessageListAdapter;
import com.welmerex.util.ImMessageUtils;

class ImItemClickListener
  implements AdapterView.OnItemClickListener
{
  final IMFragment fragment;

  ImItemClickListener(IMFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    boolean isGroup = true;
    // the list has a header row
    int index = position - 1;
    // Because of the header offset, a tap at position 3 reads sessionList entry 2.
    if (((SessionInfo)this.fragment.sessionList.get(index)).getMessageBodyType() == 11)
    {
      Intent intent = new Intent();
      intent.setClass(this.fragment.mActivity, NewFriendActivity.class);
      this.fragment.startActivity(intent);
    }
    else if (((SessionInfo)this.fragment.sessionList.get(index)).getMessageBodyType() == 12)
    {
      NoticeActivity.start(this.fragment.mActivity, null);
    }
    else
    {
      // sessionId stays empty when the session's id is empty, and that empty key is then used for
      // the cache lookups below.
      String sessionId = "";
      Intent intent = new Intent();
      intent.setClass(this.fragment.mActivity, MessageChatActivity.class);
      if (((SessionInfo)this.fragment.sessionList.get(index)).getIsGroup() != 1) {
        isGroup = false;
      }
      if (((SessionInfo)this.fragment.sessionList.get(index)).getSessionId().length() > 0) {
        sessionId = ((SessionInfo)this.fragment.sessionList.get(index)).getSessionId();
      }
      String sessionName;
      String groupId;
      if (isGroup)
      {
        sessionName = ((SessionInfo)this.fragment.sessionList.get(index)).getSessionName();
        groupId = ((SessionInfo)this.fragment.sessionList.get(index)).getSessionId();
      }
      else
      {
        // For one-to-one chats the name comes from the adapter's contact cache, falling back to
        // the raw session id when the contact is not cached; groupId stays empty.
        EnterDetailInfo contact = (EnterDetailInfo)MessageListAdapter.contactInfoCache.get(sessionId);
        sessionName = contact != null ? contact.mName : sessionId;
        groupId = "";
      }
      // disturb is taken from isSessionVisible for the session id and passed to setDisturb
      // unchanged.
      boolean disturb = ImMessageUtils.isSessionVisible(((SessionInfo)this.fragment.sessionList.get(index)).getSessionId());
      GoMessageChatActivityInfo chatInfo = new GoMessageChatActivityInfo(isGroup, "imfragment", sessionId, sessionName, groupId);
      chatInfo.setDisturb(disturb);
      // The online state is set only when the status cache holds this session; otherwise this code
      // leaves it unset.
      if (MessageListAdapter.imStatusCache.containsKey(sessionId)) {
        chatInfo.setIsImState(MessageListAdapter.imStatusCache.get(sessionId).enabled
            ? GoMessageChatActivityInfo.ImState_online : GoMessageChatActivityInfo.ImState_offline);
      }
      Bundle bundle = new Bundle();
      bundle.putSerializable("msgChatInfo", chatInfo);
      intent.putExtras(bundle);
      this.fragment.startActivity(intent);
    }
  }
}
