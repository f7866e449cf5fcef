/*
 * Handles a click by opening the add screen in "group" mode for the contact recorded in
 * ContactConfig.lastModified. It then closes the popup and resets the add button's icon.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.pad.activity.contact.AddContactActivityPad;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.gzcentaline.mcoaark.R;

class AddGroupClickListener2 implements View.OnClickListener
{
    final ContactPadFragment fragment;
    
    AddGroupClickListener2( ContactPadFragment fragment )
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick( View v )
    {
        // With no last-modified contact there is nothing to pass, so no screen is launched, but
        // the popup still closes below.
        if ( ContactConfig.lastModified != null )
        {
            EnterDetailInfo selectedContact = ContactSyncManager
                .getInstance()
                .getContactInfo( ContactConfig.lastModified );
            
            AddContactActivityPad.launch( fragment.activity, fragment, "group",
                null, selectedContact );
        }
        fragment.bigLayout.setVisibility( View.GONE );
        fragment.addContactBtn.setImageResource( R.drawable.pad_mplus_navbar_add );
    }
    
}
