package com.welmerex.mobileark.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welmerex.contact.connect.response.GetMyFriendResponse;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.pad.BundleConsumer;
import com.welmerex.mobileark.pad.fragment.contact.AddFriendFragmentPad;
import com.welmerex.mobileark.pad.fragment.message.NewFriendsPadFragment;
import com.welmerex.mobileark.ui.activity.AddFriendActivity;
import com.welmerex.util.DeviceUtil;

/**
 * Starts accept or reject for the request at the position captured at bind time. Phones use an
 * activity; pads use a detail fragment.
 */
class AcceptFriendClickListener
implements View.OnClickListener
{
  final NewFriendAdapter owner;
  final int position;

  AcceptFriendClickListener(NewFriendAdapter paramNewFriendAdapter, int paramInt)
  {
    this.owner = paramNewFriendAdapter;
    this.position = paramInt;
  }

  public void onClick(View paramView)
  {
    GetMyFriendResponse.FriendInfo localFriendInfo = (GetMyFriendResponse.FriendInfo)((EnterDetailInfo)this.owner.items.get(this.position)).obValueMap.get("friendinfo");
    if (!DeviceUtil.isPadDevice(this.owner.context))
    {
      Intent localIntent = new Intent(this.owner.context, AddFriendActivity.class);
      localIntent.putExtra("accorreject", true);
      localIntent.putExtra("friendid", localFriendInfo.friendid);
      localIntent.putExtra("accorrejectusername", ((EnterDetailInfo)this.owner.items.get(this.position)).username);
      localIntent.putExtra("typeid", localFriendInfo.typeid);
      ((Activity)this.owner.context).startActivityForResult(localIntent, 1001);
      return;
    }
    AddFriendFragmentPad localAddFriendFragmentPad = new AddFriendFragmentPad();
    Bundle localBundle = new Bundle();
    localBundle.putBoolean("accorreject", true);
    localBundle.putString("friendid", localFriendInfo.friendid);
    localBundle.putString("accorrejectusername", ((EnterDetailInfo)this.owner.items.get(this.position)).username);
    localBundle.putString("typeid", localFriendInfo.typeid);
    localAddFriendFragmentPad.setArguments(localBundle);
    // The host fragment must be a NewFriendsPadFragment, or this cast throws.
    localAddFriendFragmentPad.setCallback((BundleConsumer)(NewFriendsPadFragment)this.owner.fragment);
    this.owner.fragment.showDetailFragment(localAddFriendFragmentPad);
  }
}
