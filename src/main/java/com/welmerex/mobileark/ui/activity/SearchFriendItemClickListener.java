/*
 * Opens PersonalInfoActivity for a tapped row of SearchMyFriendActivity's results. It passes the
 * EnterDetailInfo serialized in a bundle plus its mID, and waits for the result under request code
 * 1000.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.model.Global;

class SearchFriendItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SearchMyFriendActivity activity;

  SearchFriendItemClickListener(SearchMyFriendActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // position indexes resultList directly, so the list must show resultList in the same order.
    EnterDetailInfo info = (EnterDetailInfo)this.activity.resultList.get(position);
    // personInfo is read again from Global on every tap, so the comparison below uses the current
    // login.
    this.activity.personInfo = Global.getInstance().getPersonInfo();
    Intent intent = new Intent(this.activity, PersonalInfoActivity.class);
    // the current user's own entry is not shown as a friend
    if (this.activity.personInfo.getAccount().equalsIgnoreCase(info.username))
      intent.putExtra("isFriend", false);
    else
      intent.putExtra("isFriend", true);
    intent.putExtra("isfriendsearch", true);
    Bundle bundle = new Bundle();
    bundle.putSerializable("personDetailInfo", info);
    intent.putExtras(bundle);
    intent.putExtra("memberId", info.mID);
    this.activity.startActivityForResult(intent, 1000);
  }
}
