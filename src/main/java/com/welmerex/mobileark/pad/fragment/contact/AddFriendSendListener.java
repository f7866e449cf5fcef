/*
 * Click handler that sends a flagged add-friend request for the fragment's enterDetailInfo. It
 * reads netManager, senderAccount and checkMessage from the fragment at click time.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

import com.welmerex.im.friend.FriendRequestManager;

class AddFriendSendListener implements View.OnClickListener{
	final AddFriendFragmentPad addFriendFragment;
	AddFriendSendListener(AddFriendFragmentPad fragment){
		this.addFriendFragment=fragment;
	}
		 
  	    			 public void onClick(View v) {
  	    				 // senderAccount is passed as it is, without mapping empty to "". The
  	    				 // manager is obtained with the activity rather than the application
  	    				 // context.
  	    				 FriendRequestManager.getInstance(addFriendFragment.activity)
  	    				 .sendAddRequestWithFlags(addFriendFragment.netManager, addFriendFragment.enterDetailInfo.username, addFriendFragment.senderAccount, addFriendFragment.checkMessage,
  	    						addFriendFragment.enterDetailInfo.im_account);	  	 
  	    			}
}
