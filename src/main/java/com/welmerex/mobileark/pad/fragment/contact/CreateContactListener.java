/*
 * Menu choice that asks the personal info fragment, reached through the menu listener, to insert
 * its shown contact as a new system contact under the contact's name.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

import com.welmerex.mobileark.ui.widget.ChoiceCallback;

class CreateContactListener implements ChoiceCallback
{
    final ShowMoreMenuClickListener owner;
    
    CreateContactListener( ShowMoreMenuClickListener owner )
    {
        this.owner = owner;
    }
    
    @Override
    public void onChoose( View view )
    {
        owner.owner.insertSystemContact( owner.owner.detailInfo.mName, owner.owner.detailInfo );
    }
}
