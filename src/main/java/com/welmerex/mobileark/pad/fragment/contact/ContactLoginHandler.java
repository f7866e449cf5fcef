/*
 * Handler that updates the contact screen when its message arrives. It branches on the data
 * manager's login status, not on the message contents. Status 2 resets departmentCount, reloads
 * departments and groups, rebuilds the structure list, shows the contact views and hides the
 * failure layout and the reload indicator. Statuses 3 and 4 each show their own error toast, make
 * the reload button clickable again and hide the reload indicator. Any other status changes
 * nothing.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.gzcentaline.mcoaark.R;

class ContactLoginHandler extends Handler
{
	final ContactPadFragment contactFragment;
	ContactLoginHandler(ContactPadFragment fragment){
		this.contactFragment=fragment;
	}
	
	  public void handleMessage(Message msg)
	  {
	    Log.d(com.welmerex.mobileark.pad.fragment.contact.ContactPadFragment.logTag, "login ok");
	    // The status is read again for each branch, so the value the branches compare can differ
	    // if it changes between calls.
	    if (contactFragment.dataManager.getLoginStatus() == 2)
	    {
	    	// The count is zeroed before loadDepartmentAndGroups, so it starts from zero on every
	    	// successful status-2 message.
	    	contactFragment.departmentCount = 0;
	    	contactFragment.loadDepartmentAndGroups();
	    	contactFragment.initStructureList();
	    	contactFragment.structureListView.setVisibility(View.VISIBLE);
	    	contactFragment.addRelationShipLayout.setVisibility(View.VISIBLE);
	    	contactFragment.loadFailLayout.setVisibility(View.GONE);
	    	contactFragment.reloadDialog.setVisibility(View.GONE);
	    	contactFragment.searchLayout.setVisibility(View.VISIBLE);
	    }
	    else if (contactFragment.dataManager.getLoginStatus() == 3) 
	    {
	    	  Toast.makeText(contactFragment.activity, contactFragment.getResources().getString(R.string.mobark_contact_loginerro_text), 
	    			  	Toast.LENGTH_LONG).show();
	    	  // The reload button is made clickable again, so another reload can be started after
	    	  // this failure.
	    	  contactFragment.reloadBtn.setClickable(true);
	    	  contactFragment.reloadDialog.setVisibility(View.GONE);
	    }
	    else if (contactFragment.dataManager.getLoginStatus() == 4)
	    {
	    	  contactFragment.reloadBtn.setClickable(true);
	    	  Toast.makeText(contactFragment.activity, contactFragment.getResources().getString(R.string.mobark_contact_syncerro_text), 
	    			  	Toast.LENGTH_LONG).show();
	    	  contactFragment.reloadDialog.setVisibility(View.GONE);
	    }
	  }
}
