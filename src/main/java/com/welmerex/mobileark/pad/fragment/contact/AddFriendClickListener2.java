/*
 * Sends or updates a friend request when the add-friend button is clicked, picking one of three
 * paths from the fragment's arguments. If "accorreject" is true, it sends a request with a remark
 * for the username in "accorrejectusername". If "fromWhere" is "moveFriend" (any case), it updates
 * an existing friend through ContactSyncManager. Anything else, including null arguments, sends a
 * flagged add request for the fragment's enterDetailInfo. Every path reads netManager,
 * senderAccount and checkMessage from the fragment at click time, so these must be set before the
 * button is pressed.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.text.TextUtils;
import android.view.View;

import com.welmerex.contact.connect.response.GetMyFriendResponse;
import com.welmerex.im.friend.FriendRequestManager;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;

class AddFriendClickListener2 implements View.OnClickListener{

	final AddFriendFragmentPad addFriendFragment;
	AddFriendClickListener2(AddFriendFragmentPad fragment){
		this.addFriendFragment=fragment;
	}
	
	public void onClick(View v) 
	{
		  	    		PersonInfo personInfo = Global.getInstance()
		  	    		.getPersonInfo();
		  	    		OaSetInfo oaSetInfo = Global
		  	    		.getInstance().getSettinfo();
		  	    	   
		  	    		// The arguments are checked for null before each flag lookup. With no
		  	    		// arguments the click falls through to the plain add request.
		  	    		if(addFriendFragment.getArguments()!=null&&addFriendFragment.getArguments()
		  	    				.getBoolean("accorreject",false)==true){
		  	    			String username=addFriendFragment.getArguments().getString("accorrejectusername");
		  	    			FriendRequestManager.getInstance(addFriendFragment.activity.getApplicationContext())
		  	    			.sendAddRequestWithRemark(addFriendFragment.netManager, username
		  	    					, addFriendFragment.senderAccount,
			  	    				addFriendFragment.checkMessage);
		  	    			 
		  	    		}else if(addFriendFragment.getArguments()!=null&&"moveFriend".equalsIgnoreCase(addFriendFragment.getArguments()
		  	    				.getString("fromWhere"))){
		  	    			// The friend detail is looked up by the shown contact's username. Its
		  	    			// friendid and typeid feed the update call, together with the
		  	    			// fragment's senderAccount.
		  	    			GetMyFriendResponse.FriendInfo info = 
		  	    					ContactSyncManager.getInstance().getFriendDetail(addFriendFragment.enterDetailInfo.username);
		  	    			// The owner id is the lowercased account joined to the ecid with "@".
		  	    			// For example, account "Ann" and ecid "e1" give "ann@e1".
		  	    			ContactSyncManager.getInstance().requestUpdate(addFriendFragment.netManager, personInfo.getAccount().toLowerCase() 
		  	    					+ "@" + oaSetInfo.getEcid(), info.friendid, addFriendFragment.senderAccount,info.typeid);
		  	    		}else
		  	       	    {
		  	    			// A null or empty senderAccount becomes "" here. The other two paths
		  	    			// pass it unchanged.
		  	    			FriendRequestManager.getInstance(addFriendFragment.activity.getApplicationContext())
		  	    			.sendAddRequestWithFlags(addFriendFragment.netManager, addFriendFragment.enterDetailInfo.username,
		  	    					(TextUtils.isEmpty(addFriendFragment.senderAccount))?"":addFriendFragment.senderAccount,
		  	    					addFriendFragment.checkMessage,addFriendFragment.enterDetailInfo.im_account);	  	    						  	    			 
		  	    		}
		  	   }
		  
}
