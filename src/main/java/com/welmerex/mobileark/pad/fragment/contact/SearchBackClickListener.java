/*
 * Back button of the friend search screen, which pops the search fragment through its
 * popBackStackSafe helper.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

class SearchBackClickListener implements View.OnClickListener
{
    final SearchMyFriendFragmentPad owner;
    
    SearchBackClickListener( SearchMyFriendFragmentPad owner )
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick( View view )
    {
    		owner.popBackStackSafe();
    }
}
