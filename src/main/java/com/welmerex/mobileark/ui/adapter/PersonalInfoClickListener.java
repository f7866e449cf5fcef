/*
 * Opens a friend's personal info page when a row in state "0" or "1" is tapped. The state is read
 * again from ContactSyncManager by the sender's login id, falling back to the FriendInfo captured
 * at bind time, and nothing opens when that state is "3" or "4". Pads show a
 * PersonalInfoPadFragment inside the adapter's fragment; phones start PersonalInfoActivity.
 */
package com.welmerex.mobileark.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welmerex.contact.connect.response.GetMyFriendResponse;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.pad.fragment.contact.PersonalInfoPadFragment;
import com.welmerex.mobileark.pad.fragment.message.NewFriendsPadFragment;
import com.welmerex.mobileark.ui.activity.PersonalInfoActivity;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.util.DeviceUtil;

class PersonalInfoClickListener implements View.OnClickListener {
	final NewFriendAdapter owner;
	final int position;
	/**
	 * FriendInfo captured when the row was bound; it can be out of date, hence the lookup in
	 * onClick.
	 */
	final GetMyFriendResponse.FriendInfo friendInfo;

	PersonalInfoClickListener(final NewFriendAdapter owner,
			final int position, final GetMyFriendResponse.FriendInfo friendInfo) {
		this.owner = owner;
		this.position = position;
		this.friendInfo = friendInfo;
	}

	public void onClick(final View v) {
		EnterDetailInfo detailInfo = (EnterDetailInfo) this.owner.items
				.get(position);
		// Null when the sync manager has no entry; each state check below then uses the captured
		// isdeal.
		GetMyFriendResponse.FriendInfo syncedFriendInfo = ContactSyncManager
				.getInstance().getFriendInfo(friendInfo.reqloginid);
		if (DeviceUtil.isPadDevice(this.owner.context)) {
			PersonalInfoPadFragment personalInfoFragment = new PersonalInfoPadFragment();
			personalInfoFragment.setDetailInfo((EnterDetailInfo) this.owner.items
					.get(this.position),1,owner.fragment);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isFriend", true);
			if (!"3".equals(syncedFriendInfo == null ? this.friendInfo.isdeal
					: syncedFriendInfo.isdeal)
					&& !"4".equals(syncedFriendInfo == null ? this.friendInfo.isdeal
							: syncedFriendInfo.isdeal)) {
				bundle.putBoolean("accorreject", true);
				bundle.putSerializable("personDetailInfo",
						detailInfo);
				bundle.putString("memberId", detailInfo.mID);
				personalInfoFragment.setArguments(bundle);
				// The callback is set only when the host fragment is a NewFriendsPadFragment;
				// other hosts still show the page.
				if((owner.fragment instanceof NewFriendsPadFragment)){
					personalInfoFragment
					.setCallback((NewFriendsPadFragment)owner.fragment);
				}
				owner.fragment.showDetailFragment(personalInfoFragment);
			}
			return;
		}

		// The adapter's context must be an Activity; the result returns with request code 1000,
		// distinct from the 1001 used by AcceptFriendClickListener.
		Intent intent = new Intent(this.owner.context,
				PersonalInfoActivity.class);
		intent.putExtra("isFriend", true);
		if (!"3".equals(syncedFriendInfo == null ? this.friendInfo.isdeal
				: syncedFriendInfo.isdeal)
				&& !"4".equals(syncedFriendInfo == null ? this.friendInfo.isdeal
						: syncedFriendInfo.isdeal)) {
			intent.putExtra("accorreject", true);
			intent.putExtra("memberId",
					detailInfo.mID);
			Bundle bundle = new Bundle();
			bundle.putSerializable("personDetailInfo", detailInfo);
			intent.putExtras(bundle);
			((Activity) this.owner.context).startActivityForResult(intent,
					1000);
		}
	}
}
