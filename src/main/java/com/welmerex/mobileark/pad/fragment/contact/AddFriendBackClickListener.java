/*
 * Click handler for the add-friend screen's back control that hands the click to the owning
 * fragment's activity back-press handling.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

class AddFriendBackClickListener implements View.OnClickListener
{
    final AddFriendFragmentPad owner;
    
    AddFriendBackClickListener( AddFriendFragmentPad owner )
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick( View view )
    {
        owner.activity.onBackPressed();
    }
}
