/*
 * Click handler that opens AddContactActivityPad in "group" mode for the contact keyed by
 * ContactConfig.lastModified, passing the EnterDetailInfo it looks up. When lastModified is null
 * the click does nothing.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.pad.activity.contact.AddContactActivityPad;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;

class GroupContactClickListener implements View.OnClickListener{
	final AddRelationshipPadFragment relationshipFragment;
	GroupContactClickListener(AddRelationshipPadFragment parentFragment){
		this.relationshipFragment=parentFragment;
	}
	
	@Override
	public void onClick(View v) {
        if(ContactConfig.lastModified!=null){
     	// The contact is fetched from ContactSyncManager at click time, not cached when the
     	// listener is built.
     	EnterDetailInfo contactInfo= ContactSyncManager.getInstance()
     									  .getContactInfo(ContactConfig.lastModified);
     	AddContactActivityPad.launch(relationshipFragment.activity,relationshipFragment, "group", null, contactInfo);
        }
	}
}
