/*
 * Back button of the personal info screen, which pops the owner fragment through its
 * popBackStackSafe helper.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

class PersonalInfoBackClickListener implements View.OnClickListener
{
    final PersonalInfoPadFragment owner;
    
    PersonalInfoBackClickListener( PersonalInfoPadFragment owner )
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick( View v )
    {
        owner.popBackStackSafe();
    }
}
