/*
 * Close button of the friend search screen, which acts like the back button and pops the fragment
 * through popBackStackSafe.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

class SearchCloseClickListener implements View.OnClickListener
{
    final SearchMyFriendFragmentPad owner;
    
    SearchCloseClickListener( SearchMyFriendFragmentPad owner )
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick( View v )
    {
    		owner.popBackStackSafe();
    }
}
