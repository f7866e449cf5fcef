/*
 * Click handler that opens a chat with the shown person only while the owner's view mode is 1 or
 * 2. In any other mode the click is ignored.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

class EditClickListener implements View.OnClickListener
{
    final PersonalInfoPadFragment owner;
    
    EditClickListener( PersonalInfoPadFragment owner )
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick( View v )
    {
        if( owner.viewMode == 1 || owner.viewMode == 2 )
            owner.openChat();
    }
}
