/*
 * Click handler for one friend-type option. It passes this option's typeid to the fragment's
 * refreshFriendTypes and stores the same typeid in senderAccount. The add-friend listeners later
 * send that value with the request.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

import com.welmerex.contact.connect.response.FriendtypeHandleResponse;

class FriendTypeClickListener implements View.OnClickListener{
	final AddFriendFragmentPad addFriendFragment;
	final FriendtypeHandleResponse.TypeInfo typeInfo;
	FriendTypeClickListener(AddFriendFragmentPad parentFragment,FriendtypeHandleResponse.TypeInfo info){
		this.addFriendFragment=parentFragment;
		this.typeInfo=info;
	}
	@Override
	public void onClick(View v) {
		addFriendFragment.refreshFriendTypes(typeInfo.typeid);
    	addFriendFragment.senderAccount = typeInfo.typeid;
	}
}
