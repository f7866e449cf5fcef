package com.welmerex.mobileark.ui.activity;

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

  SearchChatMoreItemClickListener(SearchChatMoreActivity paramSearchChatMoreActivity)
  {
    activity = paramSearchChatMoreActivity;
  }

  /**
   * Opens MessageChatActivity for the tapped row. results and messages are read at the same
   * position, so both lists must stay aligned.
   */
  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
      EnterDetailInfo localEnterDetailInfo = (EnterDetailInfo)activity.results.get(paramInt);
      // The activity's one intent is reused, so putExtras merges over extras left by earlier taps.
      activity.intent.setClass(activity, MessageChatActivity.class);
    // Group chats pass true and groupMID. One-to-one chats pass false and an empty group id.
    if (localEnterDetailInfo.isGroupChat)
    {
         if (localEnterDetailInfo != null)
      {
             GoMessageChatActivityInfo mGoMessageChatActivityInfo = new GoMessageChatActivityInfo(true, "Search", localEnterDetailInfo.im_account, localEnterDetailInfo.mName, localEnterDetailInfo.groupMID);
             Bundle mBundle = new Bundle();
             mBundle.putSerializable("msgChatInfo", mGoMessageChatActivityInfo);
        mBundle.putSerializable("notice", (Serializable)activity.messages.get(paramInt));
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
        activity.intent.addFlags(268435456);
        activity.intent.putExtras(mBundle);
        activity.startActivity(activity.intent);
          }
    }else if (localEnterDetailInfo != null){
      GoMessageChatActivityInfo mGoMessageChatActivityInfo = new GoMessageChatActivityInfo(false, "Search", localEnterDetailInfo.im_account, localEnterDetailInfo.mName, "");
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("msgChatInfo", mGoMessageChatActivityInfo);
        mBundle.putSerializable("notice", (Serializable)activity.messages.get(paramInt));
        activity.intent.addFlags(268435456);
        activity.intent.putExtras(mBundle);
        activity.startActivity(activity.intent);
    }

  }
}
