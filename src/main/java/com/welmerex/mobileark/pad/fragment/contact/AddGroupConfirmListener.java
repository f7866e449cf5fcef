/*
 * Confirm handler for the new-group dialog. It checks the typed name and asks ContactSyncManager
 * to create the group only when the name is non-empty and not already used by an existing friend
 * type. A failed check shows a toast and does not call dismiss; only a passing check dismisses the
 * dialog and sends the request.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.welmerex.contact.connect.response.FriendtypeHandleResponse;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.gzcentaline.mcoaark.R;

class AddGroupConfirmListener implements DialogInterface.OnClickListener{

	final AddGroupClickListener addGroupListener;
	final DialogBuilder dialogBuilder;
	AddGroupConfirmListener(AddGroupClickListener listener,DialogBuilder builder){
		this.addGroupListener=listener;
		dialogBuilder=builder;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		 // Null or zero-length input shows the condition-note toast and sends nothing.
		 if (TextUtils.isEmpty(dialogBuilder.editText.getText())) {
	         Toast.makeText(addGroupListener.addFriendFragment.activity, addGroupListener.addFriendFragment.getResources()
			.getString(R.string.mobark_add_friend_group_conditionnote_text),
			Toast.LENGTH_LONG).show();
		 } else {
	         String s=dialogBuilder.editText.getText().toString();
	         boolean duplicate=false;
	         // The name is compared exactly against each existing typename, case-sensitive and
	         // untrimmed, stopping at the first match. For example, "Work" clashes with "Work" but
	         // not with "work" or " Work". A null or empty friendTypeList means nothing can clash.
	         if (addGroupListener.addFriendFragment.friendTypeList != null&& addGroupListener.addFriendFragment.friendTypeList.size() > 0) {
	          for (int i = 0; i < addGroupListener.addFriendFragment.friendTypeList.size(); i++) {
	           if(s.equals(((FriendtypeHandleResponse.TypeInfo) addGroupListener.addFriendFragment.friendTypeList.get(i)).typename)){
	      	   		   duplicate=true;
	      	   		   Toast.makeText(addGroupListener.addFriendFragment.activity,addGroupListener.addFriendFragment.getResources()
	      	   				   .getString(R.string.mobark_add_friend_group_conditionnote2_text),Toast.LENGTH_LONG).show();
	      	   		   break;
	           }
	          }
	         }
	         if(!duplicate){
	          // Dismiss is called before the request is sent, so the dialog closes whatever the
	          // request's outcome.
	          dialog.dismiss();	                      
	          PersonInfo personInfo = com.welmerex.mobileark.model.Global
	                  .getInstance().getPersonInfo();
	          OaSetInfo oaSetInfo = com.welmerex.mobileark.model.Global
	                  .getInstance().getSettinfo();
	          // The owner id is the lowercased account plus "@" plus the ecid. An empty string,
	          // the new name and "1" are passed as the remaining arguments.
	          ContactSyncManager.getInstance().requestWithExtras(addGroupListener.addFriendFragment.netManager, personInfo.getAccount()
	                  .toLowerCase() + "@" + oaSetInfo.getEcid(), "", s,"1");

	      	   }
		}	                
	}
}
