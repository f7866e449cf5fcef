/*
 * Turns result codes posted to it into on-screen feedback for the AddFriendFragmentPad it holds.
 * Failure codes show a toast built from a string resource plus, when msg.obj is present, that
 * detail on a second line. Success codes refresh the contact indexes, pass a result Bundle to the
 * fragment through dispatchBundle and leave the screen with popBackStackSafe. Code 1093 instead
 * stores the chosen friend type id in the fragment's senderAccount and asks the fragment to redraw
 * its friend types.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.welmerex.contact.connect.response.FriendtypeHandleResponse;
import com.welmerex.contact.connect.response.GetMyFriendResponse;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.util.ContactUtil;
import com.welmerex.im.friend.FriendRequestManager;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.gzcentaline.mcoaark.R;

class AddFriendHandler extends Handler {

	final AddFriendFragmentPad fragment;

	AddFriendHandler(AddFriendFragmentPad fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1093:
			// With a null obj, senderAccount keeps its earlier value and the types are refreshed
			// with that value.
			FriendtypeHandleResponse.TypeInfo typeInfo = null;
			if (msg.obj != null) {
				typeInfo = (FriendtypeHandleResponse.TypeInfo) msg.obj;
				if (typeInfo != null) {
					fragment.senderAccount = typeInfo.typeid;
				}
			}
			fragment.refreshFriendTypes(fragment.senderAccount);
			break;
		case 1094:
			String message = fragment.getResources().getString(
					R.string.mobark_add_friend_group_fail_text);
			if (msg.obj != null) {
				// For example, resource text "X" and obj "timeout" give "X\ntimeout"; obj is
				// joined by string conversion, so it may be any type.
				message = message + "\n" + msg.obj;
			}
			Toast.makeText(fragment.activity, message, Toast.LENGTH_SHORT)
					.show();
			break;
		case 1099:
			// A null obj skips the whole success path, including the pop.
			if (msg.obj != null) {
				GetMyFriendResponse.FriendInfo rs = (GetMyFriendResponse.FriendInfo) msg.obj;
				// Only the toast depends on the activity check; the index refresh and the
				// navigation still run.
				if (fragment.activity != null) {
					Toast.makeText(
							fragment.activity,
							fragment.getResources().getString(
									R.string.mobark_invite_friend_sucess_text),
							Toast.LENGTH_SHORT).show();
				}
				ContactUtil.refreshPadIndex();
				Bundle bundle = new Bundle();
				bundle.putBoolean("addok", true);
				fragment.dispatchBundle(bundle);
				fragment.popBackStackSafe();
			}
			break;
		case 1100:
			String msgerr = fragment.getResources().getString(
					R.string.mobark_invite_friend_fail_text);
			if (msg.obj != null) {
				msgerr = msgerr + "\n" + msg.obj;
			}
			Toast.makeText(fragment.activity, msgerr, Toast.LENGTH_SHORT)
					.show();
			break;
		case 1102:
			// When present, obj must be a String, and it replaces the default text instead of
			// being appended to it.
			if (msg.obj != null) {
				String toastText = (String) msg.obj;
				Toast.makeText(fragment.activity.getApplicationContext(),
						toastText, Toast.LENGTH_SHORT).show();
			} else {
				String toastText = fragment.getResources().getString(
						R.string.mobark_add_friend_accept_fail_text);
				Toast.makeText(fragment.activity.getApplicationContext(),
						toastText, Toast.LENGTH_SHORT).show();
			}
			break;
		case 1101:
			if (msg.obj != null) {
				GetMyFriendResponse.FriendInfo info = (GetMyFriendResponse.FriendInfo) msg.obj;
				EnterDetailInfo enInfo = ContactSyncManager.getInstance()
						.getEnterDetailByName(info.reqloginid);
				Intent intent = new Intent();
				// An empty friendid leads to a refresh of pending requests and a condition note.
				// The note is prefixed with the person's name when the directory knows reqloginid.
				if (TextUtils.isEmpty(info.friendid)) {
					FriendRequestManager.getInstance(
							fragment.activity.getApplicationContext())
							.scheduleRefresh();
					if (enInfo != null) {
						Toast.makeText(
								fragment.activity.getApplicationContext(),
								enInfo.mName
										+ fragment
												.getResources()
												.getString(
														R.string.mobark_add_friend_conditionnote_text),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								fragment.activity.getApplicationContext(),
								fragment.getResources()
										.getString(
												R.string.mobark_add_friend_conditionnote_text),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(fragment.activity.getApplicationContext(),
							fragment.getResources().getString(
									R.string.mobark_add_friend_accept_succes_text),
							Toast.LENGTH_SHORT).show();
					Bundle bundle = new Bundle();
					bundle.putInt("accorreject", 1);
					// In this branch the screen is popped before the "accorreject" bundle is
					// dispatched, which is the reverse of the order used for code 1099.
					fragment.popBackStackSafe();
					fragment.dispatchBundle(bundle);
				}
			}
			break;
		case 1103:
			// Both the list and the index are refreshed before the screen is left.
			ContactUtil.refreshPadList();
			ContactUtil.refreshPadIndex();
			fragment.popBackStackSafe();
			break;
		case 1104:
			String errString = fragment.getResources().getString(
					R.string.mobark_change_friend_group_fail_text);
			if (msg.obj != null) {
				errString += "\n" + msg.obj;
			}
			Toast.makeText(fragment.activity, errString, Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}

}
