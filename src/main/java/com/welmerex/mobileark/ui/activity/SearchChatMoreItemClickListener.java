/*
 * Opens a chat from a tapped message-search result, building a GoMessageChatActivityInfo for a
 * group or one-to-one chat and passing it, with the matching message, to MessageChatActivity.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.mobileark.ui.activity.im.MessageChatActivity;

import java.io.Serializable;

class SearchChatMoreItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SearchChatMoreActivity activity;

  SearchChatMoreItemClickListener(SearchChatMoreActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
      // results and messages are read at the same position, so the two lists must stay in step.
      EnterDetailInfo contact = (EnterDetailInfo)activity.results.get(position);
      // The activity's shared intent is reused, so flags and extras from earlier taps stay on it;
      // extras with the same keys are overwritten each time.
      activity.intent.setClass(activity, MessageChatActivity.class);
    if (contact.isGroupChat)
    {
         if (contact != null)
      {
             // Group chats carry groupMID; the one-to-one branch passes an empty string in that
             // place.
             GoMessageChatActivityInfo chatInfo = new GoMessageChatActivityInfo(true, "Search", contact.im_account, contact.mName, contact.groupMID);
             Bundle bundle = new Bundle();
             bundle.putSerializable("msgChatInfo", chatInfo);
        bundle.putSerializable("notice", (Serializable)activity.messages.get(position));
        activity.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.intent.putExtras(bundle);
        activity.startActivity(activity.intent);
          }
    }else if (contact != null){
      GoMessageChatActivityInfo chatInfo = new GoMessageChatActivityInfo(false, "Search", contact.im_account, contact.mName, "");
        Bundle bundle = new Bundle();
        bundle.putSerializable("msgChatInfo", chatInfo);
        bundle.putSerializable("notice", (Serializable)activity.messages.get(position));
        activity.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.intent.putExtras(bundle);
        activity.startActivity(activity.intent);
    }

  }
}
