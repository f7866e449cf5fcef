/*
 * Opens the friend verification fragment for the shown contact. It passes the contact record as an
 * argument and the personal info fragment as the callback.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.os.Bundle;
import android.view.View;

import com.welmerex.mobileark.pad.BundleConsumer;

class VerifyFriendClickListener implements View.OnClickListener
{
    final PersonalInfoPadFragment owner;
    
    VerifyFriendClickListener( PersonalInfoPadFragment owner )
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick( View v )
    {
        FriendVerifyFragmentPad fragment = new FriendVerifyFragmentPad();
        
        Bundle arguments = new Bundle();
        arguments.putSerializable( "personDetailInfo", owner.detailInfo );
        fragment.setArguments( arguments );
        // The cast requires the owner fragment to implement BundleConsumer; otherwise a
        // ClassCastException is thrown at click time.
        fragment.setCallback( ( BundleConsumer ) owner );
        
        owner.showDetailFragment( fragment );
    }
}
