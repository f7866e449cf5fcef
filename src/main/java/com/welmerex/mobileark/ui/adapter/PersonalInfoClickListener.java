package com.welmerex.mobileark.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welmerex.contact.connect.response.GetMyFriendResponse;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.pad.BundleConsumer;
import com.welmerex.mobileark.pad.fragment.contact.PersonalInfoPadFragment;
import com.welmerex.mobileark.pad.fragment.message.NewFriendsPadFragment;
import com.welmerex.mobileark.ui.activity.PersonalInfoActivity;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.util.DeviceUtil;

/**
 * Opens the detail view for a pending or accepted request. The status is re-read from
 * ContactSyncManager when it has one.
 */
class PersonalInfoClickListener implements View.OnClickListener {
	final NewFriendAdapter owner;
	final int position;
	final GetMyFriendResponse.FriendInfo friendInfo;

	PersonalInfoClickListener(final NewFriendAdapter paramNewFriendAdapter,
			final int paramInt, final GetMyFriendResponse.FriendInfo paramFriendInfo) {
		this.owner = paramNewFriendAdapter;
		this.position = paramInt;
		this.friendInfo = paramFriendInfo;
	}

	public void onClick(final View paramView) {
		EnterDetailInfo localEnterDetailInfo = (EnterDetailInfo) this.owner.items
				.get(position);
		GetMyFriendResponse.FriendInfo localFriendInfo = ContactSyncManager
				.getInstance().getFriendInfo(friendInfo.reqloginid);
		if (DeviceUtil.isPadDevice(this.owner.context)) {
			PersonalInfoPadFragment localPersonalInfoPadFragment = new PersonalInfoPadFragment();
			localPersonalInfoPadFragment.setDetailInfo((EnterDetailInfo) this.owner.items
					.get(this.position),1,owner.fragment);
			Bundle localBundle = new Bundle();
			localBundle.putBoolean("isFriend", true);
			// Rows in status "3" or "4" open nothing.
			if (!"3".equals(localFriendInfo == null ? this.friendInfo.isdeal
					: localFriendInfo.isdeal)
					&& !"4".equals(localFriendInfo == null ? this.friendInfo.isdeal
							: localFriendInfo.isdeal)) {
				localBundle.putBoolean("accorreject", true);
				localBundle.putSerializable("personDetailInfo",
						localEnterDetailInfo);
				localBundle.putString("memberId", localEnterDetailInfo.mID);
				localPersonalInfoPadFragment.setArguments(localBundle);
				// The callback is only set when the host fragment is a NewFriendsPadFragment.
				if((owner.fragment instanceof NewFriendsPadFragment)){
					localPersonalInfoPadFragment
					.setCallback((BundleConsumer) (NewFriendsPadFragment)owner.fragment);
				}
				owner.fragment.showDetailFragment(localPersonalInfoPadFragment);
			}
			return;
		}

		// The context must be an Activity. The result arrives with request code 1000.
		Intent localIntent = new Intent(this.owner.context,
				PersonalInfoActivity.class);
		localIntent.putExtra("isFriend", true);
		if (!"3".equals(localFriendInfo == null ? this.friendInfo.isdeal
				: localFriendInfo.isdeal)
				&& !"4".equals(localFriendInfo == null ? this.friendInfo.isdeal
						: localFriendInfo.isdeal)) {
			localIntent.putExtra("accorreject", true);
			localIntent.putExtra("memberId",
					localEnterDetailInfo.mID);
			Bundle localBundle = new Bundle();
			localBundle.putSerializable("personDetailInfo", localEnterDetailInfo);
			localIntent.putExtras(localBundle);
			((Activity) this.owner.context).startActivityForResult(localIntent,
					1000);
		}
	}
}
