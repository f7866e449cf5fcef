/*
 * Menu choice that opens the add-friend fragment in move mode for the shown friend. It copies the
 * friendid and typeid arguments of the current fragment, adds the friend's username and record,
 * and tags the request with fromWhere set to moveFriend.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.os.Bundle;
import android.view.View;

import com.welmerex.mobileark.ui.widget.ChoiceCallback;

class MoveFriendClickListener implements ChoiceCallback {
    final FriendMoreMenuClickListener owner;
	
	 MoveFriendClickListener (FriendMoreMenuClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onChoose( View view )
	{
		AddFriendFragmentPad fragment = new AddFriendFragmentPad();		
		
		Bundle arguments = new Bundle();
		// The current fragment must have arguments set, since getArguments() is dereferenced
		// without a check.
		arguments.putString( "friendid", owner.fragment.getArguments().getString("friendid" ));
		arguments.putString( "moveFriendusername", owner.fragment.detailInfo.username);
		arguments.putSerializable( "personDetailInfo", owner.fragment.detailInfo );
		arguments.putString( "typeid", owner.fragment.getArguments().getString("typeid" ));
		arguments.putString( "fromWhere", "moveFriend" );
		fragment.setArguments(arguments);
		owner.fragment.showDetailFragment(fragment);
	}
}
