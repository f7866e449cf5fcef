/*
 * Opens the accept-or-reject screen for one pending friend request when its accept button is
 * tapped. The request is the FriendInfo stored under "friendinfo" in the adapter row's obValueMap.
 * On phones it goes to AddFriendActivity as Intent extras. On pads it goes as Bundle arguments to
 * an AddFriendFragmentPad, which is shown inside the adapter's fragment.
 */
package com.welmerex.mobileark.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welmerex.contact.connect.response.GetMyFriendResponse;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.pad.fragment.contact.AddFriendFragmentPad;
import com.welmerex.mobileark.pad.fragment.message.NewFriendsPadFragment;
import com.welmerex.mobileark.ui.activity.AddFriendActivity;
import com.welmerex.util.DeviceUtil;

class AcceptFriendClickListener
implements View.OnClickListener
{
  final NewFriendAdapter owner;
  /**
   * Index into owner.items captured when the row was bound; it is read at click time, so the list
   * must still hold that row.
   */
  final int position;

  AcceptFriendClickListener(NewFriendAdapter owner, int position)
  {
    this.owner = owner;
    this.position = position;
  }

  public void onClick(View v)
  {
    GetMyFriendResponse.FriendInfo friendInfo = (GetMyFriendResponse.FriendInfo)((EnterDetailInfo)this.owner.items.get(this.position)).obValueMap.get("friendinfo");
    if (!DeviceUtil.isPadDevice(this.owner.context))
    {
      // The adapter context must be an Activity, because the intent is started for result with
      // request code 1001.
      Intent intent = new Intent(this.owner.context, AddFriendActivity.class);
      intent.putExtra("accorreject", true);
      intent.putExtra("friendid", friendInfo.friendid);
      intent.putExtra("accorrejectusername", ((EnterDetailInfo)this.owner.items.get(this.position)).username);
      intent.putExtra("typeid", friendInfo.typeid);
      ((Activity)this.owner.context).startActivityForResult(intent, 1001);
      return;
    }
    AddFriendFragmentPad addFriendFragment = new AddFriendFragmentPad();
    Bundle bundle = new Bundle();
    bundle.putBoolean("accorreject", true);
    bundle.putString("friendid", friendInfo.friendid);
    bundle.putString("accorrejectusername", ((EnterDetailInfo)this.owner.items.get(this.position)).username);
    bundle.putString("typeid", friendInfo.typeid);
    addFriendFragment.setArguments(bundle);
    // On pads owner.fragment must be a NewFriendsPadFragment, or this cast throws.
    addFriendFragment.setCallback((NewFriendsPadFragment)this.owner.fragment);
    this.owner.fragment.showDetailFragment(addFriendFragment);
  }
}
