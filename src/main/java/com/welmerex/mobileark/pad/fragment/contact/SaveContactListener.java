/*
 * Menu choice that asks the personal info fragment to open system contact editing for its shown
 * contact, passing the contact's name and full record.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

import com.welmerex.mobileark.ui.widget.ChoiceCallback;

class SaveContactListener implements ChoiceCallback
{
    final ShowMoreMenuClickListener owner;
    
    SaveContactListener( ShowMoreMenuClickListener owner )
    {
        this.owner = owner;
    }
    
    @Override
    public void onChoose( View view )
    {
        owner.owner.editSystemContact( owner.owner.detailInfo.mName, owner.owner.detailInfo );
    }
}
