/*
 * Confirm button of the delete-friend dialog. It sends the delete request for the card's friend,
 * giving the username and IM account, and then closes the dialog.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.content.DialogInterface;
import android.util.Log;

import com.welmerex.im.friend.FriendRequestManager;

class  DeleteFriendConfirmListener implements DialogInterface.OnClickListener {
	final DeleteFriendClickListener owner;
		DeleteFriendConfirmListener(DeleteFriendClickListener owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The card is reached through this listener's owner's owner, which holds the fragment.
		FriendRequestManager frm = FriendRequestManager.getInstance(owner.owner.fragment.activity.getApplicationContext());
		// Results go to PersonalInfoMessageHandler, whose delete cases (1099, 1100) answer them.
		frm.sendDeleteFriendRequest(new PersonalInfoMessageHandler(owner.owner.fragment),owner.owner.fragment.detailInfo.username,owner.owner.fragment.detailInfo.im_account);
		// Logs the id of the thread the confirm click runs on.
		Log.d( "线程测试persionactivity", "初始化线程ID:" + Thread.currentThread().getId() );
		// The dialog closes right after the request is sent, without waiting for the result.
		dialog.dismiss();
	}
}
